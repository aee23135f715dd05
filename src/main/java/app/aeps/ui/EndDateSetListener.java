package app.aeps.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final AepsReportFragment owner;

    public EndDateSetListener(AepsReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        owner.calendar.set(1, i);
        owner.calendar.set(2, i2);
        owner.calendar.set(5, i3);
        owner.setTodayDate(owner.fromDate);
    }
}
