/*
 * Builds a date picker for PersonalFormFragment seeded from its calendar. A new ToDateSetListener
 * is stored as the fragment's dateListener and passed to the dialog.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import app.ui.util.UiHelper;

import java.util.Calendar;

public final class DatePickerFieldListener implements View.OnClickListener {
    public final PersonalFormFragment owner;

    public DatePickerFieldListener(PersonalFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dateListener = new ToDateSetListener(owner);
        DatePickerDialog datePickerDialog = new DatePickerDialog(owner.context, owner.dateListener,
                owner.calendar.get(Calendar.YEAR),
                owner.calendar.get(Calendar.MONTH),
                owner.calendar.get(Calendar.DAY_OF_MONTH));
        // show() is not called here; the dialog and its picker are both handed to
        // UiHelper.setDatePickerMaxAndShow.
        UiHelper.setDatePickerMaxAndShow(datePickerDialog.getDatePicker(), datePickerDialog);
    }
}
