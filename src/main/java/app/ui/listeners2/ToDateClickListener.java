package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Opens a date picker for the "to" date of a complaint search. The picker starts on the date the
 * screen's to-date calendar holds; the month is zero-based in both Calendar and DatePickerDialog.
 */
public final class ToDateClickListener implements View.OnClickListener {

    public final AepsSupportFragment supportFragment;
    public final ComplainSearchFragment complainFragment;

    public ToDateClickListener(AepsSupportFragment fragment) {
        this.supportFragment = fragment;
        this.complainFragment = null;
    }

    public ToDateClickListener(ComplainSearchFragment fragment) {
        this.supportFragment = null;
        this.complainFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (supportFragment != null) {
            final AepsSupportFragment owner = supportFragment;
            // The picked date goes through pickDate, which checks it against the from date.
            owner.dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    owner.toCalendar.set(Calendar.YEAR, year);
                    owner.toCalendar.set(Calendar.MONTH, month);
                    owner.toCalendar.set(Calendar.DAY_OF_MONTH, day);
                    owner.pickDate(owner.toDateInput);
                }
            };
            new DatePickerDialog(AepsSupportFragment.appContext, owner.dateSetListener,
                    owner.toCalendar.get(Calendar.YEAR), owner.toCalendar.get(Calendar.MONTH),
                    owner.toCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            ComplainSearchFragment owner = complainFragment;
            new DatePickerDialog(view.getContext(), new DateSetListener6(owner),
                    owner.toCalendar.get(Calendar.YEAR), owner.toCalendar.get(Calendar.MONTH),
                    owner.toCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
