/*
 * On click, opens a date picker preset to CreateQrFragment's calendar and hands the chosen date to
 * a DateSetListener for that fragment.
 */
package app.payment.link;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final CreateQrFragment owner;

    public DatePickerClickListener(CreateQrFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CreateQrFragment owner = this.owner;
        // Each click creates a new DateSetListener and stores it on the owner, replacing the
        // previous one.
        owner.dateListener = new DateSetListener(owner);
        // The dialog opens at owner.calendar's date.
        new DatePickerDialog(CreateQrFragment.context, owner.dateListener, owner.calendar.get(Calendar.YEAR), owner.calendar.get(Calendar.MONTH), owner.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
