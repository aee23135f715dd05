/*
 * Handles a birth date chosen in a date picker for CustomerDetailsFragment2. It shows the date as
 * dd-MMM-yyyy in the date of birth field, stores an age in whole 365-day years in owner.age, and
 * clears the field's error. The date is formatted to yyyy-MM-dd and parsed back, so the age is
 * measured from midnight of the picked day.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DobDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final CustomerDetailsFragment2 owner;


    public DobDatePickerListener(CustomerDetailsFragment2 customerDetailsFragment2) {
        this.owner = customerDetailsFragment2;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // Format the selected date as yyyy-MM-dd
            Calendar newDate = Calendar.getInstance();
            // monthOfYear is zero-based, matching Calendar.set; the time of day stays at the
            // current time.
            newDate.set(year, monthOfYear, dayOfMonth);
            String fDate = new SimpleDateFormat("yyyy-MM-dd").format(newDate.getTime());
            String showDate = new SimpleDateFormat("dd-MMM-yyyy").format(newDate.getTime());
            // Show the date in the EditText (as dd-MMM-yyyy)
            owner.dobField.setText(showDate);
            new SimpleDateFormat("yyyy-MM-dd").format(newDate.getTime());
            // If parsing throws here, the field already shows the new date, but owner.age keeps
            // its old value and the error is not cleared.
            getDifferenceDays(fDate, newDate);
            owner.dobField.setError(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDifferenceDays(String pickDate, Calendar newDate) throws ParseException {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        Date pickedDate = new SimpleDateFormat("yyyy-MM-dd").parse(pickDate);
        Date now = new Date();

        // Whole days since the picked date, then whole years of 365 days
        int days = (int) ((now.getTime() - pickedDate.getTime()) / (1000 * 60 * 60 * 24));
        // Leap days are ignored: a date exactly 1000 days back gives age 2, and a date less than
        // 365 days in the future gives a negative day count that truncates to 0.
        int age = days / 365;
        System.out.println("Number of years is:" + age);

        owner.age = age;
        Log.e(CustomerDetailsFragment2.TAG, "diff_today: " + String.valueOf(today.get(Calendar.YEAR)));
        Log.e(CustomerDetailsFragment2.TAG, "diff_today_time: " + today.getTime());

        Log.e(CustomerDetailsFragment2.TAG, "diff_calendar: " + String.valueOf(newDate.get(Calendar.YEAR)));
        Log.e(CustomerDetailsFragment2.TAG, "diff_calendar_time: " + newDate.getTime());

        Log.e(CustomerDetailsFragment2.TAG, "diff_numOfDays: " + String.valueOf(age));
    }
}
