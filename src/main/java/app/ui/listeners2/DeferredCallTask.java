/*
 * Wraps a call to TransferReportFragment.loadReport with a fixed owner and message so it can run
 * later as a Runnable.
 */
package app.ui.listeners2;

public class DeferredCallTask implements Runnable {

    public final TransferReportFragment owner;
    public final String message;

    public DeferredCallTask(TransferReportFragment owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        TransferReportFragment.loadReport(owner, message);
    }
}
