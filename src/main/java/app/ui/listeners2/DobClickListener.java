package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Opens a date picker for the customer's date of birth. The picked date is written as dd-MM-yyyy,
 * and the owner records that a date was picked and the age in whole years it gives today.
 */
public class DobClickListener implements View.OnClickListener {

    public final InsuranceCustomerDetailsFragment owner;

    public DobClickListener(InsuranceCustomerDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(owner.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar dob = Calendar.getInstance();
                dob.set(year, month, dayOfMonth);
                int age = today.get(Calendar.YEAR) - year;
                if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
                    age--;
                }
                owner.dobField.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(dob.getTime()));
                owner.dobSelected = true;
                owner.age = age;
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        dialog.show();
    }
}
