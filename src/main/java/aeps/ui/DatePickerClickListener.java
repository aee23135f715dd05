package aeps.ui;

import android.app.DatePickerDialog;
import android.view.View;

public final class DatePickerClickListener implements View.OnClickListener {
    public final DateRangeFilter form;

    @Override
    public final void onClick(View view) {
        DateRangeFilter filter = this.form;
        // A new DateSetListener is created on each tap. The dialog opens at the calendar's year,
        // zero-based month and day of month, which are Calendar fields 1, 2 and 5.
        filter.dateSetListener = new DateSetListener(filter);
        (new DatePickerDialog(filter.context, filter.dateSetListener, filter.calendar.get(1), filter.calendar.get(2), filter.calendar.get(5))).show();
    }

    public DatePickerClickListener(DateRangeFilter form) {
        super();
        this.form = form;
    }
}
