/*
 * Opens a date picker seeded with the year, month and day of BusinessFormFragment's calendar,
 * after storing a new DateSetListener5 as the fragment's dateListener so it receives the picked
 * date.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerClickListener3 implements View.OnClickListener {
    public final BusinessFormFragment owner;

    public DatePickerClickListener3(BusinessFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dateListener = new DateSetListener5(owner);
        new DatePickerDialog(owner.context, owner.dateListener,
                owner.calendar.get(Calendar.YEAR),
                owner.calendar.get(Calendar.MONTH),
                owner.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
