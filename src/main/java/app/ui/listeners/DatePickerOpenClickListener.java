package app.ui.listeners;

import android.app.DatePickerDialog;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataLedgerActivity;

public final class DatePickerOpenClickListener implements android.view.View.OnClickListener {
    public final KhataLedgerActivity activity;

    public DatePickerOpenClickListener(KhataLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View it) {
        // Each click stores a new listener on the activity.
        activity.dateSetListener = new KhataLedgerDateSetListener(activity);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the dialog opens on
        // fromCalendar's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, activity.dateSetListener, activity.calendarFrom.get(1), activity.calendarFrom.get(2), activity.calendarFrom.get(5));
        UiHelper.setDatePickerMaxAndShow(datePickerDialog.getDatePicker(), datePickerDialog);
    }
}
