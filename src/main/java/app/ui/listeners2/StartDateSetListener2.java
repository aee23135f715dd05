/*
 * Writes the date picked in a DatePickerDialog into PersonalFormFragment's calendar, then
 * refreshes the fragment's date field.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class StartDateSetListener2 implements DatePickerDialog.OnDateSetListener {
    public final PersonalFormFragment fragment;

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        PersonalFormFragment fragment = this.fragment;
        // The month stays zero-based, as the picker reports it.
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Runs after all three fields are set, so the field shows the complete new date. Picking
        // the 5th of March sets MONTH to 2 and DAY_OF_MONTH to 5.
        fragment.updateDateField(fragment.dateField);
    }

    public StartDateSetListener2(PersonalFormFragment dateFragment) {
        this.fragment = dateFragment;
    }
}
