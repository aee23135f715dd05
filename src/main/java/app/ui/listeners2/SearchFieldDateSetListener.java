/*
 * Writes the date picked in a DatePickerDialog into SearchFieldFragment's calendar. It then calls
 * pickDate with the fragment's date input so that field shows it.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class SearchFieldDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final SearchFieldFragment owner;

    public SearchFieldDateSetListener(SearchFieldFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.pickDate(owner.dateInput);
    }
}
