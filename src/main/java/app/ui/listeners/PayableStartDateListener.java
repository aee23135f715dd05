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
        activity.txnCalendar.set(1, year);
        activity.txnCalendar.set(2, month);
        activity.txnCalendar.set(5, dayOfMonth);
        activity.pickDate(activity.dueDateInput);
    }
}
