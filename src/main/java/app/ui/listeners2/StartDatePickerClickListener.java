/*
 * Opens a date picker set from SearchFieldFragment's calendar. The picked date is reported back
 * through a new SearchFieldDateSetListener stored on the fragment.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class StartDatePickerClickListener implements View.OnClickListener {
    public final SearchFieldFragment fragment;

    @Override
    public final void onClick(View v) {
        SearchFieldFragment fragment = this.fragment;
        fragment.dateSetListener = new SearchFieldDateSetListener(fragment);
        // Uses the static SearchFieldFragment.context, which must be set before the click happens.
        new DatePickerDialog(SearchFieldFragment.context, fragment.dateSetListener, fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH), fragment.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public StartDatePickerClickListener(SearchFieldFragment searchFieldFragment) {
        this.fragment = searchFieldFragment;
    }
}
