/*
 * Loads the micro-ATM report for a date range and shows it as rows of four strings, or an error
 * panel. Both date fields share one calendar and are watched by PersonalFormTextWatcher, which
 * triggers reloads. The first load is posted 400 ms after the view is built, with the shimmer
 * running meanwhile. Every reply, whether success, failure or exception, ends in showReport, which
 * stops the shimmer and picks the list or the error panel.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * History tab of the Fingpay micro-ATM dashboard: the micro-ATM transactions (service 19) between a
 * from date and a to date. Both dates open a date picker; the report loads again whenever both
 * dates are filled.
 */
public class PersonalFormFragment extends BaseFragment {
    public static final String TAG = PersonalFormFragment.class.getSimpleName();

    /**
     * Static and set in onAttach; refreshData and the reply handlers read it for the request and
     * for string resources.
     */
    public static Context context;
    /** One calendar behind both pickers; the names are those the listeners use. */
    public final Calendar calendar = Calendar.getInstance();
    public final Calendar dateCalendar = calendar;
    public final Calendar dateParts = calendar;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public DatePickerDialog.OnDateSetListener dateListener;

    /** From date: dateField is the field the from-date picker fills. */
    public EditText firstInput;
    public EditText dateField;
    /** To date: dateInput is the field the to-date picker fills. */
    public EditText secondInput;
    public EditText dateInput;
    public View errorView;
    public View loadingView;
    public ShimmerFrameLayout submitView;
    public RecyclerView reportList;
    public MaterialTextView errorTitle, errorSubTitle;
    /**
     * Each row is transaction id, status, date and amount as strings; refreshData clears and
     * refills it, and showReport notifies the adapter after every change.
     */
    public ArrayList<String[]> rows = new ArrayList<>();
    public WithdrawReportFragment.RowAdapter adapter;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_e2_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.etE2ListSearch).setVisibility(View.GONE);
        // Pull to refresh is switched off; reloads come from the date fields instead.
        view.findViewById(R.id.swipeE2List).setEnabled(false);
        firstInput = view.findViewById(R.id.etE2ListFromDate);
        dateField = firstInput;
        secondInput = view.findViewById(R.id.etE2ListToDate);
        dateInput = secondInput;
        errorView = view.findViewById(R.id.llE2ListError);
        errorTitle = view.findViewById(R.id.tvE2ListErrorTitle);
        errorSubTitle = view.findViewById(R.id.tvE2ListErrorSubTitle);
        // The swipe layout doubles as loadingView; showReport shows it only when there are rows.
        loadingView = view.findViewById(R.id.swipeE2List);
        submitView = view.findViewById(R.id.shimmerE2List);
        reportList = view.findViewById(R.id.rvE2List);
        reportList.setLayoutManager(new LinearLayoutManager(context));
        // The row mapper just casts, since every item in rows is already a String[].
        adapter = new WithdrawReportFragment.RowAdapter(rows, item -> (String[]) item);
        reportList.setAdapter(adapter);

        // Both fields get the calendar's date, today on first open, before the watcher is
        // attached, so these writes trigger no reload.
        updateDateField(firstInput);
        updateDateField(secondInput);
        firstInput.setOnClickListener(new DatePickerShowListener(this));
        secondInput.setOnClickListener(new DatePickerFieldListener(this));
        PersonalFormTextWatcher watcher = new PersonalFormTextWatcher(this);
        firstInput.addTextChangedListener(watcher);
        secondInput.addTextChangedListener(watcher);

        // Start in the loading state: error panel and list hidden, shimmer running until
        // showReport stops it.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        submitView.setVisibility(View.VISIBLE);
        submitView.startShimmer();
        new Handler().postDelayed(new DeferredRefreshTask(this), 400L);
    }

    /** Writes the calendar's date into the field as dd MMM yyyy. */
    public final void updateDateField(EditText field) {
        field.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime()));
    }

    public final void loadData() {
        refreshData();
    }

    /**
     * Loads the micro-ATM report for the two dates and lists each transaction's id, status, date
     * and amount.
     */
    public final void refreshData() {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // Both dates are read as shown (dd MMM yyyy) and converted by
            // AppUtils.formatDdMmmToMdyDash before going into the service 19 payload.
            String body = RequestPayloads.service19ReportPayload(0,
                    AppUtils.formatDdMmmToMdyDash(firstInput.getText().toString().trim()),
                    AppUtils.formatDdMmmToMdyDash(secondInput.getText().toString().trim()));
            String url = AppConstants.B2B_REPORTS_URL;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.POST, body, params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared first so a new reply never adds to the previous one's rows.
                    rows.clear();
                    try {
                        if (response != null && ResponseParser.isSuccessResponse(response)) {
                            JSONArray data = new JSONObject(response).getJSONObject("service_response_data").getJSONArray("action_data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject row = data.getJSONObject(i);
                                // optString gives an empty string for a missing key, so an
                                // incomplete row is still listed; the amount gets the rupee sign
                                // in front.
                                rows.add(new String[]{"Micro ATM  " + row.optString("transaction_id"), row.optString("status"),
                                        row.optString("date"), context.getString(R.string.rupee) + row.optString("amount")});
                            }
                            // A success with an empty array also ends on the error panel, since
                            // showReport treats no rows as no data.
                            showReport(null);
                        } else {
                            String error = response == null ? null : ResponseParser.getErrorMessage(response);
                            // A refusal shows the server's message, or the no-data text when there
                            // is none.
                            showReport(error != null ? error : context.getString(R.string.no_data));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure part way through may leave some rows, but the message
                        // still forces the error panel.
                        showReport(context.getString(R.string.something_wrong));
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    // Cleared so the adapter is not left holding the last period's rows.
                    rows.clear();
                    showReport(error != null ? error : context.getString(R.string.something_wrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when building or sending the request throws; no reply will follow, so the
            // shimmer is stopped here.
            showReport(context.getString(R.string.something_wrong));
        }
    }

    /** Shows the rows, or the error panel with message when message is not null or no rows came. */
    public final void showReport(String message) {
        // The adapter is refreshed even when the error panel wins, so the list stays in step with
        // rows.
        adapter.notifyDataSetChanged();
        submitView.stopShimmer();
        submitView.setVisibility(View.GONE);
        if (message != null || rows.isEmpty()) {
            // The title is the same for an empty report and for an error; only the subtitle tells
            // them apart.
            errorTitle.setText("No Data Found");
            errorSubTitle.setText(message != null ? message : context.getString(R.string.no_data));
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }
}
