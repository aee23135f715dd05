/*
 * Reruns the support report search after every edit of the search box, passing the fragment's
 * current date-filter flag, the trimmed query, both decoded date fields and the status mapped from
 * the checked chip.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.util.UiHelper;

/**
 * Runs the support search again after the search text changes, as long as both dates are filled.
 */
public class SupportSearchWatcher implements TextWatcher {

    public final AepsSupportFragment fragment;

    public SupportSearchWatcher(AepsSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When either date is blank after trimming, the edit is dropped without any message, so
        // typing alone never starts a search.
        if (!UiHelper.isEditTextEmptyTrimmed(fragment.fromDateInput) && !UiHelper.isEditTextEmptyTrimmed(fragment.toDateInput)) {
            fragment.searchSupportReports(AepsSupportFragment.dateFilterEnabled, s.toString().trim(),
                    UiHelper.decodeTrimmedText(fragment.fromDateInput),
                    UiHelper.decodeTrimmedText(fragment.toDateInput),
                    fragment.chipToStatus(fragment.chipGroup.getCheckedChipId()));
        }
    }
}
