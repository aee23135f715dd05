package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final ComplaintScreen fragment;

    public DatePickedListener(ComplaintScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        ComplaintScreen complaintScreen = this.fragment;
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The month is zero-based, as
        // DatePicker delivers it, so it is set unchanged.
        complaintScreen.calendar.set(1, year);
        complaintScreen.calendar.set(2, month);
        complaintScreen.calendar.set(5, day);
        complaintScreen.updateDate(complaintScreen.dateView);
    }
}
