package app.aeps.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final AepsReportFragment owner;

    public StartDateSetListener(AepsReportFragment owner) {
        this.owner = owner;
    }

    /**
     * Year, zero-based month and day go into the shared calendar first. Then setTodayDate runs
     * with toDate.
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        owner.calendar.set(1, i);
        owner.calendar.set(2, i2);
        owner.calendar.set(5, i3);
        owner.setTodayDate(owner.toDate);
    }
}
