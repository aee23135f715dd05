package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ComplaintSearchFragment owner;

    public StartDateSetListener(ComplaintSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        ComplaintSearchFragment owner = this.owner;
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker's month is
        // zero-based like Calendar's, e.g. March is 2.
        owner.calendar.set(1, year);
        owner.calendar.set(2, month);
        owner.calendar.set(5, day);
        owner.pickDate(owner.toDate);
    }
}
