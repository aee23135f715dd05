/*
 * When run, calls loadWithdrawals on the stored WithdrawReportFragment, so the load can be posted
 * for later.
 */
package app.ui.listeners2;

public class DelayedLoadRunnable implements Runnable {

    public final WithdrawReportFragment owner;

    public DelayedLoadRunnable(WithdrawReportFragment withdrawReportFragment) {
        this.owner = withdrawReportFragment;
    }

    @Override
    public void run() {
        owner.loadWithdrawals();
    }
}
