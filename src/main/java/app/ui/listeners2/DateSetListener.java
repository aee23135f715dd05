/*
 * Writes the date picked in a dialog into ChipFragment's calendar and then refreshes dateInput
 * from it. The dialog's zero-based month matches Calendar.MONTH, so it is stored unchanged. The
 * calendar's time fields are not touched.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ChipFragment owner;

    public DateSetListener(ChipFragment chipFragment) {
        owner = chipFragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Update date field
        ChipFragment fragment = owner;
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, monthOfYear);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fragment.updateDateField(owner.dateInput);
    }
}
