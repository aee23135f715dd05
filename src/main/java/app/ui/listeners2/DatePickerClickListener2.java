package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

public final class DatePickerClickListener2 implements View.OnClickListener {
    public final DateFragment fragment;

    @Override
    public final void onClick(View v) {
        DateFragment dateFragment = this.fragment;
        // A new listener is created on each click and stored on the fragment.
        dateFragment.dateSetListener = new DateSetListener4(dateFragment);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens at the
        // fragment's current date.
        new DatePickerDialog(DateFragment.context, dateFragment.dateSetListener, dateFragment.calendar.get(1), dateFragment.calendar.get(2), dateFragment.calendar.get(5)).show();
    }

    public DatePickerClickListener2(DateFragment fragment) {
        this.fragment = fragment;
    }
}
