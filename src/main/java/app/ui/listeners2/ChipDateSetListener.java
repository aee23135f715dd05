/*
 * Writes the date picked in a DatePickerDialog into ChipFragment's calendar, then has the fragment
 * refresh its date input from that calendar.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class ChipDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ChipFragment owner;

    public ChipDateSetListener(ChipFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        ChipFragment owner = this.owner;
        // The picker's zero-based month matches Calendar.MONTH, so all three values are stored
        // unchanged.
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.updateDateText(owner.dateInput);
    }
}
