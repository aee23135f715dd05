/*
 * Builds a report of payment-link transactions between two dates that are written out as
 * dd/MM/yyyy text. onViewCreated binds the views, fills both date fields from the shared calendar,
 * and wires up the pickers and the search button. search then posts the two field texts as
 * from_date and to_date and replaces the list with what the server returns. The calendar and the
 * two TextViews are the state that the picker listeners and search share, so the text in a field,
 * not the calendar, is what gets sent.
 */
package app.payment.link;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.api2.ApiUrls;
import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.dmt.util.SessionPrefs;
import app.model2.Transaction;
import app.payments.ui.TransactionAdapter;
import app.response.ApiClient;
import in.co.gurupay.R;

/**
 * Payment acceptance report between a from and a to date (picked with FromDatePickerClickListener
 * and ToDatePickerClickListener).
 */
public class DateRangeFragment extends Fragment {
    public Context context;
    /**
     * Starts at the current moment, so both fields show today's date until a picker changes them.
     */
    public Calendar calendar = Calendar.getInstance();
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public TextView fromDateView;
    public TextView toDateView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Backing list for the adapter; search clears and refills it on every reply that arrives.
     */
    public ArrayList<Transaction> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pa_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity serves as the context for the layout manager, the adapter, the dialogs
        // and the request.
        context = getActivity();
        fromDateView = view.findViewById(R.id.tvFromDate);
        toDateView = view.findViewById(R.id.tvToDate);
        recyclerView = view.findViewById(R.id.rvPaReport);
        progressBar = view.findViewById(R.id.pbProgress);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        fromDateView.setOnClickListener(new FromDatePickerClickListener(this));
        toDateView.setOnClickListener(new ToDatePickerClickListener(this));
        // Both fields start from the same calendar value, so a search made without picking sends
        // the same date as from_date and to_date.
        updateDisplay(fromDateView);
        updateDisplay(toDateView);
        view.findViewById(R.id.btnPaReportSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /** Writes the picked date (calendar) into view as dd/MM/yyyy. */
    public void updateDisplay(TextView view) {
        // Locale.US keeps ASCII digits whatever the device locale is; day 5 of the third month
        // prints as 05/03 followed by the four-digit year, which is the form search sends.
        view.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(calendar.getTime()));
    }

    public void search() {
        try {
            // Shown before the request; both callbacks hide it again.
            progressBar.setVisibility(View.VISIBLE);
            // The instance is not kept; it is built from the context before the static
            // getUserToken call reads the token.
            new SessionPrefs(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
            JSONObject body = new JSONObject();
            // The displayed text is sent as it is, so the server receives dd/MM/yyyy strings.
            body.put("from_date", fromDateView.getText().toString());
            body.put("to_date", toDateView.getText().toString());
            ApiClient.request(context, ApiUrls.paymentLinkSearchUrl, Request.Method.POST, body.toString(), new HashMap<String, String>(), headers,
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            progressBar.setVisibility(View.GONE);
                            // Cleared before the success check, so an unsuccessful reply also
                            // empties the report.
                            items.clear();
                            if (ResponseParser.isSuccess(response)) {
                                ArrayList<Transaction> found = ResponseParser.parseTransactions(response);
                                if (found != null) {
                                    items.addAll(found);
                                }
                            } else {
                                String error = ResponseParser.getErrorMessage(response);
                                if (error != null && !error.isEmpty()) {
                                    MessageUtils.showMessage(context, "Error", error, 0);
                                }
                            }
                            // A new adapter is set each time rather than notifying an old one,
                            // which also covers the first search, since onViewCreated sets no
                            // adapter.
                            recyclerView.setAdapter(new TransactionAdapter(context, items));
                        }

                        @Override
                        public void onError(String error) {
                            // After a network error the list is left as it was.
                            progressBar.setVisibility(View.GONE);
                            if (error != null && !error.isEmpty()) {
                                MessageUtils.showMessage(context, "Error", error, 0);
                            }
                        }
                    });
        } catch (Exception e) {
            // body.put can throw JSONException; it ends up here and is only logged.
            e.printStackTrace();
        }
    }
}
