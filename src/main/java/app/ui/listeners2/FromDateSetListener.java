package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ChipSearchFragment owner;
    // The AEPS support screen opens its from-date picker with this listener too.
    public final AepsSupportFragment supportOwner;

    @Override
    public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        if (supportOwner != null) {
            supportOwner.fromCalendar.set(1, year);
            supportOwner.fromCalendar.set(2, monthOfYear);
            supportOwner.fromCalendar.set(5, dayOfMonth);
            supportOwner.pickDate(supportOwner.fromDateInput);
            return;
        }
        // 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. monthOfYear is zero-based like
        // Calendar.MONTH, so it is set unchanged.
        this.owner.calendar.set(1, year);
        this.owner.calendar.set(2, monthOfYear);
        this.owner.calendar.set(5, dayOfMonth);
        this.owner.updateDateField(this.owner.fromDateInput);
    }

    public FromDateSetListener(ChipSearchFragment owner) {
        this.owner = owner;
        this.supportOwner = null;
    }

    public FromDateSetListener(AepsSupportFragment owner) {
        this.owner = null;
        this.supportOwner = owner;
    }
}
