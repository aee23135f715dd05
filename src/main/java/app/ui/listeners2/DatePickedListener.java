/*
 * Copies the year, month and day picked in a date dialog into the complaint screen's calendar. The
 * screen then refreshes its date view from that calendar.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final ComplaintScreen fragment;

    public DatePickedListener(ComplaintScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        ComplaintScreen complaintScreen = this.fragment;
        // The month is zero-based, as DatePicker delivers it, so it is set unchanged.
        complaintScreen.calendar.set(Calendar.YEAR, year);
        complaintScreen.calendar.set(Calendar.MONTH, month);
        complaintScreen.calendar.set(Calendar.DAY_OF_MONTH, day);
        // Called last, so the view reads the fully updated calendar.
        complaintScreen.updateDate(complaintScreen.dateView);
    }
}
