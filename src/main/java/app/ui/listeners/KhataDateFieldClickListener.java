/*
 * Click handler on KhataPayableNewEntryActivity that opens a date picker at the date held in
 * activity.dateCalendar and sends the chosen date to a new PayableStartDateListener.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

/**
 * Opens a DatePickerDialog set to the date held in txnCalendar.
 */
public final class KhataDateFieldClickListener implements View.OnClickListener {
    public final KhataPayableNewEntryActivity activity;

    public KhataDateFieldClickListener(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        android.app.DatePickerDialog.OnDateSetListener listener =
                new PayableStartDateListener(activity);
        // The listener is stored on activity.dateSetListener before the dialog is built, and each
        // click replaces it, so the field holds the listener of whichever picker, this one or the
        // due-date one, opened last.
        activity.dateSetListener = listener;
        new android.app.DatePickerDialog(
                activity,
                activity.dateSetListener,
                activity.dateCalendar.get(java.util.Calendar.YEAR),
                activity.dateCalendar.get(java.util.Calendar.MONTH),
                activity.dateCalendar.get(java.util.Calendar.DAY_OF_MONTH)
        ).show();
    }
}
