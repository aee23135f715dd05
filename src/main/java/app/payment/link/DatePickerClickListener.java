package app.payment.link;

import android.app.DatePickerDialog;
import android.view.View;

public final class DatePickerClickListener implements View.OnClickListener {
    public final CreateQrFragment owner;

    public DatePickerClickListener(CreateQrFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CreateQrFragment owner = this.owner;
        // Each click creates a new DateSetListener and stores it on owner.
        owner.dateListener = new DateSetListener(owner);
        // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, so the dialog
        // opens at owner.calendar's date.
        new DatePickerDialog(CreateQrFragment.context, owner.dateListener, owner.calendar.get(1), owner.calendar.get(2), owner.calendar.get(5)).show();
    }
}
