package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DateFilterFragment owner;

    @Override
    public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        // 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. monthOfYear is zero-based like
        // Calendar.MONTH, so it is set unchanged.
        this.owner.calendar.set(1, year);
        this.owner.calendar.set(2, monthOfYear);
        this.owner.calendar.set(5, dayOfMonth);
        this.owner.updateDateField(this.owner.fromDateInput);
    }

    public FromDateSetListener(DateFilterFragment owner) {
        this.owner = owner;
    }
}
