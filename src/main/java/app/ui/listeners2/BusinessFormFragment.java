/*
 * Shows the e-PAN report for a date range. Both date fields start from one Calendar, and a single
 * watcher on them drives reloads. refreshData posts the service id and both dates, turns each
 * returned record into a text row, and calls showReport. showReport chooses between the list and
 * the error panel. The static context set in onAttach is shared by the adapter and by every
 * request, so it must be set before onCreateView runs.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.AppConstants;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Report tab of the e-PAN service: the PAN applications made between a from date and a to date.
 * Both dates open a date picker; the report loads again whenever both dates are filled.
 */
public class BusinessFormFragment extends BaseFragment {

    public static final String TAG = BusinessFormFragment.class.getSimpleName();
    /** Service id of the e-PAN tile; the report is asked for this service. */
    public static final int SERVICE_ID = 24;

    /**
     * Static and replaced on each attach; the adapter, PreferenceStore and ApiClient all use it.
     */
    public static Context context;
    /**
     * Created with the fragment, so until something changes it both fields are given the same day.
     */
    public final Calendar calendar = Calendar.getInstance();
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public DatePickerDialog.OnDateSetListener dateListener;

    /** From date: dateField is the field the from-date picker fills. */
    public EditText firstInput;
    /**
     * The same view as firstInput (aliased in onCreateView); code that uses either name edits one
     * field.
     */
    public EditText dateField;
    /** To date: dateInput is the field the to-date picker fills. */
    public EditText secondInput;
    /**
     * The same view as secondInput.
     */
    public EditText dateInput;
    public View errorView;
    public View contentView;
    public ShimmerFrameLayout shimmerView;
    public ListView reportList;
    public TextView errorText;
    public ArrayList<String> rows = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    public BusinessFormFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BusinessFormFragment.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epan_report, container, false);
        firstInput = view.findViewById(R.id.etEpanReportFromDate);
        secondInput = view.findViewById(R.id.etEpanReportToDate);
        // Aliasing keeps the picker-facing names and the request-facing names pointed at the same
        // two views.
        dateField = firstInput;
        dateInput = secondInput;
        errorView = view.findViewById(R.id.llEpanReportError);
        errorText = view.findViewById(R.id.tvEpanReportError);
        contentView = view.findViewById(R.id.llEpanReportContent);
        shimmerView = view.findViewById(R.id.shimmerEpanReport);
        reportList = view.findViewById(R.id.lvEpanReport);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows);
        reportList.setAdapter(adapter);

        // Both fields are filled before the watcher is attached, so these writes start no load;
        // the explicit refreshData below makes the first one.
        updateDateField(firstInput);
        updateDateField(secondInput);
        firstInput.setOnClickListener(new OpenDatePickerClickListener(this));
        secondInput.setOnClickListener(new DatePickerClickListener3(this));
        // One watcher instance serves both fields, so a change to either date goes through the
        // same handler.
        BusinessFormTextWatcher watcher = new BusinessFormTextWatcher(this);
        firstInput.addTextChangedListener(watcher);
        secondInput.addTextChangedListener(watcher);

        // Only the shimmer shows until showReport picks the list or the error panel.
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        shimmerView.setVisibility(View.VISIBLE);
        refreshData();
        return view;
    }

    /** Writes the calendar's date into the field as dd MMM yyyy. */
    public final void updateDateField(EditText field) {
        // Locale.US keeps the month abbreviation in English whatever the device language is,
        // matching what formatDdMmmToMdyDash reads back.
        field.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime()));
    }

    /**
     * Same effect as updateDateField; it only forwards to it.
     */
    public final void updateField(EditText field) {
        updateDateField(field);
    }

    /**
     * Loads the e-PAN report for the two dates and lists each application's transaction id,
     * status, amount and date.
     */
    public final void refreshData() {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            JSONObject body = new JSONObject();
            body.put("service_id", SERVICE_ID);
            // The displayed dd MMM yyyy text is converted by formatDdMmmToMdyDash before it is
            // sent; the server never gets the display form.
            body.put("from_date", AppUtils.formatDdMmmToMdyDash(firstInput.getText().toString().trim()));
            body.put("to_date", AppUtils.formatDdMmmToMdyDash(secondInput.getText().toString().trim()));
            String url = AppConstants.B2B_REPORTS_URL;
            Log.e(TAG, "mURL: " + url);
            // Mode 1 carries the JSON body as a string.
            ApiClient.request(context, url, 1, body.toString(), params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Rows are cleared first, so every reply, good or bad, replaces the earlier
                    // list.
                    rows.clear();
                    try {
                        // A null response skips parsing and falls to the error branch.
                        if (response != null && ResponseParser.isSuccessResponse(response)) {
                            // getJSONObject and getJSONArray throw when a key is missing, which
                            // lands in the catch. optString gives "" for a missing field, so a
                            // partial record still makes a row.
                            JSONArray data = new JSONObject(response).getJSONObject("service_response_data").getJSONArray("action_data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject row = data.getJSONObject(i);
                                rows.add(row.optString("transaction_id") + "  " + row.optString("status") + "  "
                                        + getString(R.string.rupee) + row.optString("amount") + "  " + row.optString("date"));
                            }
                            // A null message lets showReport show the list, or no_data when
                            // action_data was empty.
                            showReport(null);
                        } else {
                            // getErrorMessage is only called on a non-null response; with no
                            // server message, no_data is shown.
                            String error = response == null ? null : ResponseParser.getErrorMessage(response);
                            showReport(error != null ? error : getString(R.string.no_data));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A malformed reply or a throwing getString shows the generic error text.
                        showReport(getString(R.string.something_wrong));
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    rows.clear();
                    // The transport error text is shown when there is one, with the generic text
                    // otherwise.
                    showReport(error != null ? error : getString(R.string.something_wrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the body or the request still stops the shimmer and shows
            // the error panel.
            showReport(getString(R.string.something_wrong));
        }
    }

    /** Shows the rows, or the error panel with message when message is not null or no rows came. */
    public final void showReport(String message) {
        // The adapter is notified even on the error path, so it always matches the cleared or
        // refilled rows.
        adapter.notifyDataSetChanged();
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
        // A message wins over any rows. With no message, an empty rows list still shows the panel
        // with no_data: showReport(null) after zero records shows no_data, not an empty list.
        if (message != null || rows.isEmpty()) {
            errorText.setText(message != null ? message : getString(R.string.no_data));
            errorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }
}
