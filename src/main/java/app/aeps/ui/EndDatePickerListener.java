/*
 * On click, opens a DatePickerDialog starting at the fragment's shared calendar date and stores a
 * StartDateSetListener as the fragment's dateListener. The date chosen here is therefore written
 * to the calendar and then into toDate.
 */
package app.aeps.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class EndDatePickerListener implements View.OnClickListener {
    public final AepsReportFragment host;

    @Override
    public final void onClick(View view) {
        this.host.dateListener = new StartDateSetListener(this.host);
        new DatePickerDialog(this.host.context, this.host.dateListener, this.host.calendar.get(Calendar.YEAR), this.host.calendar.get(Calendar.MONTH), this.host.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public EndDatePickerListener(AepsReportFragment aepsReportFragment) {
        this.host = aepsReportFragment;
    }
}
