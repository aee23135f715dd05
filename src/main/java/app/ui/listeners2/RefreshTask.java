package app.ui.listeners2;

/**
 * Runs the static DashboardFragment.refreshData on the fragment passed in.
 */
public class RefreshTask implements Runnable {

    public final DashboardFragment owner;

    public RefreshTask(DashboardFragment dashboardFragment) {
        this.owner = dashboardFragment;
    }

    @Override
    public void run() {
        DashboardFragment.refreshData(owner);
    }
}
