package aeps.ui;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final DateRangeFilter form;

    @Override
    public final void onClick(View view) {
        DateRangeFilter filter = this.form;
        // A new DateSetListener is created on each tap. The dialog opens at the calendar's year,
        // zero-based month and day of month.
        filter.dateSetListener = new DateSetListener(filter);
        (new DatePickerDialog(filter.context, filter.dateSetListener, filter.calendar.get(Calendar.YEAR), filter.calendar.get(Calendar.MONTH), filter.calendar.get(Calendar.DAY_OF_MONTH))).show();
    }

    public DatePickerClickListener(DateRangeFilter form) {
        super();
        this.form = form;
    }
}
