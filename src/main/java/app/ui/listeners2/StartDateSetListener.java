/*
 * Receives a date chosen in a DatePickerDialog and writes the year, the zero-based month and the
 * day into ComplaintSearchFragment's calendar. It then calls the fragment's pickDate with the
 * toDate field, after all three calendar fields are set.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ComplaintSearchFragment owner;

    public StartDateSetListener(ComplaintSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        ComplaintSearchFragment owner = this.owner;
        // The picker's month is zero-based like Calendar's, e.g. March is 2.
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.pickDate(owner.toDate);
    }
}
