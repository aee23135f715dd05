package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final BusinessFormFragment fragment;

    public BirthDateSetListener(BusinessFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        BusinessFormFragment businessFormFragment = this.fragment;
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The zero-based month from DatePicker
        // is stored as is.
        businessFormFragment.calendar.set(1, year);
        businessFormFragment.calendar.set(2, month);
        businessFormFragment.calendar.set(5, day);
        businessFormFragment.updateDateField(businessFormFragment.dateField);
    }
}
