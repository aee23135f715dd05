/*
 * Receives the date chosen in a DatePickerDialog, stores it in the DateRangeFilter's shared
 * calendar, and asks the fragment to show it in its date field.
 */
package aeps.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final DateRangeFilter fragment;

    public DatePickerListener(DateRangeFilter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        DateRangeFilter dateFilterFragment = this.fragment;
        // Only year, month and day are changed, and any other calendar fields are kept. The month
        // arrives zero-based, which is what Calendar expects.
        dateFilterFragment.calendar.set(Calendar.YEAR, year);
        dateFilterFragment.calendar.set(Calendar.MONTH, month);
        dateFilterFragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dateFilterFragment.showSelectedDate(dateFilterFragment.dateEditText);
    }
}
