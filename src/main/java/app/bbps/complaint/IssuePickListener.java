/*
 * Click handler that behaves like IssueListClickListener. Each click makes a new IssueFragment,
 * held in the screen's issueFragment field, gives it getIssues() as its dataList argument and
 * shows it with the screen's TAG, with no emptiness check.
 */
package app.bbps.complaint;

import android.os.Bundle;
import android.view.View;

import app.bbps.fragment.IssueFragment;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

public final class IssuePickListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    @Override
    public final void onClick(View v) {
        RaiseComplaintScreen screen = this.screen;
        screen.getIssues();
        screen.issueFragment = new IssueFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", screen.getIssues());
        screen.issueFragment.setArguments(bundle);
        screen.issueFragment.show(screen.getSupportFragmentManager(), RaiseComplaintScreen.TAG);
    }

    public IssuePickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }
}
