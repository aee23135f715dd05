package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A period date field: tapping it opens a date picker at periodCalendar; the picked date
 * (PeriodDateSetListener) is written to the field as "dd MMM yyyy".
 */
public class PeriodDateFragment extends Fragment {

    public Context context;
    public final Calendar periodCalendar = Calendar.getInstance();
    public EditText dateInput;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_period_date, container, false);
        dateInput = view.findViewById(R.id.etPeriodDate);
        updateDateField(dateInput);
        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, new PeriodDateSetListener(PeriodDateFragment.this),
                        periodCalendar.get(Calendar.YEAR), periodCalendar.get(Calendar.MONTH),
                        periodCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return view;
    }

    /** Writes periodCalendar's date into field as "dd MMM yyyy". */
    public void updateDateField(EditText field) {
        field.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(periodCalendar.getTime()));
    }
}
