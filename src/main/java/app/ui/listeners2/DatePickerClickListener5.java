/*
 * Each click opens a DatePickerDialog set to the date held in the fragment's calendar. The
 * callback is a new DateSetListener5, stored on the fragment as dateSetListener. The dialog is
 * built with the static BusinessFormFragment.context.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerClickListener5 implements View.OnClickListener {
    private final BusinessFormFragment fragment;

    public DatePickerClickListener5(BusinessFormFragment datePickerFragment) {
        this.fragment = datePickerFragment;
    }

    @Override
    public final void onClick(View view) {
        BusinessFormFragment fragment = this.fragment;
        fragment.dateSetListener = new DateSetListener5(fragment);
        // MONTH is zero-based, which DatePickerDialog also expects.
        new DatePickerDialog(BusinessFormFragment.context, fragment.dateSetListener, fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH), fragment.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
