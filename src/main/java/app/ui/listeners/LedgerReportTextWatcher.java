/*
 * Fetches the ledger report again each time the text of a watched date field changes, provided
 * both date fields hold non-blank text. Before fetchReport runs, the screen hides the error layout
 * and the list and starts the loading shimmer. If either field is blank, a "Fill all fields" toast
 * appears instead.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LedgerReportScreen;

public class LedgerReportTextWatcher implements TextWatcher {
    public final LedgerReportScreen screen;

    public LedgerReportTextWatcher(LedgerReportScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!UiHelper.isEditTextEmptyTrimmed(screen.fromDateField) && !UiHelper.isEditTextEmptyTrimmed(screen.toDateField)) {
            screen.errorLayout.setVisibility(View.GONE);
            screen.recyclerView.setVisibility(View.GONE);
            screen.shimmerLayout.setVisibility(View.VISIBLE);
            screen.shimmerLayout.startShimmer();
            LedgerReportScreen.fetchReport(screen);
            // Returning here keeps the toast for incomplete input only.
            return;
        }
        Toast.makeText(screen.context, "Fill all fields", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
