/*
 * On tap, opens the complaint type picker, but only when the raise-complaint screen has a
 * non-empty complaintTypes list; a null or empty list makes the tap do nothing. It logs each type
 * name and passes the whole list in a Bundle under "complaint_type_list". It then shows a new
 * ComplaintRequest dialog through the support fragment manager.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import app.ui.listeners2.ComplaintRequest;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public final class ComplaintTypeListClickListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    @Override
    public final void onClick(View v) {
        RaiseComplaintScreen raiseComplaintScreen = this.screen;
        if (raiseComplaintScreen.complaintTypes != null && !raiseComplaintScreen.complaintTypes.isEmpty()) {
            // A new ComplaintRequest is created on each tap and stored on the screen, replacing
            // the earlier reference.
            raiseComplaintScreen.complaintRequest = new ComplaintRequest();
            Bundle bundle = new Bundle();
            for (int i = 0; i < raiseComplaintScreen.complaintTypes.size(); ) {
                StringBuilder stringBuilder = UiHelper.appendToNewBuilder("initView:getComplaintTypeName : ");
                String name = raiseComplaintScreen.complaintTypes.get(i).complainTypeName;
                // the helper returns the next index
                i = UiHelper.appendLogAndSum(stringBuilder, name, RaiseComplaintScreen.TAG, i, 1);
            }
            // putSerializable needs the list object to be Serializable for the dialog to receive
            // it.
            bundle.putSerializable("complaint_type_list", raiseComplaintScreen.complaintTypes);
            raiseComplaintScreen.complaintRequest.setArguments(bundle);
            raiseComplaintScreen.complaintRequest.show(
                    raiseComplaintScreen.getSupportFragmentManager(),
                    RaiseComplaintScreen.TAG
            );
        }
    }

    public ComplaintTypeListClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }
}
