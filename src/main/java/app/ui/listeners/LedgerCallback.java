/*
 * Turns the ledger reply into what the Khata ledger screen shows. onSuccess and onError switch the
 * screen between three display states: a shimmer placeholder, the list with its labels, and an
 * error panel filled through showError. A successful reply with entries builds a fresh
 * LedgerAdapter over the activity's entries list. An empty reply, an empty parse, a failure
 * message, a thrown exception or a non-null network error each hide the list and show the error
 * panel with a no-data or warning icon.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import in.lorvitor.app.activity.LedgerAdapter;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataLedgerActivity;
import in.co.gurupay.R;

public class LedgerCallback implements ResponseListener {
    public final KhataLedgerActivity activity;

    public LedgerCallback(KhataLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // These steps run before any check, so the list is emptied and the shimmer stopped
            // even if the reply then turns out empty or failed.
            this.activity.entries.clear();
            this.activity.ll_error.setVisibility(View.GONE);
            this.activity.recyclerView.setVisibility(View.VISIBLE);
            this.activity.slLedgerEntry.setVisibility(View.GONE);
            this.activity.slLedgerEntry.stopShimmer();
            Log.e("onSuccessResponse: ", response);
            // trim() makes a whitespace-only reply count as empty, so it shows the no-data panel.
            if (response == null || response.trim().isEmpty()) {
                Log.e(KhataLedgerActivity.TAG, "onSuccess: null response");
                if (this.activity.slLedgerEntry.isShimmerStarted()) {
                    this.activity.slLedgerEntry.stopShimmer();
                    this.activity.slLedgerEntry.setVisibility(View.GONE);
                }
                this.activity.labels.setVisibility(View.GONE);
                this.activity.recyclerView.setVisibility(View.GONE);
                this.activity.ll_error.setVisibility(View.VISIBLE);
                KhataLedgerActivity ledger = this.activity;
                ledger.showError(ledger.getResources().getDrawable(R.drawable.ic_no_data), "No data found", this.activity.getResources().getString(R.string.no_data));
            } else if (ResponseParser.isSuccessResponse(response)) {
                this.activity.entries.clear();
                this.activity.entries.addAll(ResponseParser.parseLedger(response));
                // Only a non-empty parse shows the list; the return skips the no-data handling
                // that follows.
                if (this.activity.entries.size() != 0) {
                    if (this.activity.slLedgerEntry.isShimmerStarted()) {
                        this.activity.slLedgerEntry.stopShimmer();
                        this.activity.slLedgerEntry.setVisibility(View.GONE);
                    }
                    this.activity.ll_error.setVisibility(View.GONE);
                    this.activity.recyclerView.setVisibility(View.VISIBLE);
                    this.activity.labels.setVisibility(View.VISIBLE);
                    KhataLedgerActivity ledger = this.activity;
                    // A new adapter is built on each success over the same entries list and set on
                    // the RecyclerView, replacing any earlier adapter.
                    ledger.adapter = new LedgerAdapter(ledger, ledger.entries);
                    KhataLedgerActivity ledgerScreen = this.activity;
                    ledgerScreen.recyclerView.setAdapter(ledgerScreen.adapter);
                    return;
                }
                // A successful reply that parses to zero entries ends in the same no-data panel as
                // an empty reply.
                if (this.activity.slLedgerEntry.isShimmerStarted()) {
                    this.activity.slLedgerEntry.stopShimmer();
                    this.activity.slLedgerEntry.setVisibility(View.GONE);
                }
                this.activity.labels.setVisibility(View.GONE);
                this.activity.recyclerView.setVisibility(View.GONE);
                this.activity.ll_error.setVisibility(View.VISIBLE);
                KhataLedgerActivity ledger = this.activity;
                ledger.showError(ledger.getResources().getDrawable(R.drawable.ic_no_data), "No data found", this.activity.getResources().getString(R.string.no_data));
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // With a null message, no error panel appears: the list view stays visible as set
                // at the start, with the now-empty entries, and the labels keep their prior
                // visibility.
                if (errorMessage != null) {
                    // Here the shimmer is stopped without the isShimmerStarted guard used in the
                    // other branches.
                    this.activity.slLedgerEntry.stopShimmer();
                    this.activity.slLedgerEntry.setVisibility(View.GONE);
                    this.activity.recyclerView.setVisibility(View.GONE);
                    this.activity.ll_error.setVisibility(View.VISIBLE);
                    this.activity.labels.setVisibility(View.GONE);
                    KhataLedgerActivity ledger = this.activity;
                    ledger.showError(ledger.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from parsing or from showError, shows the warning icon
            // with the something_wrong text.
            e.printStackTrace();
            if (this.activity.slLedgerEntry.isShimmerStarted()) {
                this.activity.slLedgerEntry.stopShimmer();
                this.activity.slLedgerEntry.setVisibility(View.GONE);
            }
            this.activity.labels.setVisibility(View.GONE);
            this.activity.recyclerView.setVisibility(View.GONE);
            this.activity.ll_error.setVisibility(View.VISIBLE);
            KhataLedgerActivity ledger = this.activity;
            ledger.showError(ledger.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", this.activity.getResources().getString(R.string.something_wrong));
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, KhataLedgerActivity.TAG);
        // A null error is only logged, and the screen keeps its current state, shimmer included.
        if (error != null) {
            if (this.activity.slLedgerEntry.isShimmerStarted()) {
                this.activity.slLedgerEntry.stopShimmer();
                this.activity.slLedgerEntry.setVisibility(View.GONE);
            }
            this.activity.labels.setVisibility(View.GONE);
            this.activity.recyclerView.setVisibility(View.GONE);
            this.activity.ll_error.setVisibility(View.VISIBLE);
            KhataLedgerActivity ledger = this.activity;
            ledger.showError(ledger.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", error);
        }
    }
}
