/*
 * Runs on each text change in a watched field of WithdrawReportFragment. If either date field is
 * blank after trimming, a short toast asks the user to fill the fields. Otherwise the results and
 * no-data views are hidden, the shimmer is shown and started, and loadReport is called at once
 * with no delay.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

/**
 * TextWatcher that reloads the report once both date fields are filled.
 */
public class FieldsTextWatcher implements TextWatcher {
    public final WithdrawReportFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (UiHelper.isEditTextEmptyTrimmed(this.fragment.fromDateField)
                || UiHelper.isEditTextEmptyTrimmed(this.fragment.toDateField)) {
            // Fires on every change while a field is blank, so typing into one date before the
            // other can raise a toast per keystroke.
            Toast.makeText(this.fragment.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
        } else {
            // The shimmer is running before loadReport is called.
            this.fragment.resultsView.setVisibility(View.GONE);
            this.fragment.noDataView.setVisibility(View.GONE);
            this.fragment.shimmerLayout.setVisibility(View.VISIBLE);
            this.fragment.shimmerLayout.startShimmer();
            this.fragment.loadReport();
        }
    }

    public FieldsTextWatcher(WithdrawReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
