package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PersonalFormFragment owner;

    @Override
    public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        // 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The zero-based monthOfYear matches
        // Calendar.MONTH, so it needs no adjustment.
        this.owner.dateCalendar.set(1, year);
        this.owner.dateCalendar.set(2, monthOfYear);
        this.owner.dateCalendar.set(5, dayOfMonth);
        this.owner.updateDateField(this.owner.dateInput);
    }

    public ToDateSetListener(PersonalFormFragment owner) {
        this.owner = owner;
    }
}
