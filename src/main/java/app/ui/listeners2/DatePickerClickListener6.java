/*
 * Opens a date picker for the saving account report, starting at the date held in the fragment's
 * toCalendar. The picked date goes to a new SavingDateSetListener.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerClickListener6 implements View.OnClickListener {
    public final SavingAccountReportFragment fragment;

    @Override
    public final void onClick(View v) {
        SavingAccountReportFragment fragment = this.fragment;
        // Stored on the fragment, so the fragment always holds the listener created by the latest
        // click.
        fragment.dateSetListener = new SavingDateSetListener(fragment);
        new DatePickerDialog(fragment.context, fragment.dateSetListener, fragment.toCalendar.get(Calendar.YEAR), fragment.toCalendar.get(Calendar.MONTH), fragment.toCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public DatePickerClickListener6(SavingAccountReportFragment savingAccountReportFragment) {
        this.fragment = savingAccountReportFragment;
    }
}
