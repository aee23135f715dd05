/*
 * Receives a picked date, copies the year, zero-based month and day into the fragment's shared
 * calendar, then calls setPickedDate with fromDate. StartDatePickerListener is the one that
 * installs this listener.
 */
package app.aeps.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final AepsReportFragment owner;

    public EndDateSetListener(AepsReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.setPickedDate(owner.fromDate);
    }
}
