package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stores the picked day in the report's calendar and shows it. The month is zero-based, as
 * DatePicker delivers it.
 */
public final class ReportDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ReportDateFragment owner;

    public ReportDateSetListener(ReportDateFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.updateDateLabel(owner.dateText);
    }
}
