/*
 * Copies the date chosen in a picker dialog into the report fragment's shared Calendar, then
 * redraws the fragment's date label from it. Only year, month and day are replaced, so time-of-day
 * fields keep their earlier values.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ReportDateFragment owner;

    public CalendarDateSetListener(ReportDateFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        ReportDateFragment owner = this.owner;
        // The picker's month is zero-based like Calendar's, so no offset is needed.
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        owner.updateDateLabel(owner.dateText);
    }
}
