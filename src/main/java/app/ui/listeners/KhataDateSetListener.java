/*
 * Copies the chosen date into the activity's calendarTo one field at a time and then calls
 * pickDate with toDateInput, so the calendar holds the whole picked date by the time pickDate
 * runs.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.KhataLedgerActivity;

import java.util.Calendar;

public final class KhataDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
    public final KhataLedgerActivity activity;

    public KhataDateSetListener(KhataLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, as Calendar expects.
        activity.calendarTo.set(Calendar.YEAR, year);
        activity.calendarTo.set(Calendar.MONTH, month);
        activity.calendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.pickDate(activity.toDateInput);
    }
}
