/*
 * Handles the ledger report reply for LedgerReportScreen. onSuccess first clears the shared
 * transactions list and swaps the shimmer for the list. It then fills the list from a successful
 * response, shows the parsed error message, or shows a no-data state for a blank reply. onError
 * shows the error text only while the shimmer is still running. Every view change acts on the
 * screen's errorLayout, recyclerView and shimmerLayout, which HideLedgerViewsRunnable and
 * LedgerSearchWatcher put into the loading state before a fetch.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LedgerReportScreen;
import in.co.gurupay.R;

public class LedgerResponseListener implements ResponseListener {
    public final LedgerReportScreen screen;

    public LedgerResponseListener(LedgerReportScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Clearing comes first, so the list never keeps rows from an earlier report, even when
            // this reply fails to parse.
            screen.transactions.clear();
            screen.errorLayout.setVisibility(View.GONE);
            screen.recyclerView.setVisibility(View.VISIBLE);
            screen.shimmerLayout.setVisibility(View.GONE);
            screen.shimmerLayout.stopShimmer();
            Log.e("onSuccessResponse: ", response);
            // A reply that is empty or only whitespace, such as "  ", counts as no data.
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    // New rows are appended to the list that was just cleared, and then the
                    // adapter is told to redraw.
                    screen.transactions.addAll(ResponseParser.parseStatements(response));
                    screen.adapter.notifyDataSetChanged();
                    if (screen.shimmerLayout.isShimmerStarted()) {
                        screen.shimmerLayout.stopShimmer();
                        screen.shimmerLayout.setVisibility(View.GONE);
                        screen.errorLayout.setVisibility(View.GONE);
                        screen.recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    String message = ResponseParser.getErrorMessage(response);
                    // If no message is parsed, nothing is shown and the empty list stays visible.
                    if (message != null) {
                        screen.showError(screen.context.getResources()
                                        .getDrawable(R.drawable.ic_warning),
                                "Error Occurred", message);
                    }
                }
            } else {
                Log.e(LedgerReportScreen.TAG, "onSuccess: null response");
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(screen.context.getResources().getDrawable(R.drawable.ic_no_data),
                        "No data found", screen.getResources().getString(R.string.no_data));
                if (screen.shimmerLayout.isShimmerStarted()) {
                    screen.shimmerLayout.stopShimmer();
                    screen.shimmerLayout.setVisibility(View.GONE);
                    screen.recyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A parse exception shows the generic error unless an error is already shown. The shimmer
            // was already stopped at the top, so isShimmerStarted() can't decide this.
            e.printStackTrace();
            if (screen.errorLayout.getVisibility() != View.VISIBLE) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(screen.context.getResources()
                                .getDrawable(R.drawable.ic_warning),
                        "Error Occurred", screen.getResources().getString(R.string.something_wrong));
            }
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, LedgerReportScreen.TAG);
        // A null error is only logged. A non-null one is shown only while the shimmer runs, so
        // once onSuccess has stopped it, a later error changes nothing on screen.
        if (error != null) {
            if (screen.shimmerLayout.isShimmerStarted()) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(screen.context.getResources()
                                .getDrawable(R.drawable.ic_warning),
                        "Error Occurred", error);
            }
        }
    }
}
