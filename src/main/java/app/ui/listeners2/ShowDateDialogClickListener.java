/*
 * Opens a date picker on the saving account report screen, starting at the date held in
 * fromCalendar.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class ShowDateDialogClickListener implements View.OnClickListener {
    public final SavingAccountReportFragment host;

    public ShowDateDialogClickListener(SavingAccountReportFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        SavingAccountReportFragment owner = host;
        // The new listener must be stored before the dialog below reads host.dateSetListener, or
        // the picker gets the old or a null callback.
        owner.dateSetListener = new SavingReportDateSetListener(owner);
        new DatePickerDialog(host.context, host.dateSetListener, host.fromCalendar.get(
                Calendar.YEAR), host.fromCalendar.get(Calendar.MONTH),
                host.fromCalendar.get(Calendar.DATE)).show();
    }
}
