/*
 * Reloads the ledger report whenever the watched text changes, as long as both date fields hold
 * non-blank text; otherwise a toast asks for all fields. The reload shows the shimmer and calls
 * fetchReport, the same steps HideLedgerViewsRunnable takes.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LedgerReportScreen;

public class LedgerSearchWatcher implements TextWatcher {
    public final LedgerReportScreen screen;

    public LedgerSearchWatcher(LedgerReportScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs on every edit, so each keystroke that leaves both dates filled starts
        // a new fetch.
        if (UiHelper.isEditTextEmptyTrimmed(screen.fromDateField) || UiHelper.isEditTextEmptyTrimmed(screen.toDateField)) {
            Toast.makeText(screen.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
        } else {
            screen.errorLayout.setVisibility(View.GONE);
            screen.recyclerView.setVisibility(View.GONE);
            screen.shimmerLayout.setVisibility(View.VISIBLE);
            screen.shimmerLayout.startShimmer();
            LedgerReportScreen.fetchReport(screen);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
