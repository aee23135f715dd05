/*
 * Opens a date picker on the POS screen, starting from the fragment's calendar. A fresh
 * PosDateSetListener is stored on the fragment and passed as the picker's callback, and UiHelper
 * receives the picker and the dialog to show it.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import app.ui.util.UiHelper;

public final class ShowDatePickerClickListener implements View.OnClickListener {
    public final PosFragment host;

    public ShowDatePickerClickListener(PosFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        PosFragment owner = this.host;

        owner.dateSetListener = new PosDateSetListener(owner);

        // Calendar.DATE is the same field as DAY_OF_MONTH, and MONTH is zero-based, as the picker
        // expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(owner.context, owner.dateSetListener, owner.calendar.get(Calendar.YEAR),
                owner.calendar.get(Calendar.MONTH), owner.calendar.get(Calendar.DATE));

        UiHelper.setDatePickerMaxAndShow(datePickerDialog.getDatePicker(), datePickerDialog);
    }
}
