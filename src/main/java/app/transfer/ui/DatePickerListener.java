/*
 * Copies the date chosen in a date picker dialog into the fragment's shared calendar, then asks
 * the fragment to refresh its display using its max field.
 */
package app.transfer.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener{

        public final DateOfBirthFragment fragment;


        public DatePickerListener(final DateOfBirthFragment fragment) {
        this.fragment = fragment;
    }

        @Override
        public final void onDateSet(DatePicker view, int year, int month, int day) {

        fragment.calendar.set(Calendar.YEAR, year);
        // DatePicker months are zero-based like Calendar.MONTH, so the value goes in unchanged.
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, day);
        this.fragment.updateDisplay(fragment. maxField);

    }
    }
