package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.ui.util.UiHelper;

/**
 * TextWatcher that reloads the report once both date fields are filled.
 */
public class FieldsTextWatcher implements TextWatcher {
    public final WithdrawReportFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only counts as empty. While either field is blank, each keystroke shows the
        // toast.
        if (UiHelper.isEditTextEmptyTrimmed(this.fragment.fromDateField)
                || UiHelper.isEditTextEmptyTrimmed(this.fragment.toDateField)) {
            Toast.makeText(this.fragment.context, "Fill all fields.", 0).show();
        } else {
            // 8 is GONE and 0 is VISIBLE. The shimmer is running before loadReport is called.
            this.fragment.resultsView.setVisibility(8);
            this.fragment.noDataView.setVisibility(8);
            this.fragment.shimmerLayout.setVisibility(0);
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
