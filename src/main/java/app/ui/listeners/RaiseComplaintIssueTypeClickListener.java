/*
 * Shows the issue-type bottom sheet when clicked. It passes the list returned by the screen's
 * filterIssueTypes under "issue_type_list" and shows the sheet through the screen's fragment
 * manager.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import app.ui.listeners2.IssueTypeBottomSheet;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public final class RaiseComplaintIssueTypeClickListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    public RaiseComplaintIssueTypeClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        RaiseComplaintScreen screen =  this.screen;
        screen.filterIssueTypes();
        // A new sheet is created on each click and kept on the screen as complaintData, replacing
        // any earlier one.
        screen.complaintData = new IssueTypeBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putSerializable("issue_type_list", screen.filterIssueTypes());
        screen.complaintData.setArguments(bundle);
        screen.complaintData.show(screen.getSupportFragmentManager(), RaiseComplaintScreen.TAG);
    }
}
