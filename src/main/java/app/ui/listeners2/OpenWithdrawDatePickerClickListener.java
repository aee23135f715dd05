/*
 * Opens a DatePickerDialog preset to WithdrawReportFragment's calendar. Each click stores a fresh
 * DateSetListener3 on the fragment as dateSetListener and passes it to the dialog.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class OpenWithdrawDatePickerClickListener implements View.OnClickListener {

    public final WithdrawReportFragment owner;

    public OpenWithdrawDatePickerClickListener(WithdrawReportFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        owner.dateSetListener = new DateSetListener3(owner);
        (new DatePickerDialog(owner.context, owner.dateSetListener, owner.calendar.get(Calendar.YEAR),
                owner.calendar.get(Calendar.MONTH), owner.calendar.get(Calendar.DAY_OF_MONTH))).show();
    }
}
