/*
 * Reacts to each edit of the report's to-date field. onTextChanged checks both date inputs; it
 * runs the report load only when both hold text after trimming, and the other two TextWatcher
 * callbacks do nothing.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

/**
 * Watcher of the report's to-date field: reloads the report whenever the text changes and both
 * date fields are filled.
 */
public class ToDateFieldsWatcher implements TextWatcher {

    public final SavingAccountReportFragment owner;

    public ToDateFieldsWatcher(SavingAccountReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit runs this check, so clearing the to-date field shows the toast on each change
        // that leaves it blank, and whitespace-only text counts as empty.
        if (UiHelper.isEditTextEmptyTrimmed(owner.fromDateInput) || UiHelper.isEditTextEmptyTrimmed(owner.toDateInput)) {
            Toast.makeText(owner.context, "Fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }
        // The old list and error are hidden and the shimmer starts before loadReport is called.
        owner.errorLayout.setVisibility(View.GONE);
        owner.reportList.setVisibility(View.GONE);
        owner.loadingShimmer.setVisibility(View.VISIBLE);
        owner.loadingShimmer.startShimmer();
        owner.loadReport(owner.serviceId);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
