package app.aeps.ui;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Each click installs StartDateSetListener, so the date picked here is written into toDate.
 */
public final class EndDatePickerListener implements View.OnClickListener {
    public final AepsReportFragment host;

    @Override
    public final void onClick(View view) {
        this.host.dateListener = new StartDateSetListener(this.host);
        // Opens at the shared calendar's year, zero-based month and day.
        new DatePickerDialog(this.host.context, this.host.dateListener, this.host.calendar.get(1), this.host.calendar.get(2), this.host.calendar.get(5)).show();
    }

    public EndDatePickerListener(AepsReportFragment aepsReportFragment) {
        this.host = aepsReportFragment;
    }
}
