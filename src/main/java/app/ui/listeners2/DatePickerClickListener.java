/*
 * Opens a date picker for SearchFieldFragment, preset to its calendar's date. Each click first
 * stores a new SearchFieldDateSetListener on the fragment, and the picker is built with the
 * fragment's static context. Calendar.MONTH is zero-based, as the dialog expects.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final SearchFieldFragment owner;

    public DatePickerClickListener(SearchFieldFragment searchFieldFragment) {
        owner = searchFieldFragment;
    }

    @Override
    public final void onClick(View view) {
        SearchFieldFragment fieldFragment = owner;
        fieldFragment.dateSetListener = new SearchFieldDateSetListener(fieldFragment);
        new DatePickerDialog(SearchFieldFragment.context, fieldFragment.dateSetListener, fieldFragment.calendar.get(Calendar.YEAR), fieldFragment.calendar.get(Calendar.MONTH), fieldFragment.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
