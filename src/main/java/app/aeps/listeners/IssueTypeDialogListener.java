package app.aeps.listeners;

import android.os.Bundle;
import android.view.View;

import app.aeps.ui.IssueTypeSheetFragment;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

/**
 * Opens the issue-type sheet with the list from filterIssues, passed under "issue_type_list".
 */
public final class IssueTypeDialogListener
        implements View.OnClickListener {

    public final RaiseComplaintActivity activity;

    public IssueTypeDialogListener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.filterIssues();

        // The sheet is kept in issueTypeSheet, the same field IssueTypeDialogOpener uses.
        activity.issueTypeSheet = new IssueTypeSheetFragment();
        //Creating a Bundle Object
        Bundle bundle = new Bundle();
        //Storing data into bundle
        bundle.putSerializable("issue_type_list", activity.filterIssues());
        //Setting the data to Fragmentclass Object
        activity.issueTypeSheet.setArguments(bundle);
        activity.issueTypeSheet.show(activity.getSupportFragmentManager(), RaiseComplaintActivity.tag);
    }
}
