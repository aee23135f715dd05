/*
 * Opens a date picker for KhataLedgerActivity on click: a new KhataLedgerDateSetListener is stored
 * on the activity and given to the dialog, and the dialog and its picker then go to
 * UiHelper.setDatePickerMaxAndShow.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataLedgerActivity;

import java.util.Calendar;

public final class DatePickerOpenClickListener implements android.view.View.OnClickListener {
    public final KhataLedgerActivity activity;

    public DatePickerOpenClickListener(KhataLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        // The listener is replaced on every click and kept on the activity, so the field always
        // refers to the one serving the latest dialog.
        activity.dateSetListener = new KhataLedgerDateSetListener(activity);
        // The dialog opens on fromCalendar's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, activity.dateSetListener, activity.calendarFrom.get(Calendar.YEAR), activity.calendarFrom.get(Calendar.MONTH), activity.calendarFrom.get(Calendar.DAY_OF_MONTH));
        UiHelper.setDatePickerMaxAndShow(datePickerDialog.getDatePicker(), datePickerDialog);
    }
}
