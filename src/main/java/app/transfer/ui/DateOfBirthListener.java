/*
 * Writes the date picked in a DatePickerDialog into the fragment's shared calendar, then has the
 * fragment redraw its date input from that calendar.
 */
package app.transfer.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateOfBirthListener implements DatePickerDialog.OnDateSetListener {
    public final DateOfBirthFragment fragment;

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        DateOfBirthFragment fragment = this.fragment;
        fragment.calendar.set(Calendar.YEAR, year);
        // DatePicker reports the month zero-based, the same as Calendar.MONTH, so it is stored
        // unchanged.
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, day);
        // The calendar is fully updated before the redraw, so the field never shows a mix of the
        // old and new dates.
        fragment.updateDateField(fragment.dateInput);
    }

    public DateOfBirthListener(DateOfBirthFragment dateOfBirthFragment) {
        this.fragment = dateOfBirthFragment;
    }
}
