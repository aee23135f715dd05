/*
 * Opens a date picker seeded from ChipSearchFragment's calendar. It first stores a new
 * FromDateSetListener as the fragment's dateSetListener so that listener receives the picked date.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class ShowDatePickerListener implements View.OnClickListener {
    public final ChipSearchFragment owner;

    public ShowDatePickerListener(ChipSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dateSetListener = new FromDateSetListener(owner);
        new DatePickerDialog(owner.context, owner.dateSetListener,
                owner.calendar.get(Calendar.YEAR), owner.calendar.get(Calendar.MONTH), owner.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
