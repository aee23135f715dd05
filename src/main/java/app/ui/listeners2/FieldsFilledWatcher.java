/*
 * Watches WithdrawReportFragment's date inputs. When both the from and to dates hold non-blank
 * text, it hides the result and no-data views, starts the loading shimmer and calls loadReport.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class FieldsFilledWatcher implements TextWatcher {
    public final WithdrawReportFragment owner;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every text change, so each edit made while both fields are filled starts
        // another report load. If either field is blank, only the short toast appears.
        if (!UiHelper.isEditTextEmptyTrimmed(owner.fromDateInput) && !UiHelper.isEditTextEmptyTrimmed(owner.toDateInput)) {
            owner.resultLayout.setVisibility(View.GONE);
            owner.noDataLayout.setVisibility(View.GONE);
            owner.loadingShimmer.setVisibility(View.VISIBLE);
            owner.loadingShimmer.startShimmer();
            this.owner.loadReport();
        } else {
            Toast.makeText(owner.context, "Fill all fields", Toast.LENGTH_SHORT).show();
        }
    }

    public FieldsFilledWatcher(WithdrawReportFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
