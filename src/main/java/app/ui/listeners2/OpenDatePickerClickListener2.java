/*
 * On click, opens a DatePickerDialog preset to the date currently held in the ReportDateFragment's
 * calendar, wired to a new ReportDateSetListener that receives the chosen date.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class OpenDatePickerClickListener2 implements View.OnClickListener  {
    public final ReportDateFragment owner;

    public OpenDatePickerClickListener2(ReportDateFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        ReportDateFragment owner = this.owner;
        // The listener is stored on the owner before the dialog is built, replacing any earlier
        // one.
        owner.dateSetListener = new ReportDateSetListener(owner);

        DatePickerDialog dialog = new DatePickerDialog(owner.context, owner.dateSetListener,
                owner.calendar.get(Calendar.YEAR), owner.calendar.get(Calendar.MONTH), owner.calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }
}
