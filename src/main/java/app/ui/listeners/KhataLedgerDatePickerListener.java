/*
 * Opens a date picker for the khata ledger that starts at the date held in calendarTo. Each click
 * creates a new date-set listener, stores it on the activity and hands it to the dialog. The
 * dialog and its DatePicker then go to UiHelper.setDatePickerMaxAndShow.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataLedgerActivity;

import java.util.Calendar;

public final class KhataLedgerDatePickerListener implements View.OnClickListener {
    public final KhataLedgerActivity activity;

    public KhataLedgerDatePickerListener(KhataLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        KhataLedgerActivity activity =  this.activity;
        activity.dateSetListener = new KhataDateSetListener(activity);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, activity.dateSetListener, activity.calendarTo.get(Calendar.YEAR), activity.calendarTo.get(Calendar.MONTH), activity.calendarTo.get(Calendar.DAY_OF_MONTH));
        UiHelper.setDatePickerMaxAndShow(datePickerDialog.getDatePicker(), datePickerDialog);
    }
}
