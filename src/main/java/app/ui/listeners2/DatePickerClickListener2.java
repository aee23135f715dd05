package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

public final class DatePickerClickListener2 implements View.OnClickListener {
    public final PersonalFormFragment fragment;

    @Override
    public final void onClick(View v) {
        PersonalFormFragment dateFragment = this.fragment;
        // A new listener is created on each click and stored on the fragment.
        dateFragment.dateSetListener = new DateSetListener4(dateFragment);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens at the
        // fragment's current date.
        new DatePickerDialog(PersonalFormFragment.context, dateFragment.dateSetListener, dateFragment.calendar.get(1), dateFragment.calendar.get(2), dateFragment.calendar.get(5)).show();
    }

    public DatePickerClickListener2(PersonalFormFragment fragment) {
        this.fragment = fragment;
    }
}
