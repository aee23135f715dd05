/*
 * Copies a picked date into PersonalFormFragment's calendar, then has the fragment refresh
 * dateField from it.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateSetListener4 implements DatePickerDialog.OnDateSetListener {
    public final PersonalFormFragment owner;

    public DateSetListener4(PersonalFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored without
        // adjustment.
        owner.calendar.set(Calendar.MONTH, monthOfYear);
        owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        owner.updateDateField(owner.dateField);
    }
}
