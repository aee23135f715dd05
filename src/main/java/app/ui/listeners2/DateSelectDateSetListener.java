package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Copies the picked date into the fragment's calendar and refreshes its date field. DatePicker
 * months are zero-based, like Calendar.MONTH.
 */
public final class DateSelectDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final DateSelectFragment fragment;

    public DateSelectDateSetListener(DateSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        fragment.updateDateField(fragment.dateField);
    }
}
