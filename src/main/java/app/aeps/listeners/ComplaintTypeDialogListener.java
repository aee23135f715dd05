/*
 * Opens a ComplaintTypeSheetFragment listing RaiseComplaintActivity.complaintTypes, passed as the
 * serializable complaint_type_list argument. It does nothing when that list is null or empty, and
 * its body matches ComplaintTypeDialogOpener.
 */
package app.aeps.listeners;

import android.os.Bundle;
import android.view.View;

import app.aeps.ui.ComplaintTypeSheetFragment;
import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public final class ComplaintTypeDialogListener
        implements View.OnClickListener {

    public final RaiseComplaintActivity activity;

    public ComplaintTypeDialogListener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A click that arrives before any types are loaded is ignored, so the sheet never opens
        // with an empty list.
        if (activity.complaintTypes != null && !activity.complaintTypes.isEmpty()) {
            // The sheet is kept in complaintTypeSheet, the same field ComplaintTypeDialogOpener
            // uses.
            activity.complaintTypeSheet = new ComplaintTypeSheetFragment();
            Bundle data = new Bundle();
            // The helper returns the next loop index
            for (int i = 0; i < activity.complaintTypes.size();
                    i = UiHelper.appendLogAndSum(UiHelper.appendToNewBuilder("initView:getComplaintTypeName : "),
                            activity.complaintTypes.get(i).name, RaiseComplaintActivity.tag, i, 1)) {
            }
            //Storing data into bundle
            data.putSerializable("complaint_type_list", activity.complaintTypes);
            //Setting the data to Fragmentclass Object
            activity.complaintTypeSheet.setArguments(data);
            // The sheet is shown through the support fragment manager under
            // RaiseComplaintActivity.tag. Each click creates and shows a new instance.
            activity.complaintTypeSheet.show(
                    activity.getSupportFragmentManager(),
                    RaiseComplaintActivity.tag
            );
        }
    }
}
