package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Date chosen for the saving account report's from date: stored in the fragment's fromCalendar and written
 * to its from field when the range stays valid (SavingAccountReportFragment.pickDate).
 */
public final class SavingReportDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final SavingAccountReportFragment fragment;

    public SavingReportDateSetListener(SavingAccountReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        fragment.fromCalendar.set(year, month, dayOfMonth);
        fragment.pickDate(fragment.fromDateInput);
    }
}
