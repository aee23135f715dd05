/*
 * Copies a date picked in a date dialog into one of two owners' calendars, then asks that owner to
 * refresh its from-date field. Each constructor sets one owner and leaves the other null, and
 * onDateSet checks supportOwner to decide which one to update.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ChipSearchFragment owner;
    // The AEPS support screen opens its from-date picker with this listener too.
    public final AepsSupportFragment supportOwner;

    @Override
    public final void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        // The support owner is checked first, and its fromCalendar and pickDate are used instead
        // of the chip-search owner's calendar and updateDateField.
        if (supportOwner != null) {
            supportOwner.fromCalendar.set(Calendar.YEAR, year);
            supportOwner.fromCalendar.set(Calendar.MONTH, monthOfYear);
            supportOwner.fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            supportOwner.pickDate(supportOwner.fromDateInput);
            // The early return keeps the chip-search branch, whose owner is null here, from
            // running.
            return;
        }
        // monthOfYear is zero-based like Calendar.MONTH, so it is set unchanged.
        this.owner.calendar.set(Calendar.YEAR, year);
        this.owner.calendar.set(Calendar.MONTH, monthOfYear);
        this.owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // All three calendar fields are set before the refresh, so the field is built from the
        // complete new date.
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
