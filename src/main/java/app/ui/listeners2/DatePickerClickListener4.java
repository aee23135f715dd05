package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

public final class DatePickerClickListener4 implements View.OnClickListener {
    public final ComplaintScreen owner;

    @Override
    public final void onClick(View it) {
        // A fresh listener is made on each click. 1, 2 and 5 are Calendar.YEAR, MONTH and
        // DAY_OF_MONTH, so the dialog opens on the owner's calendar date.
        this.owner.dateListener = new DatePickedListener(this.owner);
        (new DatePickerDialog(ComplaintScreen.context, this.owner.dateListener, this.owner.calendar.get(1), this.owner.calendar.get(2), this.owner.calendar.get(5))).show();
    }

    public DatePickerClickListener4(ComplaintScreen owner) {
        this.owner = owner;
    }
}
