package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Date chosen for the saving account report's to date: stored in the fragment's toCalendar and written
 * to its to field when the range stays valid (SavingAccountReportFragment.pickDate).
 */
public final class SavingDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final SavingAccountReportFragment fragment;

    public SavingDateSetListener(SavingAccountReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        fragment.toCalendar.set(year, month, dayOfMonth);
        fragment.pickDate(fragment.toDateInput);
    }
}
