/*
 * When run, retries the owner's pending request by passing its pendingRequest field to retry.
 */
package app.ui.listeners2;

public class ReloadRunnable implements Runnable {
    public final ReloadFragment owner;

    public ReloadRunnable(ReloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.retry(owner.pendingRequest);
    }
}
