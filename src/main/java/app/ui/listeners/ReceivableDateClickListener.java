/*
 * Opens a date picker for the receivable entry's transaction date, starting on the date held in
 * the activity's myTxnDateCalendar. Each tap creates a new ReceivableDateSetListener and stores it
 * on the activity, so the picked date flows back into that same calendar and the txnDateInput
 * field.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

import java.util.Calendar;

public final class ReceivableDateClickListener implements View.OnClickListener {
    public final KhataReceivableNewEntryActivity activity;

    @Override
    public final void onClick(View v) {
        KhataReceivableNewEntryActivity activity = this.activity;
        activity.dateSetListener = new ReceivableDateSetListener(activity);
        new DatePickerDialog(
                activity,
                activity.dateSetListener,
                activity.myTxnDateCalendar.get(Calendar.YEAR),
                activity.myTxnDateCalendar.get(Calendar.MONTH),
                activity.myTxnDateCalendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    public ReceivableDateClickListener(KhataReceivableNewEntryActivity activity) {
        this.activity = activity;
    }
}
