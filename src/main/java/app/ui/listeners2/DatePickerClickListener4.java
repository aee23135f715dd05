package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerClickListener4 implements View.OnClickListener {
    public final ComplaintScreen owner;

    @Override
    public final void onClick(View v) {
        // A fresh listener is made on each click. The dialog opens on the owner's calendar date.
        this.owner.dateListener = new DatePickedListener(this.owner);
        (new DatePickerDialog(ComplaintScreen.context, this.owner.dateListener, this.owner.calendar.get(Calendar.YEAR), this.owner.calendar.get(Calendar.MONTH), this.owner.calendar.get(Calendar.DAY_OF_MONTH))).show();
    }

    public DatePickerClickListener4(ComplaintScreen owner) {
        this.owner = owner;
    }
}
