/*
 * Re-runs the end-date fragment's search on each text change once both date fields are filled, and
 * shows a toast while either is blank. The search gets the trimmed query, both dates decoded from
 * their fields and the type chosen by the checked chip.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class FilterTextWatcher implements TextWatcher {

    public final EndDateFragment screen;

    public FilterTextWatcher(EndDateFragment screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Ignore empty listener
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (UiHelper.isEditTextEmptyTrimmed(screen.fromField)
                || UiHelper.isEditTextEmptyTrimmed(screen.toField)) {
            Toast.makeText(EndDateFragment.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
        } else {
            // The chained assignment resets the fragment's static applyFilter to false and passes
            // that same false to search().
            Boolean applyFilter = EndDateFragment.applyFilter = Boolean.FALSE;
            screen.search(applyFilter, UiHelper.trimmedText(screen.searchField),
                    UiHelper.decodeTrimmedText(screen.fromField),
                    UiHelper.decodeTrimmedText(screen.toField),
                    screen.chipToType(screen.chipGroup.getCheckedChipId()));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Ignore empty listener
    }
}
