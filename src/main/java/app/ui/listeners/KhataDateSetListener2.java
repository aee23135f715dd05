/*
 * Receives the date picked in the due-date dialog, writes it into the activity's myDueDateCalendar
 * and hands the input field to selectDate.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

public final class KhataDateSetListener2 implements DatePickerDialog.OnDateSetListener{

    public final KhataReceivableNewEntryActivity activity;

    public KhataDateSetListener2(KhataReceivableNewEntryActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth){

        activity.myDueDateCalendar.set(Calendar.YEAR,year);
        // DatePicker gives a 0-based month, the same base as Calendar.MONTH, so it is stored
        // unchanged.
        activity.myDueDateCalendar.set(Calendar.MONTH,month);
        activity.myDueDateCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        // This runs after all three fields are set, so the calendar already holds the complete new
        // date.
        activity.selectDate(activity.dueDateInput);
    }

}
