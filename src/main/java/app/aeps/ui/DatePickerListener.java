/*
 * Copies the date chosen in a DatePickerDialog into the fragment's shared calendar, then has the
 * fragment check it and write it into the from-date field.
 */
package app.aeps.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final ReportFragment fragment;

    public DatePickerListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker and Calendar both count months from 0, so month passes through unchanged.
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, day);
        // Always targets the from-date field; setPickedDate compares the new date with the current
        // to-date before writing it.
        fragment.setPickedDate(fragment.fromDate);
    }
}
