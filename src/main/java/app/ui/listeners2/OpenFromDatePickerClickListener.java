package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Opens the "from" date picker of the support screen, starting on the date fromCalendar holds.
 * The picked date is checked and shown by FormScreen2DateSetListener.
 */
public final class OpenFromDatePickerClickListener implements View.OnClickListener {

    public final AepsSupportFragment owner;

    public OpenFromDatePickerClickListener(AepsSupportFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dateSetListener = new FormScreen2DateSetListener(owner);
        new DatePickerDialog(AepsSupportFragment.appContext, owner.dateSetListener,
                owner.fromCalendar.get(Calendar.YEAR),
                owner.fromCalendar.get(Calendar.MONTH),
                owner.fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
