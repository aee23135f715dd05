/*
 * Reloads the owner's report, reading owner.serviceId when run executes rather than when the
 * runnable is built.
 */
package app.ui.listeners2;

public class RefreshRunnable implements Runnable {
    public final SavingAccountReportFragment owner;

    public RefreshRunnable(SavingAccountReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadReport(owner.serviceId);
    }
}
