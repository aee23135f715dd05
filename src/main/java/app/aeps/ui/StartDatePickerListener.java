package app.aeps.ui;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Each click installs EndDateSetListener, so the date picked here is written into fromDate.
 */
public final class StartDatePickerListener implements View.OnClickListener {
    public final AepsReportFragment host;

    @Override
    public final void onClick(View view) {
        this.host.dateListener = new EndDateSetListener(this.host);
        // Opens at the shared calendar's year, zero-based month and day.
        new DatePickerDialog(this.host.context, this.host.dateListener, this.host.calendar.get(1), this.host.calendar.get(2), this.host.calendar.get(5)).show();
    }

    public StartDatePickerListener(AepsReportFragment aepsReportFragment) {
        this.host = aepsReportFragment;
    }
}
