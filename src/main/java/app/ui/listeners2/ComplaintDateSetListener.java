package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Stores the picked date in the calendar and refreshes the to-date field it was opened from. The
 * month is zero-based, as DatePicker delivers it.
 */
public final class ComplaintDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ComplaintSearchFragment owner;

    public ComplaintDateSetListener(ComplaintSearchFragment screen) {
        this.owner = screen;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.pickDate(owner.toDate);
    }
}
