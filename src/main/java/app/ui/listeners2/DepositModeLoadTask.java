package app.ui.listeners2;

import android.view.View;

/**
 * Ends the deposit-mode sheet's loading state: the shimmer stops and the list of modes shows.
 */
public class DepositModeLoadTask implements Runnable {

    public final DepositModeSheet sheet;

    public DepositModeLoadTask(DepositModeSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {
        if (sheet.shimmerLayout.isShimmerStarted()) {
            sheet.shimmerLayout.stopShimmer();
        }
        sheet.shimmerLayout.setVisibility(View.GONE);
        sheet.recyclerView.setVisibility(View.VISIBLE);
        sheet.adapter.notifyDataSetChanged();
    }
}
