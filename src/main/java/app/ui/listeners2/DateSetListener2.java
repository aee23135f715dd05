/*
 * Copies a picked date into ChipSearchFragment's calendar and then refreshes toDateInput from it,
 * so this listener serves the end-date field. Year, month and day are set separately, and the
 * dialog's zero-based month goes straight into Calendar.MONTH.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateSetListener2 implements DatePickerDialog.OnDateSetListener {
    public final ChipSearchFragment owner;

    public DateSetListener2(ChipSearchFragment chipSearchFragment) {
        owner = chipSearchFragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Update date field
        ChipSearchFragment fragment = owner;
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, monthOfYear);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fragment.updateDateField(owner.toDateInput);
    }
}
