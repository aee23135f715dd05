package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PosFragment owner;

    public EndDateSetListener(PosFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        PosFragment owner = this.owner;
        // The same Calendar fields are set; the picker's zero-based month matches Calendar, so no
        // adjustment is needed.
        owner.calendar.set(1, year);
        owner.calendar.set(2, month);
        owner.calendar.set(5, day);
        owner.pickDate(owner.endDateField);
    }
}
