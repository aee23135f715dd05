/*
 * Loads a date-ranged, status-filtered transaction report from a remote endpoint and shows it in a
 * list. onAttach stores the context, and onCreate uses it to read the bearer token and the
 * x-data-enc-cred value from AepsPreferences. onViewCreated binds the views and starts both date
 * fields at today. onResume and chip changes then call fetchReport, which posts the status id and
 * the two dates as JSON. The reply is parsed into UserProfile rows in the transactions list that
 * the adapter shares. The shimmer, the list and the error panel are swapped so that one of them is
 * in view.
 */
package app.aeps.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import app.core.NetworkUtils;
import app.aeps.adapter.ReportAdapter;
import app.model.UserProfile;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ApiCallback;
import app.aeps.util.RequestSender;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;
import com.bumptech.glide.Glide;
import app.ui.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the chip group's listener, so picking a status chip starts a new fetch.
 */
public class AepsReportFragment extends AepsBaseFragment implements ChipGroup.OnCheckedChangeListener {
    public static final String TAG = AepsReportFragment.class.getSimpleName();

    /**
     * Set in onAttach and used afterwards for preferences, toasts, resources, Glide and the
     * adapter.
     */
    public Context context;

    public EditText fromDate;
    public EditText toDate;
    public ChipGroup statusChips;
    public RecyclerView reportRecycler;
    public ReportAdapter reportAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * The adapter is built over this same list, so the callback clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    public ArrayList<UserProfile> transactions = new ArrayList<>();

    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle;
    public MaterialTextView errorSubtitle;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * setPickedDate formats whatever date this calendar holds, so a picker must set it before that
     * call.
     */
    public final Calendar calendar = Calendar.getInstance();
    public SimpleDateFormat dateFormat;
    public DatePickerDialog.OnDateSetListener dateListener;

    /**
     * The chip to restore when the group reports that nothing is checked; it is updated only when
     * a real chip id arrives.
     */
    public int lastCheckedId = View.NO_ID;

    /**
     * Read once in onCreate and sent as request headers on every fetch.
     */
    public String xDataCred, authToken;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Must be stored here, because onCreate reads preferences through this context.
        this.context = context;
        getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on context already being set by onAttach.
        AepsPreferences appPreference = new AepsPreferences(context);
        authToken = appPreference.getUserToken();
        xDataCred = appPreference.getUserRandom();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aeps_report, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches whenever the fragment resumes and both dates are filled. After onViewCreated,
        // both fields hold today's date, so the first resume loads today's report. If no chip is
        // checked, getCheckedChipId gives View.NO_ID, which statusIdForChip maps to 0.
        if ((!UiHelper.isEditTextEmptyTrimmed(fromDate) && !UiHelper.isEditTextEmptyTrimmed(toDate)))
            fetchReport(statusIdForChip(statusChips.getCheckedChipId()),
                    UiUtils.formatSlashedDate(fromDate.getText().toString().trim()), UiUtils.formatSlashedDate(toDate.getText().toString().trim()));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConstraintLayout rootView = view.findViewById(R.id.aeps_report_root_view);

        toDate = view.findViewById(R.id.aeps_report_to_date);
        fromDate = view.findViewById(R.id.aeps_report_from_date);

        statusChips = view.findViewById(R.id.aeps_report_chip_group);
        // With single selection, getCheckedChipId identifies the one active status.
        statusChips.setSingleSelection(true);

        // Both fields are filled before the text watchers are added below, so these initial values
        // do not fire them.
        toDate.setText(UiUtils.formatDayMonthYear(UiUtils.getTodayDate()));
        fromDate.setText(UiUtils.formatDayMonthYear(UiUtils.getTodayDate()));

        fromDate.setOnClickListener(new StartDatePickerListener(this));
        toDate.setOnClickListener(new EndDatePickerListener(this));

