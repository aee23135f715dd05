/*
 * Copies the date picked in a date dialog into the owner's toCalendar and shows it in toDate as
 * year-month-day text.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateSetListener6 implements DatePickerDialog.OnDateSetListener {

    public final ComplainSearchFragment owner;

    public DateSetListener6(ComplainSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int
            dayOfMonth) {
        ComplainSearchFragment owner = this.owner;
        owner.toCalendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
        owner.toCalendar.set(Calendar.MONTH, monthOfYear);
        owner.toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits and the pattern output the same whatever the device language
        // is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        owner.toDate.setText(sdf.format(owner.toCalendar.getTime()));
    }
}
