/*
 * Writes the date picked in the receivable entry's dialog into myTxnDateCalendar, then calls
 * selectDate with txnDateInput. ReceivableDateClickListener seeds the dialog from the same
 * calendar, so reopening the picker starts on the last date chosen.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

import java.util.Calendar;

public final class ReceivableDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final KhataReceivableNewEntryActivity activity;

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        KhataReceivableNewEntryActivity activity = this.activity;
        // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored as given.
        activity.myTxnDateCalendar.set(Calendar.YEAR, year);
        activity.myTxnDateCalendar.set(Calendar.MONTH, monthOfYear);
        activity.myTxnDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.selectDate(activity.txnDateInput);
    }

    public ReceivableDateSetListener(KhataReceivableNewEntryActivity activity) {
        this.activity = activity;
    }
}
