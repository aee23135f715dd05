package app.aeps.listeners;

import android.os.Bundle;
import android.view.View;

import app.aeps.ui.IssueTypeSheetFragment;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

/**
 * Opens the issue-type sheet with the filterIssues result; the sheet is kept in
 * issueTypeSheet.
 */
public final class IssueTypeDialogOpener
        implements View.OnClickListener {

    public final RaiseComplaintActivity activity;

    public IssueTypeDialogOpener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.filterIssues();

        activity.issueTypeSheet = new IssueTypeSheetFragment();
        // Creating and populating the Bundle object
        final Bundle bundle = new Bundle();
        // Stored under "issue_type_list" as Serializable, so the filtered list must be
        // Serializable.
        bundle.putSerializable("issue_type_list", activity.filterIssues());
        // Setting the data to the Fragment Class Object
        activity.issueTypeSheet.setArguments(bundle);
        activity.issueTypeSheet.show(activity.getSupportFragmentManager(), RaiseComplaintActivity.tag);
    }
}
