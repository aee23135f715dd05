/*
 * On each text change, if both date fields hold text, it hides the error and list views and shows
 * a shimmer placeholder. It then converts both dates into the activity's fromDate and toDate and
 * fetches the ledger for the account after 400 ms. If either field is blank, a toast asks the user
 * to fill all fields.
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
 * Refreshes the ledger for the entered date range when the text changes.
 */
public class KhataLedgerAmountWatcher implements TextWatcher {

    public final KhataLedgerActivity activity;

    public KhataLedgerAmountWatcher(KhataLedgerActivity activity) {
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

            // The dates are stored on the activity rather than captured locally, so the delayed
            // fetch reads whatever values are there when it runs.
            activity.fromDate = AppUtils.formatDdMmmToDashYmd(
                    activity.fromDateInput.getText().toString().trim());
            activity.toDate = AppUtils.formatDdMmmToDashYmd(
                    activity.toDateInput.getText().toString().trim());

            // The Handler binds to the current thread's looper, which is the main thread for text
            // callbacks, so the fetch runs on the UI thread 400 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KhataLedgerActivity.fetchLedger(activity,
                            activity.khataAccountId, activity.fromDate, activity.toDate);
                }
            }, 400);
        } else {
            Toast.makeText(activity, "Fill all fields.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
