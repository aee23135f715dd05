/*
 * Reloads the ledger whenever the watched text changes, as long as both date fields are filled. It
 * first swaps the list and error views for a running shimmer, then stores both dates converted
 * from the input format, then posts the fetch for the activity's account with a 400 ms delay. If
 * either field is blank, only a toast appears.
 */
package app.ui.listeners;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataLedgerActivity;

/**
 * Watches the date range fields and refreshes the ledger when input changes.
 */
public class KhataLedgerSearchWatcher implements TextWatcher {

    public final KhataLedgerActivity activity;

    public KhataLedgerSearchWatcher(KhataLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!UiHelper.isEditTextEmptyTrimmed(activity.fromDateInput)
                && !UiHelper.isEditTextEmptyTrimmed(activity.toDateInput)) {

            activity.ll_error.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.GONE);
            activity.slLedgerEntry.setVisibility(View.VISIBLE);
            activity.slLedgerEntry.startShimmer();

            // Both dates are written to activity fields before the post, and the runnable reads
            // those fields, not values captured at this moment.
            activity.fromDate = AppUtils.formatDdMmmToDashYmd(
                    activity.fromDateInput.getText().toString().trim());
            activity.toDate = AppUtils.formatDdMmmToDashYmd(
                    activity.toDateInput.getText().toString().trim());

            // Each text change posts its own delayed Runnable; the fetch runs on the thread that
            // created this Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KhataLedgerActivity.fetchLedger(activity,
                            activity.khataAccountId, activity.fromDate, activity.toDate);
                }
            }, 400);
        } else {
            Toast.makeText(activity, "Fill all fields",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
