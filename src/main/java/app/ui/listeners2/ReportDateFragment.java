/*
 * Shows one report date held in calendar. The label is filled from it when the view is built and
 * opens a picker on tap. The picker's listener writes the chosen day back into the same calendar
 * and then relabels.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Report date chooser: a date label that opens a picker (OpenDatePickerClickListener2) and shows
 * the picked day.
 */
public class ReportDateFragment extends BaseFragment {
    public static final String TAG = ReportDateFragment.class.getSimpleName();
    public Context context;
    /**
     * Starts at the current moment, so the label first shows today; every pick changes this one
     * instance.
     */
    public final Calendar calendar = Calendar.getInstance();
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public TextView dateText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_date, container, false);
        dateText = view.findViewById(R.id.txtReportDate);
        updateDateLabel(dateText);
        dateText.setOnClickListener(new OpenDatePickerClickListener2(this));
        return view;
    }

    /** Shows the day held in calendar as dd MMM yyyy. */
    public void updateDateLabel(TextView label) {
        // Locale.US keeps the month abbreviation in English whatever the device language is.
        label.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime()));
    }
}
