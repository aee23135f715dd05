/*
 * Handles a picked date of birth for CustomerDetailsFragment2. It writes the day into the
 * fragment's date field as dd-MMM-yyyy, stores the age in whole years in fragment.age and clears
 * the error on dobLayout.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSetListener7 implements DatePickerDialog.OnDateSetListener {
    public final CustomerDetailsFragment2 fragment;

    public DateSetListener7(CustomerDetailsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        try {
            // getInstance starts at the current moment and set changes only the date fields, so
            // the time of day stays. monthOfYear is zero-based as DatePicker reports it, which is
            // also what Calendar.set expects.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy");

            String selectedDate = dateFormat.format(calendar.getTime());
            String displayDate = displayFormat.format(calendar.getTime());
            // The field is written before the age is worked out, so a later exception leaves the
            // new text next to the previous age.
            fragment.dateField.setText(displayDate);
            SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");

            dateFormat3.format(calendar.getTime());

            // age in whole years from the selected date
            Calendar today = Calendar.getInstance();
            today.setTime(new Date());
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date pickedDate = myFormat.parse(selectedDate);
            Date now = new Date();
            long diff = now.getTime() - pickedDate.getTime();
            int numOfDays = (int) (diff / (1000 * 60 * 60 * 24)); // days
            // Years are counted from the calendar fields, so the age goes up on the anniversary
            // day itself. A future day gives an age of zero or less.
            int nYears = today.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            // Example: a picked year 30 years back in a month later than the current one gives 30
            // minus 1, which is 29, while the same month and day as today gives 30.
            if (today.get(Calendar.MONTH) < calendar.get(Calendar.MONTH)
                    || (today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH))) {
                nYears--;
            }
            System.out.println("Number of years is:" + nYears);     // years
            fragment.age = nYears;
            Log.e(CustomerDetailsFragment2.TAG, "diff_today: " + String.valueOf(today.get(Calendar.YEAR)));
            Log.e(CustomerDetailsFragment2.TAG, "diff_today_time: " + today.getTime());
            Log.e(CustomerDetailsFragment2.TAG, "diff_calendar: " + String.valueOf(calendar.get(Calendar.YEAR)));
            Log.e(CustomerDetailsFragment2.TAG, "diff_calendar_time: " + calendar.getTime());
            Log.e(CustomerDetailsFragment2.TAG, "diff_numOfDays: " + String.valueOf(nYears));
            // The error is cleared only after age is set, so a failure above keeps any earlier
            // error on the layout.
            fragment.dobLayout.setError(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
