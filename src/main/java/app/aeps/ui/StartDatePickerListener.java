/*
 * On click, opens a DatePickerDialog seeded from the fragment's shared calendar and installs an
 * EndDateSetListener as dateListener, so the chosen date lands in the calendar and then in
 * fromDate. Because the calendar is shared, each picker opens where the last pick left off.
 */
package app.aeps.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class StartDatePickerListener implements View.OnClickListener {
    public final AepsReportFragment host;

    @Override
    public final void onClick(View view) {
        this.host.dateListener = new EndDateSetListener(this.host);
        new DatePickerDialog(this.host.context, this.host.dateListener, this.host.calendar.get(Calendar.YEAR), this.host.calendar.get(Calendar.MONTH), this.host.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public StartDatePickerListener(AepsReportFragment aepsReportFragment) {
        this.host = aepsReportFragment;
    }
}
