/*
 * Stores the picked date in the activity's dueCalendar one field at a time, then calls pickDate
 * with etTxnDate, so the calendar holds the whole picked date by the time pickDate runs.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

import java.util.Calendar;

public final class PayableDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
    public final KhataPayableNewEntryActivity activity;

    public PayableDateSetListener(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's zero-based month fits Calendar directly.
        activity.dueCalendar.set(Calendar.YEAR, year);
        activity.dueCalendar.set(Calendar.MONTH, month);
        activity.dueCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.pickDate(activity.etTxnDate);
    }
}
