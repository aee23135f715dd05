/*
 * Builds the report screen: both date fields start at today, a single-select chip group picks the
 * status, and the first load and every chip change post the service id, status id and both dates
 * to REPORT_URL with bearer token and encrypted credential headers. Each entry of the response's
 * action_data array becomes a row in the list that ReportAdapter shows, and emptyText shows a
 * no-data note, the server's error or a failure message. A date picked in a picker is placed in
 * its field only if showSelectedDate's order check passes.
 */
package aeps.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.chip.ChipGroup;

import app.aeps.adapter.ReportAdapter;
import app.aeps.util.ApiCallback;
import app.aeps.util.RequestSender;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;
import app.api.AlertHelper;
import app.api.CredentialsHolder;
import app.model.UserProfile;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Aadhaar Pay report: transactions between a from and a to date, filtered by the status chip.
 * Rows come from /b2b-reports/get-b2b-reports for the Aadhaar Pay service (28).
 */
public class DateRangeFilter extends Fragment {
    public static final String TAG = DateRangeFilter.class.getSimpleName();
    public static final String REPORT_URL = "https://api.example/api/b2b-reports/get-b2b-reports";
    /**
     * Sent as service_id in every request body and handed to the adapter.
     */
    public static final int SERVICE_ID = 28;

    public Context context;
    /**
     * One calendar is shared by both pickers: each picker opens on the last day stored in it, and
     * showSelectedDate formats whatever it holds, so a listener must set it before calling
     * showSelectedDate.
     */
    public final Calendar calendar = Calendar.getInstance();
    public EditText fromDateEditText, toDateEditText;
    /** The date field the open picker writes into. */
    public EditText dateEditText;
    public ChipGroup chipGroup;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * The adapter holds this same list; onSuccess clears and refills it in place and then notifies
     * the adapter.
     */
    public ArrayList<UserProfile> rows = new ArrayList<>();
    public ReportAdapter adapter;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Kept from onAttach for the pickers, adapter, requests and toasts.
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aadhar_pay_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fromDateEditText = view.findViewById(R.id.ap_report_from_date);
        toDateEditText = view.findViewById(R.id.ap_report_to_date);
        chipGroup = view.findViewById(R.id.ap_report_chip_group);
        recyclerView = view.findViewById(R.id.rv_ap_report);
        emptyText = view.findViewById(R.id.ap_report_empty);
        // Both fields start on the same formatted day, so the first load covers only today.
        String today = UiUtils.formatDayMonthYear(UiUtils.getTodayDate());
        fromDateEditText.setText(today);
        toDateEditText.setText(today);
        fromDateEditText.setOnClickListener(new DatePickerClickListener(this));
        // Records the to field in dateEditText before showing the picker, which opens on the
        // calendar's current day.
        toDateEditText.setOnClickListener(v -> {
            dateEditText = toDateEditText;
            new DatePickerDialog(context, new DatePickerListener(this), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        fromDateEditText.addTextChangedListener(new ChipFormTextWatcher(this));
        toDateEditText.addTextChangedListener(new ChipSearchTextWatcher(this));
        // At most one chip can be checked; an id that matches no status chip maps to status 0, all
        // statuses.
        chipGroup.setSingleSelection(true);
        // The field texts pass through AlertHelper.formatDate before being sent, the same as the
        // initial load below.
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> applyFilter(statusIdForChip(checkedId),
                AlertHelper.formatDate(fromDateEditText.getText().toString().trim()),
                AlertHelper.formatDate(toDateEditText.getText().toString().trim())));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReportAdapter(context, rows);
        // Both values are set before setAdapter, so the first bind already sees them.
        adapter.complaintScreen = in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity.class;
        adapter.serviceId = SERVICE_ID;
        recyclerView.setAdapter(adapter);
        // The first load asks for every status (0) for today alone.
        applyFilter(0, AlertHelper.formatDate(today), AlertHelper.formatDate(today));
    }

    /** Chip ids to the service's status_id: all 0, successful 1, pending 2, rejected 3, refunded 4. */
    public int statusIdForChip(int chipId) {
        // For example, checking the pending chip sends status_id 2.
        if (chipId == R.id.ap_report_chip_successful) {
            return 1;
        } else if (chipId == R.id.ap_report_chip_pending) {
            return 2;
        } else if (chipId == R.id.ap_report_chip_rejected) {
            return 3;
        } else if (chipId == R.id.ap_report_chip_refunded) {
            return 4;
        }
        return 0;
    }

    /** Writes the calendar's date into the field, keeping from before to. */
    public void showSelectedDate(EditText editText) {
        // Formatting the calendar as MM/dd/yyyy with Locale.US keeps the digits and order fixed
        // whatever the device locale, before formatDayMonthYear turns the text into the same form
        // the fields started with.
        String picked = UiUtils.formatDayMonthYear(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime()));
        // The picked day is compared with the other field through isDateAfter, the from field
        // against the to date and the to field against the from date, with the arguments in
        // opposite order in each case.
        boolean ordered = editText == fromDateEditText
                ? !UiUtils.isDateAfter(toDateEditText.getText().toString().trim(), picked)
                : !UiUtils.isDateAfter(picked, fromDateEditText.getText().toString().trim());
        // When the check fails, a toast shows and the field keeps its earlier text.
        if (ordered) {
            editText.setText(picked);
        } else {
            Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
        }
    }

    /** Loads the report rows for the status and date range. */
    public void applyFilter(int status, String fromDate, String toDate) {
        // The token and encrypted credential are read fresh on each request.
        CredentialsHolder credentials = new CredentialsHolder(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + credentials.getToken());
        headers.put("x-data-enc-cred", credentials.getEncCred());
        // If building the JSON fails, the body stays empty and the request is still sent.
        String body = "";
        try {
            JSONObject json = new JSONObject();
            json.put("service_id", SERVICE_ID);
            json.put("status_id", status);
            json.put("from_date", fromDate);
            json.put("to_date", toDate);
            body = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "mRequestBody: " + body);
        // The params map is empty; the auth values travel only in the headers.
        RequestSender.sendJsonRequest(context, REPORT_URL, Request.Method.POST, body, new HashMap<String, String>(), headers, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Clearing first means any success callback, even one carrying a server error,
                // leaves the list holding only this response's rows.
                rows.clear();
                try {
                    if (ServiceResponseParser.isSuccess(response)) {
                        // getJSONArray throws when action_data is missing, which lands in the
                        // catch below and shows the something_wrong message.
                        JSONArray data = new JSONObject(ServiceResponseParser.getResponseData(response)).getJSONArray("action_data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject row = data.getJSONObject(i);
                            // optString gives an empty string for an absent key, so a row missing
                            // a field shows a blank instead of failing.
                            rows.add(new UserProfile(row.optString("transaction_id"), row.optString("rrn_number"),
                                    row.optString("transaction_type"), row.optString("status"), row.optString("source"),
                                    row.optString("aadhar_number"), row.optString("date"), row.optString("amount"),
                                    row.optString("tds"), row.optString("user_name"), row.optString("commission")));
                        }
                        // emptyText is blanked when rows exist, so an older message does not stay
                        // above the list.
                        emptyText.setText(rows.isEmpty() ? getString(R.string.no_data) : "");
                    } else {
                        emptyText.setText(ServiceResponseParser.getErrorMessage(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emptyText.setText(getString(R.string.something_wrong));
                }
                // Runs on every success path, including after a parse failure, so rows added
                // before an exception are still shown.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                // An error leaves rows and the adapter untouched, so the previous results stay on
                // screen beneath the message.
                emptyText.setText(message);
            }
        });
    }
}
