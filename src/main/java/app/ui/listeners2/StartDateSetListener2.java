package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class StartDateSetListener2 implements DatePickerDialog.OnDateSetListener {
    public final PersonalFormFragment fragment;

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        PersonalFormFragment fragment = this.fragment;
        // Fields 1, 2 and 5 are Calendar YEAR, MONTH and DAY_OF_MONTH. The month stays zero-based,
        // as the picker reports it.
        fragment.calendar.set(1, year);
        fragment.calendar.set(2, month);
        fragment.calendar.set(5, dayOfMonth);
        fragment.updateDateField(fragment.dateField);
    }

    public StartDateSetListener2(PersonalFormFragment dateFragment) {
        this.fragment = dateFragment;
    }
}
