/*
 * Click handler that opens the complaint-type picker dialog. Only a non-null, non-empty
 * complaintTypes list leads to action: a fresh ComplaintTypeFragment is stored on the screen,
 * given the whole list under the dataList key and shown with the screen's TAG. With no types
 * loaded the click does nothing.
 */
package app.bbps.complaint;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.bbps.fragment.ComplaintTypeFragment;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

public final class ComplaintTypeClickListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    @Override
    public final void onClick(View view) {
        RaiseComplaintScreen screen = this.screen;
        if (screen.complaintTypes != null && !screen.complaintTypes.isEmpty()) {
            screen.complaintTypeFragment = new ComplaintTypeFragment();
            Bundle bundle = new Bundle();
            // Logs every type name before the dialog is shown; nothing is changed.
            for (int i = 0; i < screen.complaintTypes.size(); i++) {
                Log.e(RaiseComplaintScreen.TAG, "initView:getComplaintTypeName : " + screen.complaintTypes.get(i).name);
            }
            bundle.putSerializable("dataList", screen.complaintTypes);
            screen.complaintTypeFragment.setArguments(bundle);
            screen.complaintTypeFragment.show(screen.getSupportFragmentManager(), RaiseComplaintScreen.TAG);
        }
    }

    public ComplaintTypeClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }
}
