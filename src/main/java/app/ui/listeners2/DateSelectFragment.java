/*
 * Shows one date field taken from the chip filter layout, with its chip group hidden. The field
 * starts with the current date because calendar is created with the fragment and written out in
 * onCreateView. DatePickerOpenListener2 and DateSelectDateSetListener both work on this fragment's
 * calendar, and updateDateField writes the result back to the field.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import in.co.gurupay.R;

/**
 * A single date field whose picker (DatePickerOpenListener2) opens on the date last chosen.
 */
public class DateSelectFragment extends BaseFragment {

    public Context context;
    /**
     * Final and shared with the set listener, which changes it in place; it starts at the current
     * date and time.
     */
    public final Calendar calendar = Calendar.getInstance();
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public EditText dateField;

    public DateSelectFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chip_filter, container, false);
        dateField = view.findViewById(R.id.etChipFilterDate);
        view.findViewById(R.id.cgChipFilter).setVisibility(View.GONE);
        // Shows the current date before any pick is made.
        updateDateField(dateField);
        dateField.setOnClickListener(new DatePickerOpenListener2(this));
        return view;
    }

    /** Writes the calendar's date into the field as dd MMM yyyy. */
    public final void updateDateField(EditText field) {
        // Locale.US keeps the month as an English three-letter abbreviation after a two-digit day,
        // whatever the device language.
        field.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime()));
    }
}
