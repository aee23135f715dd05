/*
 * Stores the picked date in the activity's dateCalendar one field at a time, then calls pickDate
 * with etDueDate, so the calendar holds the whole picked date by the time pickDate runs.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

import java.util.Calendar;

public final class PayableStartDateListener implements android.app.DatePickerDialog.OnDateSetListener {
    public final KhataPayableNewEntryActivity activity;

    public PayableStartDateListener(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's zero-based month fits Calendar directly.
        activity.dateCalendar.set(Calendar.YEAR, year);
        activity.dateCalendar.set(Calendar.MONTH, month);
        activity.dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.pickDate(activity.etDueDate);
    }
}
