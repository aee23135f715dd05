/*
 * Opens a date picker preset to the end date fragment's calendar, using the static
 * EndDateFragment.context. The picked date goes to a new EndDateSetListener stored on the
 * fragment.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class EndDatePickerClickListener implements View.OnClickListener {
    public final EndDateFragment fragment;

    @Override
    public final void onClick(View v) {
        EndDateFragment fragment = this.fragment;
        fragment.dateSetListener = new EndDateSetListener(fragment);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
        // unchanged.
        new DatePickerDialog(EndDateFragment.context, fragment.dateSetListener, fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH), fragment.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public EndDatePickerClickListener(EndDateFragment endDateFragment) {
        this.fragment = endDateFragment;
    }
}
