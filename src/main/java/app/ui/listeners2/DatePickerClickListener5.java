package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

public final class DatePickerClickListener5 implements View.OnClickListener {
    private final BusinessFormFragment fragment;

    public DatePickerClickListener5(BusinessFormFragment datePickerFragment) {
        this.fragment = datePickerFragment;
    }

    @Override
    public final void onClick(View view) {
        BusinessFormFragment fragment = this.fragment;
        // A new date listener replaces the previous one on each click.
        fragment.dateSetListener = new DateSetListener5(fragment);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, which
        // DatePickerDialog also expects.
        new DatePickerDialog(BusinessFormFragment.context, fragment.dateSetListener, fragment.calendar.get(1), fragment.calendar.get(2), fragment.calendar.get(5)).show();
    }
}
