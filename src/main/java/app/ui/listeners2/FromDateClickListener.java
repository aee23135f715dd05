package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Opens a date picker for the "from" date of a complaint search. The picker starts on the date the
 * screen's calendar holds; the month is zero-based in both Calendar and DatePickerDialog.
 */
public final class FromDateClickListener implements View.OnClickListener {

    public final ComplainSearchFragment complainFragment;
    public final ComplaintSearchFragment complaintFragment;

    public FromDateClickListener(ComplainSearchFragment fragment) {
        this.complainFragment = fragment;
        this.complaintFragment = null;
    }

    public FromDateClickListener(ComplaintSearchFragment fragment) {
        this.complainFragment = null;
        this.complaintFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (complainFragment != null) {
            final ComplainSearchFragment owner = complainFragment;
            // Stores the picked date in fromCalendar and shows it as yyyy-MM-dd.
            new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    owner.fromCalendar.set(Calendar.YEAR, year);
                    owner.fromCalendar.set(Calendar.MONTH, month);
                    owner.fromCalendar.set(Calendar.DAY_OF_MONTH, day);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    owner.fromDate.setText(sdf.format(owner.fromCalendar.getTime()));
                }
            }, owner.fromCalendar.get(Calendar.YEAR), owner.fromCalendar.get(Calendar.MONTH),
                    owner.fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            final ComplaintSearchFragment owner = complaintFragment;
            // Replaced on every click, because the picker takes the listener from the fragment
            // field. The picked date goes through pickDate, which checks it against the to date.
            owner.dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    owner.calendar.set(Calendar.YEAR, year);
                    owner.calendar.set(Calendar.MONTH, month);
                    owner.calendar.set(Calendar.DAY_OF_MONTH, day);
                    owner.pickDate(owner.fromDate);
                }
            };
            new DatePickerDialog(ComplaintSearchFragment.appContext, owner.dateSetListener,
                    owner.calendar.get(Calendar.YEAR),
                    owner.calendar.get(Calendar.MONTH),
                    owner.calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
