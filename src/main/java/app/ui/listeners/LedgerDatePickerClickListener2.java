package app.ui.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import in.lorvitor.app.activity.LedgerReportScreen;

import app.ui.util.UiHelper;

public final class LedgerDatePickerClickListener2 implements View.OnClickListener {
   public final LedgerReportScreen activity;

   public LedgerDatePickerClickListener2(LedgerReportScreen activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View it) {
      LedgerReportScreen screen = this.activity;
      // Each click stores a new date-set listener, so the field always belongs to the latest
      // dialog.
      screen.dateSetListener = new LedgerDateSetListener2(screen);
      // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, in the order
      // DatePickerDialog expects.
      DatePickerDialog dialog = new DatePickerDialog(screen.context, screen.dateSetListener, screen.calendar.get(1), screen.calendar.get(2), screen.calendar.get(5));
      UiHelper.setDatePickerMaxAndShow(dialog.getDatePicker(), dialog);
   }
}
