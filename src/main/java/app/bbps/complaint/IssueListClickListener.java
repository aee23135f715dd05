/*
 * Click handler that opens the issue picker. Each click creates a new IssueFragment, stores it on
 * the screen, passes the list from getIssues under dataList and shows it. Unlike the
 * complaint-type picker, it shows the dialog without checking the list first.
 */
package app.bbps.complaint;

import android.os.Bundle;
import android.view.View;

import app.bbps.fragment.IssueFragment;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

public final class IssueListClickListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    @Override
    public final void onClick(View view) {
        RaiseComplaintScreen screen = this.screen;
        screen.getIssues();
        screen.issueFragment = new IssueFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", screen.getIssues());
        screen.issueFragment.setArguments(bundle);
        screen.issueFragment.show(screen.getSupportFragmentManager(), RaiseComplaintScreen.TAG);
    }

    public IssueListClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }
}
