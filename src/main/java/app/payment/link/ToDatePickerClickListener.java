/*
 * Handles taps on the to-date control: it installs a ToDateSetListener on the DateRangeFragment
 * and shows a DatePickerDialog opened at the owner's current calendar date.
 */
package app.payment.link;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

// Opens a date picker that sets the to date
public final class ToDatePickerClickListener implements View.OnClickListener {

    public final DateRangeFragment owner;

    public ToDatePickerClickListener(DateRangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Replaces any listener set by the from-date picker; because both pickers read the same
        // calendar, the dialog opens on whichever date was picked last.
        owner.dateSetListener = new ToDateSetListener(owner);
        DatePickerDialog dialog =
                new DatePickerDialog(owner.context, owner.dateSetListener,
                        owner.calendar.get(Calendar.YEAR),
                        owner.calendar.get(Calendar.MONTH),
                        owner.calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
