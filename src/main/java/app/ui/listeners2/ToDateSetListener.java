/*
 * Stores the year, month and day of a picked date in the personal form's calendar, then has the
 * form redraw its date input from it. The three sets come first so the redraw sees the whole date.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PersonalFormFragment owner;

    @Override
    public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        // The zero-based monthOfYear matches Calendar.MONTH, so it needs no adjustment.
        this.owner.dateCalendar.set(Calendar.YEAR, year);
        this.owner.dateCalendar.set(Calendar.MONTH, monthOfYear);
        this.owner.dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.owner.updateDateField(this.owner.dateInput);
    }

    public ToDateSetListener(PersonalFormFragment owner) {
        this.owner = owner;
    }
}
