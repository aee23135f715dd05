package app.ui.listeners;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

public final class PayableStartDateListener implements android.app.DatePickerDialog.OnDateSetListener {
    public final KhataPayableNewEntryActivity activity;

    public PayableStartDateListener(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker's zero-based month fits
        // Calendar directly.
        activity.dateCalendar.set(1, year);
        activity.dateCalendar.set(2, month);
        activity.dateCalendar.set(5, dayOfMonth);
        activity.pickDate(activity.etDueDate);
    }
}
