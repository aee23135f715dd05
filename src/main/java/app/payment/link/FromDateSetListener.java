/*
 * Copies the picked date into the DateRangeFragment's shared calendar and asks it to redraw the
 * from-date view.
 */
package app.payment.link;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class FromDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final DateRangeFragment owner;

    public FromDateSetListener(DateRangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The calendar is shared with the to-date picker, so the next picker opens on this date;
        // DatePicker reports month zero-based, and it is stored that way.
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.updateDisplay(owner.fromDateView);
    }
}
