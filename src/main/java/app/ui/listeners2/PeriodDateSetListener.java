package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class PeriodDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PeriodDateFragment owner;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int day) {
        // 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The zero-based monthOfYear matches
        // Calendar.MONTH, so it needs no adjustment.
        this.owner.periodCalendar.set(1, year);
        this.owner.periodCalendar.set(2, monthOfYear);
        this.owner.periodCalendar.set(5, day);
        this.owner.updateDateField(this.owner.dateInput);
    }

    public PeriodDateSetListener(PeriodDateFragment owner) {
        this.owner = owner;
    }
}
