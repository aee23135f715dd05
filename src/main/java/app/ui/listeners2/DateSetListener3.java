/*
 * Stores a date picked in a dialog into WithdrawReportFragment's calendar, setting year,
 * zero-based month and day one by one. It then calls updateDateField so dateInput shows the new
 * value; other calendar fields keep their earlier values.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateSetListener3 implements DatePickerDialog.OnDateSetListener {
    public final WithdrawReportFragment owner;

    public DateSetListener3(WithdrawReportFragment withdrawReportFragment) {
        owner = withdrawReportFragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Update date field
        WithdrawReportFragment fragment = owner;
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, monthOfYear);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fragment.updateDateField(owner.dateInput);
    }
}
