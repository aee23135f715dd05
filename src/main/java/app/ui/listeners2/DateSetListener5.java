/*
 * Copies the date picked in a DatePickerDialog into the owner's calendar, then refreshes the date
 * input.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateSetListener5 implements DatePickerDialog.OnDateSetListener {
    public final BusinessFormFragment owner;

    public DateSetListener5(BusinessFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        // All three calendar fields are set before updateField runs, so it sees the complete new
        // date.
        owner.updateField(owner.dateInput);

    }
}
