/*
 * On click, opens a date picker set to the screen's calendar date, with a new
 * LedgerDateSetListener2 for the screen as its callback. That listener is also stored in
 * screen.dateSetListener, replacing any listener from an earlier click.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import in.lorvitor.app.activity.LedgerReportScreen;

import app.ui.util.UiHelper;

import java.util.Calendar;

public final class LedgerDatePickerClickListener2 implements View.OnClickListener {
   public final LedgerReportScreen activity;

   public LedgerDatePickerClickListener2(LedgerReportScreen activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      LedgerReportScreen screen = this.activity;
      screen.dateSetListener = new LedgerDateSetListener2(screen);
      // MONTH is zero-based, as DatePickerDialog expects.
      DatePickerDialog dialog = new DatePickerDialog(screen.context, screen.dateSetListener, screen.calendar.get(Calendar.YEAR), screen.calendar.get(Calendar.MONTH), screen.calendar.get(Calendar.DAY_OF_MONTH));
      UiHelper.setDatePickerMaxAndShow(dialog.getDatePicker(), dialog);
   }
}
