/*
 * Receives the date picked in a DatePickerDialog on the ledger report screen. It writes the year,
 * month and day into the screen's calendar, then calls selectDate with the to-date field.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import in.lorvitor.app.activity.LedgerReportScreen;

import java.util.Calendar;

public final class LedgerDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final LedgerReportScreen screen;

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        LedgerReportScreen ledgerReportScreen = this.screen;
        // monthOfYear is zero-based, as is Calendar.MONTH, so it is stored unchanged; for example,
        // March arrives as 2.
        ledgerReportScreen.calendar.set(Calendar.YEAR, year);
        ledgerReportScreen.calendar.set(Calendar.MONTH, monthOfYear);
        ledgerReportScreen.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        ledgerReportScreen.selectDate(ledgerReportScreen.toDateField);
    }

    public LedgerDateSetListener(LedgerReportScreen screen) {
        this.screen = screen;
    }
}
