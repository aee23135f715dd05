package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.LedgerReportScreen;

/**
 * Finishes the ledger screen when the close button is tapped.
 */
public final class LedgerCloseClickListener implements View.OnClickListener {

    public final LedgerReportScreen screen;

    public LedgerCloseClickListener(LedgerReportScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // No result is set, so a caller waiting for one receives RESULT_CANCELED.
        screen.finish();
    }
}
