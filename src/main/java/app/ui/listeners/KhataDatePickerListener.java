/*
 * Opens a date picker for the receivable entry's due date and routes the chosen date back to the
 * activity.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

public final class KhataDatePickerListener implements View.OnClickListener{

    public final KhataReceivableNewEntryActivity activity;

    public KhataDatePickerListener(KhataReceivableNewEntryActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view){
        // A fresh KhataDateSetListener2 is stored on the activity on each click, so the dialog
        // reports through it.
        activity.dateSetListener=new KhataDateSetListener2(activity);
        // The dialog opens on the date held in myDueDateCalendar, which KhataDateSetListener2
        // updates after each pick.
        new DatePickerDialog(activity,
                activity.dateSetListener, activity.myDueDateCalendar
                .get(Calendar.YEAR), activity.myDueDateCalendar.get(Calendar.MONTH),
                activity.myDueDateCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

}
