/*
 * Rebuilds the bank list once its data is ready. It stops and hides the loading shimmer if that is
 * still running, shows the list, and binds a new adapter over the screen's current bankList.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.BankListAdapter;

import in.lorvitor.app.activity.BankListScreen;

public class BankListRefresher implements Runnable {
    public final BankListScreen screen;

    public BankListRefresher(BankListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.shimmerLayout.isShimmerStarted()) {
            screen.shimmerLayout.stopShimmer();
            screen.shimmerLayout.setVisibility(View.GONE);
            screen.recyclerView.setVisibility(View.VISIBLE);
        }
        screen.adapter = new BankListAdapter(screen.context, screen.bankList);
        screen.recyclerView.setAdapter(screen.adapter);
        screen.adapter.notifyDataSetChanged();
    }
}
