/*
 * Takes a date chosen in the khata ledger picker, stores it in the activity's calendarFrom, and
 * has pickDate fill the from-date input.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import in.lorvitor.app.activity.KhataLedgerActivity;

import java.util.Calendar;

public final class KhataLedgerDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final KhataLedgerActivity activity;

    public KhataLedgerDateSetListener(KhataLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        KhataLedgerActivity activity =  this.activity;
        activity.calendarFrom.set(Calendar.YEAR, year);
        // DatePicker supplies a zero-based month, which is the same scale Calendar.MONTH uses, so
        // it is stored unchanged.
        activity.calendarFrom.set(Calendar.MONTH, month);
        activity.calendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.pickDate(activity.fromDateInput);
    }
}
