/*
 * Copies the date picked in the dialog into the screen's shared calendar, then has the screen
 * update its from-date field.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import in.lorvitor.app.activity.LedgerReportScreen;

import java.util.Calendar;

/**
 * Stores the picked date and updates the date field.
 */
public final class LedgerDateSetListener2 implements DatePickerDialog.OnDateSetListener {

    public final LedgerReportScreen screen;

    public LedgerDateSetListener2(LedgerReportScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based like Calendar.MONTH, so it needs no adjustment; all
        // three fields are set before selectDate is called.
        screen.calendar.set(Calendar.YEAR, year);
        screen.calendar.set(Calendar.MONTH, month);
        screen.calendar.set(Calendar.DAY_OF_MONTH, day);

        screen.selectDate(screen.fromDateField);
    }
}
