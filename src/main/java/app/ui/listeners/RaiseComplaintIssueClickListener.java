/*
 * On tap, opens a new IssueTypeBottomSheet on the raise-complaint screen and stores the sheet in
 * the screen's complaintData field. It hands the sheet the result of filterIssueTypes under
 * "issue_type_list". Unlike the complaint type picker, it opens without checking whether that list
 * is empty.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import app.ui.listeners2.IssueTypeBottomSheet;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public final class RaiseComplaintIssueClickListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    @Override
    public final void onClick(View v) {
        RaiseComplaintScreen raiseComplaintScreen = this.screen;
        raiseComplaintScreen.filterIssueTypes();
        raiseComplaintScreen.complaintData = new IssueTypeBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putSerializable("issue_type_list", raiseComplaintScreen.filterIssueTypes());
        raiseComplaintScreen.complaintData.setArguments(bundle);
        raiseComplaintScreen.complaintData.show(
                raiseComplaintScreen.getSupportFragmentManager(),
                RaiseComplaintScreen.TAG
        );
    }

    public RaiseComplaintIssueClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }
}
