/*
 * Receives the date chosen in a date picker dialog and writes its year, month and day into the
 * business form's shared calendar. It then asks the fragment to redraw its date field from that
 * calendar.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final BusinessFormFragment fragment;

    public BirthDateSetListener(BusinessFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        BusinessFormFragment businessFormFragment = this.fragment;
        // The zero-based month from DatePicker is stored as is.
        businessFormFragment.calendar.set(Calendar.YEAR, year);
        businessFormFragment.calendar.set(Calendar.MONTH, month);
        businessFormFragment.calendar.set(Calendar.DAY_OF_MONTH, day);
        // Runs after all three calendar fields are set, so the field is redrawn from the complete
        // new date.
        businessFormFragment.updateDateField(businessFormFragment.dateField);
    }
}
