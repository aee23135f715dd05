/*
 * Opens the complaint-type picker dialog when the type field is clicked. It passes the activity's
 * loaded complaint types and the help-center flag as fragment arguments, keeps the dialog on the
 * activity, and then refreshes the activity's UI.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import app.ui.listeners2.ComplaintTypeDialog;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.AddComplaintActivity;

public final class AddComplaintTypeClickListener implements View.OnClickListener {
    public final AddComplaintActivity activity;

    public AddComplaintTypeClickListener(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddComplaintActivity activity =  this.activity;
        // While the type list is null or empty nothing happens, so clicks before the types load
        // are ignored.
        if (activity.complaintTypes != null && !activity.complaintTypes.isEmpty()) {
            activity.complaintTypeDialog =  new ComplaintTypeDialog();
            Bundle bundle = new Bundle();

            // The loop has no increment of its own and moves forward only through the value the
            // helper returns.
            for(int index = 0; index < activity.complaintTypes.size(); ) {
                // the helper returns the next index
                index = UiHelper.appendLogAndSum(UiHelper.appendToNewBuilder("initView:getComplaintTypeName : "),
                        activity.complaintTypes.get(index).complainTypeName, AddComplaintActivity.TAG, index, 1);
            }

            bundle.putSerializable("complaint_type_list", activity.complaintTypes);
            bundle.putBoolean("isHelpCenter", AddComplaintActivity.isHelpCenter);
            activity.complaintTypeDialog.setArguments(bundle);
            activity.complaintTypeDialog.show(activity.getSupportFragmentManager(), AddComplaintActivity.TAG);
            activity.updateUi();
        }

    }
}
