package aeps.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The from-date picker of the Aadhaar Pay report: stores the picked day in the calendar and
 * writes it into the from-date field.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DateRangeFilter filter;

    public DateSetListener(DateRangeFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        filter.calendar.set(year, month, dayOfMonth);
        filter.showSelectedDate(filter.fromDateEditText);
    }
}
