package app.aeps.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final AepsReportFragment owner;

    public StartDateSetListener(AepsReportFragment owner) {
        this.owner = owner;
    }

    /**
     * Year, zero-based month and day go into the shared calendar first. Then setPickedDate runs
     * with toDate.
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.setPickedDate(owner.toDate);
    }
}
