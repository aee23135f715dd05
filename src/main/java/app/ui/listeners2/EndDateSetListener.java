/*
 * Receives the date chosen in a DatePickerDialog, writes it into the calendar of the owner given
 * at construction, and then calls that owner's pickDate with its end-date field. Each constructor
 * fills one owner field and sets the other to null, so only one owner is ever updated.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PosFragment owner;
    // The Micro ATM support tab opens its to-date picker with this listener too.
    public final EndDateFragment supportOwner;

    public EndDateSetListener(PosFragment owner) {
        this.owner = owner;
        this.supportOwner = null;
    }

    public EndDateSetListener(EndDateFragment owner) {
        this.owner = null;
        this.supportOwner = owner;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        // The EndDateFragment owner is checked first; when it is null, the PosFragment path below
        // runs.
        if (supportOwner != null) {
            // The picker's month is zero-based, as Calendar expects, so it is stored unchanged.
            supportOwner.calendar.set(Calendar.YEAR, year);
            supportOwner.calendar.set(Calendar.MONTH, month);
            supportOwner.calendar.set(Calendar.DAY_OF_MONTH, day);
            supportOwner.pickDate(supportOwner.endDateField);
            return;
        }
        PosFragment owner = this.owner;
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.pickDate(owner.endDateField);
    }
}
