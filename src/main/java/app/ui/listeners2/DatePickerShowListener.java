/*
 * Builds a date picker from the year, month and day in the owner's dateParts. A fresh
 * DateSetListener4 is stored on the owner and passed to the dialog as its callback.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import app.ui.util.UiHelper;

public final class DatePickerShowListener implements View.OnClickListener {
    public final PersonalFormFragment owner;

    public DatePickerShowListener(PersonalFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dateSetListener = new DateSetListener4(owner);
        DatePickerDialog datePickerDialog = new DatePickerDialog(owner.context, owner.dateSetListener,
                owner.dateParts.get(Calendar.YEAR),
                owner.dateParts.get(Calendar.MONTH),
                owner.dateParts.get(Calendar.DAY_OF_MONTH));
        // This method never calls show itself. Both the inner DatePicker and the dialog are handed
        // to UiHelper.setDatePickerMaxAndShow.
        UiHelper.setDatePickerMaxAndShow(datePickerDialog.getDatePicker(), datePickerDialog);
    }
}
