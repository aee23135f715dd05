/*
 * Receives the date chosen in a date picker and stores its year, month and day in the period
 * fragment's calendar. It then has the fragment redraw its date input from that calendar.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class PeriodDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PeriodDateFragment owner;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int day) {
        // The zero-based monthOfYear matches Calendar.MONTH, so it needs no adjustment.
        this.owner.periodCalendar.set(Calendar.YEAR, year);
        this.owner.periodCalendar.set(Calendar.MONTH, monthOfYear);
        this.owner.periodCalendar.set(Calendar.DAY_OF_MONTH, day);
        // The redraw comes after all three sets, so the field never shows a partly updated date.
        this.owner.updateDateField(this.owner.dateInput);
    }

    public PeriodDateSetListener(PeriodDateFragment owner) {
        this.owner = owner;
    }
}
