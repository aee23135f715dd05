/*
 * Handles taps on the from-date control: it installs a FromDateSetListener on the
 * DateRangeFragment and shows a DatePickerDialog opened at the owner's current calendar date.
 */
package app.payment.link;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

// Opens a date picker that sets the from date
public final class FromDatePickerClickListener implements View.OnClickListener {

    public final DateRangeFragment owner;

    public FromDatePickerClickListener(DateRangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The listener is stored on the owner, replacing any to-date listener, so the field holds
        // the listener of whichever picker was opened last.
        owner.dateSetListener = new FromDateSetListener(owner);
        DatePickerDialog dialog =
                new DatePickerDialog(owner.context, owner.dateSetListener,
                        owner.calendar.get(Calendar.YEAR),
                        owner.calendar.get(Calendar.MONTH),
                        owner.calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
