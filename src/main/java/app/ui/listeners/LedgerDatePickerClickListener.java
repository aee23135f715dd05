/*
 * Opens a date picker on click, starting at the date held in the screen's calendar, and reports
 * the pick to a new date-set listener stored on the screen.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import in.lorvitor.app.activity.LedgerReportScreen;

import app.ui.util.UiHelper;

import java.util.Calendar;

/**
 * Opens a date picker when the pick-date button is tapped.
 */
public final class LedgerDatePickerClickListener implements View.OnClickListener {

    public final LedgerReportScreen screen;

    public LedgerDatePickerClickListener(LedgerReportScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // A fresh listener is created on each click and kept on the screen, replacing the earlier
        // one.
        screen.dateSetListener = new LedgerDateSetListener(screen);

        DatePickerDialog dialog = new DatePickerDialog(
                screen.context,
                screen.dateSetListener,
                screen.calendar.get(Calendar.YEAR),
                screen.calendar.get(Calendar.MONTH),
                screen.calendar.get(Calendar.DAY_OF_MONTH));

        UiHelper.setDatePickerMaxAndShow(dialog.getDatePicker(), dialog);
    }
}