        fromDate.addTextChangedListener(new FieldsTextWatcher(this));
        toDate.addTextChangedListener(new ChipFieldsTextWatcher(this));

        errorLayout = view.findViewById(R.id.ll_error);
        // The error panel and the shimmer start hidden; fetchReport decides which of them to show.
        errorLayout.setVisibility(View.GONE);

        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubtitle = errorLayout.findViewById(R.id.labelErrorSubTitle);


        shimmerLayout = view.findViewById(R.id.aeps_shimmer_transactions);
        shimmerLayout.setVisibility(View.GONE);

        reportRecycler = view.findViewById(R.id.rv_aeps_report);
        reportRecycler.setHasFixedSize(true);
        layoutManager = UiHelper.configureRecyclerLayout(reportRecycler
                , 20, RecyclerView.VERTICAL, false);
        reportRecycler.setLayoutManager(layoutManager);
        reportRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the shared transactions list, not a copy made here.
        reportAdapter = new ReportAdapter(context, transactions);
        reportRecycler.setAdapter(reportAdapter);

        // Attached last, once every view the handler touches has been bound.
        statusChips.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int selectedId) {
        // NO_ID arrives when the user unchecks the only checked chip in this single-selection
        // group.
        if (selectedId == View.NO_ID) {
            // Keep one chip selected: re-check the previous one
            chipGroup.check(lastCheckedId);
        } else {
            // The dates are passed through formatSlashedDate before being sent. An empty field
            // only raises a toast.
            if (UiHelper.isEditTextEmptyTrimmed(fromDate) || UiHelper.isEditTextEmptyTrimmed(toDate))
                Toast.makeText(context, "Fill all fields.", Toast.LENGTH_SHORT).show();
            else
                fetchReport(statusIdForChip(selectedId),
                        UiUtils.formatSlashedDate(fromDate.getText().toString().trim()), UiUtils.formatSlashedDate(toDate.getText().toString()).trim());

            // Recorded even when the toast was shown, so this chip is the one restored later.
            lastCheckedId = selectedId;
        }
    }

    /**
     * Maps a chip to the request's status_id: all 0, successful 1, pending 2, rejected 3, refunded
     * 4. Any other id, including View.NO_ID, falls back to 0, the same as "all".
     */
    public final int statusIdForChip(int chipId) {
        if (chipId == R.id.aeps_report_chip_all)
            return 0;
        else if (chipId == R.id.aeps_report_chip_successful)
            return 1;
        else if (chipId == R.id.aeps_report_chip_rejected)
            return 3;
        else if (chipId == R.id.aeps_report_chip_refunded)
            return 4;
        else if (chipId == R.id.aeps_report_chip_pending)
            return 2;
        else return 0;
    }

    /**
     * Callers pass dates already converted by formatSlashedDate. Each exit path (the callback, no
     * network, or an exception) stops the shimmer and reveals either the list or the error panel.
     */
    public final void fetchReport(final int status, String fromDate, String toDate) {
        try {
            errorLayout.setVisibility(View.GONE);
            reportRecycler.setVisibility(View.GONE);
            // The shimmer started here acts as the "load in progress" flag. Each later branch
            // checks isShimmerStarted before swapping views, so views change only while it runs.
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + authToken);
            headers.put("x-data-enc-cred", xDataCred);

            HashMap<String, String> params = new HashMap<>();
            // If building the JSON fails, the body stays an empty string and the request is still
            // sent.
            String mRequestBody = "";
            try {
                JSONObject json = new JSONObject();
                // service_id is the same constant on every request; only status and the dates
                // vary.
                json.put("service_id", 7);
                json.put("status_id", status);
                json.put("from_date", fromDate);
                json.put("to_date", toDate);
                mRequestBody = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "mRequestBody: " + mRequestBody);
            Log.e(TAG, "mURL: " + "https://api.example/api/b2b-reports/get-b2b-reports");
            // Without a network, no request is made and the no-internet message replaces the
            // shimmer.
            if (NetworkUtils.isNetworkAvailable(context))
                RequestSender.sendJsonRequest(context, "https://api.example/api/b2b-reports/get-b2b-reports", Request.Method.POST, mRequestBody, params, headers, new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Old rows are dropped before any branch below runs, including the error
                        // branches.
                        transactions.clear();
                        try {
                            // A null or empty reply is treated as "no data", not as an error.
                            if (result != null && !result.equalsIgnoreCase("")) {
                                Log.e("onSuccessResponse: ", result);
                                // responseData is expected to be a JSON object holding an
                                // action_data array. If the key is missing, getJSONArray throws,
                                // and the outer catch shows the generic error.
                                if (ServiceResponseParser.isSuccess(result)) {
                                    String responseData = ServiceResponseParser.getResponseData(result);
                                    JSONObject data = new JSONObject(responseData);
                                    JSONArray action_data = data.getJSONArray("action_data");

                                    if (action_data.length() != 0) {

                                        for (int i = 0; i < action_data.length(); i++) {
                                            try {
                                                JSONObject object = action_data.getJSONObject(i);
                                                // JSONObject.get throws JSONException for a missing
                                                // key, so one absent field sends the whole row to
                                                // the catch below.
                                                transactions.add(new UserProfile(
                                                        String.valueOf(object.get("transaction_id") != null ? object.get("transaction_id") : ""),
                                                        String.valueOf(object.get("rrn_number") != null ? object.get("rrn_number") : ""),
                                                        String.valueOf(object.get("transaction_type") != null ? object.get("transaction_type") : ""),
                                                        String.valueOf(object.get("status") != null ? object.get("status") : ""),
                                                        String.valueOf(object.get("source") != null ? object.get("source") : ""),
                                                        String.valueOf(object.get("aadhar_number") != null ? object.get("aadhar_number") : ""),
                                                        String.valueOf(object.get("date") != null ? object.get("date") : ""),
                                                        String.valueOf(object.get("amount") != null ? object.get("amount") : ""),
                                                        String.valueOf(object.get("tds") != null ? object.get("tds") : ""),
                                                        String.valueOf(object.get("user_name") != null ? object.get("user_name") : ""),
                                                        String.valueOf(object.get("commission") != null ? object.get("commission") : "")
                                                ));
                                            } catch (JSONException e) {
                                                // A failed row shows the error only if the shimmer
                                                // is still running, and the loop goes on. For
                                                // example, if row 1 of 3 fails, rows 0 and 2 are
                                                // still added and notified, but the error stays in
                                                // view. This is because the shimmer check after the
                                                // loop then fails and the list is never revealed.
                                                e.printStackTrace();
                                                if (shimmerLayout.isShimmerStarted()) {
                                                    shimmerLayout.stopShimmer();
                                                    shimmerLayout.setVisibility(View.GONE);
                                                    reportRecycler.setVisibility(View.GONE);
                                                    errorLayout.setVisibility(View.VISIBLE);

                                                    showError(context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", getResources().getString(R.string.something_wrong));
                                                }
                                            }
                                        }
                                        // Called once after the loop, so the adapter sees every
                                        // row added in this pass.
                                        reportAdapter.notifyDataSetChanged();
                                        if (shimmerLayout.isShimmerStarted()) {
                                            shimmerLayout.stopShimmer();
                                            shimmerLayout.setVisibility(View.GONE);
                                            errorLayout.setVisibility(View.GONE);
                                            reportRecycler.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // An empty array gives the no-data message.
                                        Log.e(TAG, "onSuccess: null Array");
                                        if (shimmerLayout.isShimmerStarted()) {
                                            shimmerLayout.stopShimmer();
                                            shimmerLayout.setVisibility(View.GONE);
                                            reportRecycler.setVisibility(View.GONE);
                                            errorLayout.setVisibility(View.VISIBLE);

                                            showError(context.getResources().getDrawable(R.drawable.ic_no_data), "No Data Found", context.getResources().getString(R.string.no_data));
                                        }
                                    }
                                } else {
                                    // When the parser returns no message, no view changes here and
                                    // the shimmer keeps running.
                                    String errorMessage = ServiceResponseParser.getErrorMessage(result);
                                    if (errorMessage != null) {
                                        Log.e(TAG, "onSuccess: " + errorMessage);
                                        if (shimmerLayout.isShimmerStarted()) {
                                            shimmerLayout.stopShimmer();
                                            shimmerLayout.setVisibility(View.GONE);
                                            reportRecycler.setVisibility(View.GONE);
                                            errorLayout.setVisibility(View.VISIBLE);

                                            showError(context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
                                        }
                                    }
                                }
                            } else {
                                Log.e(TAG, "onSuccess: null response");
                                if (shimmerLayout.isShimmerStarted()) {
                                    shimmerLayout.stopShimmer();
                                    shimmerLayout.setVisibility(View.GONE);
                                    reportRecycler.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);

                                    showError(context.getResources().getDrawable(R.drawable.ic_no_data), "No data found", "Ohh... No Data Found.");
                                }
                            }
                        } catch (Exception e) {
                            // Catches failures such as malformed responseData JSON and shows the
                            // generic error.
                            e.printStackTrace();
                            if (shimmerLayout.isShimmerStarted()) {
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                reportRecycler.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);

                                showError(context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", getResources().getString(R.string.something_wrong));
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The same null rule applies: a null message leaves the shimmer running.
                        UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, TAG);
                        if (errorMessage != null) {
                            if (shimmerLayout.isShimmerStarted()) {
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                reportRecycler.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);

                                showError(context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
                            }
                        }
                    }
                });
            else if (shimmerLayout.isShimmerStarted()) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                reportRecycler.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

                showError(context.getResources().getDrawable(R.drawable.ic_no_internet), context.getResources().getString(R.string.no_internet), "Please check your internet settings.");
            }
        } catch (Exception e) {
            // Covers exceptions thrown while preparing or sending the request, before any
            // callback.
            e.printStackTrace();
            if (shimmerLayout.isShimmerStarted()) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                reportRecycler.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

                showError(context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", getResources().getString(R.string.something_wrong));
            }
        }
    }

    /**
     * Only fills the panel's content; callers make errorLayout visible themselves.
     */
    public final void showError(Drawable image, String title, String subTitle) {
        // The icon loads through Glide; the title and subtitle are set directly.
        Glide.with(context).load(image).into(errorImage);
        errorTitle.setText(title);
        errorSubtitle.setText(subTitle);
    }

    /**
     * Writes the calendar's date into one of the two fields after a check. A new from-date is kept
     * only when UiUtils.isDateAfter returns true for (new from, current to). A new to-date needs
     * true for (current from, new to), so the earlier date is always passed first. On false, a
     * toast is shown and the field is unchanged. Any other EditText is ignored.
     */
    public final void setPickedDate(EditText editText) {
        // Recreated on each call. Locale.US keeps the MM/dd/yyyy output independent of the device
        // locale before formatDayMonthYear converts it.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        if (editText.equals(fromDate)) {
            if (UiUtils.isDateAfter(UiUtils.formatDayMonthYear(dateFormat.format(calendar.getTime())), toDate.getText().toString().trim()))
                editText.setText(UiUtils.formatDayMonthYear(dateFormat.format(calendar.getTime())));
            else
                Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
        } else if (editText.equals(toDate)) {
            if (UiUtils.isDateAfter(UiHelper.trimmedText(fromDate), UiUtils.formatDayMonthYear(dateFormat.format(calendar.getTime()))))
                editText.setText(UiUtils.formatDayMonthYear(dateFormat.format(calendar.getTime())));
            else
                Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
        }
    }
}
