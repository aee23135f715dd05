/*
 * Opens a date picker for a ComplaintSearchFragment, starting on the date held in the fragment's
 * calendar.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerShowListener2
implements View.OnClickListener {

    public final ComplaintSearchFragment pickerHost;

    public DatePickerShowListener2(ComplaintSearchFragment searchFragment) {
        pickerHost = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        // The new ComplaintDateSetListener is stored before the dialog is built, since the dialog
        // reads it from the field; the context is the static ComplaintSearchFragment.appContext,
        // not one held by this instance.
        pickerHost.dateSetListener = new ComplaintDateSetListener(pickerHost);
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(ComplaintSearchFragment.appContext, pickerHost.dateSetListener,
                        pickerHost.calendar.get(Calendar.YEAR),
                        pickerHost.calendar.get(Calendar.MONTH),
                        pickerHost.calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

}
