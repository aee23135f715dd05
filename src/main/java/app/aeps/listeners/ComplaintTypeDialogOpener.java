/*
 * Follows the same flow as ComplaintTypeDialogListener. When complaintTypes has entries, a new
 * ComplaintTypeSheetFragment replaces activity.complaintTypeSheet, receives the list as
 * complaint_type_list and is shown under RaiseComplaintActivity.tag.
 */
package app.aeps.listeners;

import android.os.Bundle;
import android.view.View;

import app.aeps.ui.ComplaintTypeSheetFragment;
import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public final class ComplaintTypeDialogOpener
        implements View.OnClickListener {

    public final RaiseComplaintActivity activity;

    public ComplaintTypeDialogOpener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A null or empty list makes the click a no-op, and the previous sheet reference is left
        // as it was.
        if (activity.complaintTypes != null && !activity.complaintTypes.isEmpty()) {
            activity.complaintTypeSheet = new ComplaintTypeSheetFragment();
            Bundle data = new Bundle();
            // Log fetched complaint types for debugging; the helper returns the next loop index
            for (int i = 0; i < activity.complaintTypes.size();
                    i = UiHelper.appendLogAndSum(UiHelper.appendToNewBuilder("initView:getComplaintTypeName : "),
                            activity.complaintTypes.get(i).name, RaiseComplaintActivity.tag, i, 1)) {
            }
            // The field is passed as it is, so its declared type must be Serializable for this
            // call to compile.
            data.putSerializable("complaint_type_list", activity.complaintTypes);
            activity.complaintTypeSheet.setArguments(data);
            activity.complaintTypeSheet.show(
                    activity.getSupportFragmentManager(),
                    RaiseComplaintActivity.tag
            );
        }
    }
}
