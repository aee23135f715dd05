/*
 * A Runnable that calls ReportsFragment.loadReport for its owner fragment with the "top10" report,
 * so that load can be posted to run later.
 */
package app.ui.listeners2;

public class LoadTopTenTask
implements Runnable {
    public final ReportsFragment owner;

    public LoadTopTenTask(ReportsFragment reportsFragment) {
        this.owner = reportsFragment;
    }

    @Override
    public void run() {
        ReportsFragment.loadReport(this.owner, "top10");
    }
}
