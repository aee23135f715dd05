/*
 * Puts LedgerReportScreen into its loading state by hiding the error layout and the list and
 * running the shimmer, then calls fetchReport to get fresh data.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.LedgerReportScreen;

public class HideLedgerViewsRunnable implements Runnable {
    public final LedgerReportScreen screen;

    public HideLedgerViewsRunnable(LedgerReportScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.errorLayout.setVisibility(View.GONE);
        screen.recyclerView.setVisibility(View.GONE);
        screen.shimmerLayout.setVisibility(View.VISIBLE);
        // The shimmer starts before the fetch because LedgerResponseListener.onError shows an
        // error only while the shimmer is running.
        screen.shimmerLayout.startShimmer();
        LedgerReportScreen.fetchReport(screen);
    }
}
