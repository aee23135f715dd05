package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * "From" date of the recharge report: stores the picked date in the report's calendar and lets
 * pickDate check it against the to date. The month is zero-based, as DatePicker delivers it.
 */
public final class PosDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PosFragment owner;

    public PosDateSetListener(PosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.pickDate(owner.startDateField);
    }
}
