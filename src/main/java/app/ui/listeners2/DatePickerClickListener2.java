/*
 * Opens a date picker dialog for the personal form on click. It first stores a new
 * DateSetListener4 in the fragment, so the chosen date goes back to that fragment.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerClickListener2 implements View.OnClickListener {
    public final PersonalFormFragment fragment;

    @Override
    public final void onClick(View v) {
        PersonalFormFragment dateFragment = this.fragment;
        // A new listener is made on each click and replaces the one stored before.
        dateFragment.dateSetListener = new DateSetListener4(dateFragment);
        // The picker opens at the fragment's current date.
        new DatePickerDialog(PersonalFormFragment.context, dateFragment.dateSetListener, dateFragment.calendar.get(Calendar.YEAR), dateFragment.calendar.get(Calendar.MONTH), dateFragment.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public DatePickerClickListener2(PersonalFormFragment fragment) {
        this.fragment = fragment;
    }
}
