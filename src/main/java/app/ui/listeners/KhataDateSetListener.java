package app.ui.listeners;

import in.lorvitor.app.activity.KhataLedgerActivity;

public final class KhataDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
    public final KhataLedgerActivity activity;

    public KhataDateSetListener(KhataLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker's month is zero-based, as
        // Calendar expects.
        activity.calendarTo.set(1, year);
        activity.calendarTo.set(2, month);
        activity.calendarTo.set(5, dayOfMonth);
        activity.pickDate(activity.toDateInput);
    }
}
