package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Copies the picked date into the owner's calendar and refreshes the date label.
 */
public final class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ReportDateFragment owner;

    public CalendarDateSetListener(ReportDateFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        ReportDateFragment owner = this.owner;
        // 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The picker's month is zero-based
        // like Calendar's, so no offset is needed.
        owner.calendar.set(1, year);
        owner.calendar.set(2, month);
        owner.calendar.set(5, dayOfMonth);
        owner.updateDateLabel(owner.dateText);
    }
}
