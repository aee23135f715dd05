/*
 * Stores the date picked in a DatePickerDialog in SavingAccountReportFragment's fromCalendar. It
 * then calls pickDate with the from-date input so that field shows the new date.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class ComplaintScreen2DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final SavingAccountReportFragment owner;

    public ComplaintScreen2DateSetListener(SavingAccountReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        owner.fromCalendar.set(Calendar.YEAR, year);
        owner.fromCalendar.set(Calendar.MONTH, month);
        owner.fromCalendar.set(Calendar.DAY_OF_MONTH, day);
        owner.pickDate(owner.fromDateInput);
    }
}
