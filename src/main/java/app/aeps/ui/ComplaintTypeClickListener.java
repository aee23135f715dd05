/*
 * Handles a tap in the issue-type bottom sheet: writes the chosen issue's code and name into
 * RaiseComplaintActivity's static issueTypeId and issueTypeEdit, then dismisses the sheet.
 */
package app.aeps.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.aeps.util.ItemClickSupport;
import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

/**
 * Click handler for IssueTypeSheetFragment; position indexes issueTypes in adapter order.
 */
public final class ComplaintTypeClickListener implements ItemClickSupport.OnItemClickListener {
    public final IssueTypeSheetFragment owner;

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        IssueTypeSheetFragment complaintIssueTypeSheetFragment = owner;
        // code holds the third IssueType constructor argument and name the fourth, so those are
        // what reach issueTypeId and the visible text.
        String issueType = complaintIssueTypeSheetFragment.issueTypes.get(position).code;
        String description = complaintIssueTypeSheetFragment.issueTypes.get(position).name;
        RaiseComplaintActivity.issueTypeId = issueType;
        RaiseComplaintActivity.issueTypeEdit.setText(description);
        complaintIssueTypeSheetFragment.dismiss();
    }

    public ComplaintTypeClickListener(IssueTypeSheetFragment complaintIssueTypeSheetFragment) {
        owner = complaintIssueTypeSheetFragment;
    }
}
