/*
 * Opens a date picker preset to the year, month and day in the owner's dateParts. A new
 * DateSetListener2 is stored on the owner, and the dialog reports the picked date to it.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerOpenListener implements View.OnClickListener {
    public final ChipSearchFragment owner;

    public DatePickerOpenListener(ChipSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dateSetListener = new DateSetListener2(owner);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no offset is applied.
        DatePickerDialog datePickerDialog = new DatePickerDialog(owner.context, owner.dateSetListener,
                owner.dateParts.get(Calendar.YEAR),
                owner.dateParts.get(Calendar.MONTH),
                owner.dateParts.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
