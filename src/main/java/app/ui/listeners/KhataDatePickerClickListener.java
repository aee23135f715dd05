/*
 * Click handler on KhataPayableNewEntryActivity that shows a date picker opened at the date in
 * activity.dueCalendar and routes the chosen date to a new PayableDateSetListener.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

/**
 * Opens a DatePickerDialog set to the date held in dueCalendar.
 */
public final class KhataDatePickerClickListener implements View.OnClickListener {
    public final KhataPayableNewEntryActivity activity;

    public KhataDatePickerClickListener(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        android.app.DatePickerDialog.OnDateSetListener listener =
                new PayableDateSetListener(activity);
        // The same dateSetListener field is written by KhataDateFieldClickListener, so after this
        // click it points to the due-date listener until another picker opens.
        activity.dateSetListener = listener;
        new android.app.DatePickerDialog(
                activity,
                activity.dateSetListener,
                activity.dueCalendar.get(java.util.Calendar.YEAR),
                activity.dueCalendar.get(java.util.Calendar.MONTH),
                activity.dueCalendar.get(java.util.Calendar.DAY_OF_MONTH)
        ).show();
    }
}
