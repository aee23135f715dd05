/*
 * Text watcher on a from-date field that serves one of two screens, chosen by the constructor
 * used. It fires on every change of the text, whether typed or set in code, such as a picked date.
 * Each change reruns that screen's support search with its current text, dates and chip. The
 * chosen screen's static flag is set to TRUE first and then passed as the date-filter argument.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.ui.util.UiHelper;

/**
 * Runs the support search again when the "from" date changes. Both dates are required; while
 * either is blank a toast is shown and no search is sent.
 */
public class FromDateTextWatcher implements TextWatcher {
    /**
     * Exactly one of these two is non-null, according to the constructor used.
     */
    public final AepsSupportFragment supportFragment;
    public final ComplaintSearchFragment searchFragment;

    public FromDateTextWatcher(AepsSupportFragment fragment) {
        this.supportFragment = fragment;
        this.searchFragment = null;
    }

    public FromDateTextWatcher(ComplaintSearchFragment fragment) {
        this.supportFragment = null;
        this.searchFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null supportFragment means the ComplaintSearchFragment constructor was used.
        if (supportFragment != null) {
            AepsSupportFragment fragment = supportFragment;
            if (!UiHelper.isEditTextEmptyTrimmed(fragment.fromDateInput) && !UiHelper.isEditTextEmptyTrimmed(fragment.toDateInput)) {
                // A date change makes the search a date-filtered one.
                AepsSupportFragment.dateFilterEnabled = Boolean.TRUE;
                // The status code comes from the screen's own chip mapping, applied to its
                // currently checked chip.
                fragment.searchSupportReports(AepsSupportFragment.dateFilterEnabled,
                        UiHelper.trimmedText(fragment.searchView),
                        UiHelper.decodeTrimmedText(fragment.fromDateInput),
                        UiHelper.decodeTrimmedText(fragment.toDateInput),
                        fragment.chipToStatus(fragment.chipGroup.getCheckedChipId()));
            } else {
                // Shown on each change while a date is blank, so clearing a field can show it
                // repeatedly.
                Toast.makeText(AepsSupportFragment.appContext, "Fill all fields.", Toast.LENGTH_SHORT).show();
            }
        } else {
            ComplaintSearchFragment fragment = searchFragment;
            if (!UiHelper.isEditTextEmptyTrimmed(fragment.fromDate) && !UiHelper.isEditTextEmptyTrimmed(fragment.toDate)) {
                // The same as the branch above: the flag becomes TRUE on any from-date change.
                ComplaintSearchFragment.statusFlag = Boolean.TRUE;
                fragment.searchSupportReports(ComplaintSearchFragment.statusFlag,
                        UiHelper.trimmedText(fragment.searchView),
                        UiHelper.decodeTrimmedText(fragment.fromDate),
                        UiHelper.decodeTrimmedText(fragment.toDate),
                        fragment.chipToStatus(fragment.filterChips.getCheckedChipId()));
            } else {
                Toast.makeText(ComplaintSearchFragment.appContext, "Fill all fields.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
