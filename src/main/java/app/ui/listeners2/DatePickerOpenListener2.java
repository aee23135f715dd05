/*
 * Opens a date picker for a DateSelectFragment, starting on the date held in the fragment's
 * calendar.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerOpenListener2
implements View.OnClickListener {

    public final DateSelectFragment dialogState;

    public DatePickerOpenListener2(DateSelectFragment fragment) {
        dialogState = fragment;
    }

    @Override
    public final void onClick(View v) {
        DateSelectFragment fragment = dialogState;
        // A fresh DateSelectDateSetListener is stored on the fragment before the dialog is built,
        // because the dialog takes its listener from that field; Calendar.MONTH is zero-based, as
        // DatePickerDialog expects.
        fragment.dateSetListener = new DateSelectDateSetListener(fragment);
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(dialogState.context, dialogState.dateSetListener, dialogState.calendar.get(Calendar.YEAR),
                        dialogState.calendar.get(Calendar.MONTH), dialogState.calendar.
                        get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

}
