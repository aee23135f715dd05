/*
 * Opens a DatePickerDialog preset to AepsSupportFragment's fromCalendar. A new FromDateSetListener
 * is created on each click and stored on the fragment as dateSetListener. The dialog is built on
 * the fragment's static appContext, not on the clicked view's context.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class OpenAepsDatePickerClickListener implements View.OnClickListener {

    public final AepsSupportFragment owner;

    public OpenAepsDatePickerClickListener(AepsSupportFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dateSetListener = new FromDateSetListener(owner);
        (new DatePickerDialog(AepsSupportFragment.appContext,
                owner.dateSetListener,
                owner.fromCalendar.get(Calendar.YEAR),
                owner.fromCalendar.get(Calendar.MONTH),
                owner.fromCalendar.get(Calendar.DAY_OF_MONTH))
        ).show();
    }
}
