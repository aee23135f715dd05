package app.ui.listeners;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

public final class PayableDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
    public final KhataPayableNewEntryActivity activity;

    public PayableDateSetListener(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker's zero-based month fits
        // Calendar directly.
        activity.dueCalendar.set(1, year);
        activity.dueCalendar.set(2, month);
        activity.dueCalendar.set(5, dayOfMonth);
        activity.pickDate(activity.etTxnDate);
    }
}
