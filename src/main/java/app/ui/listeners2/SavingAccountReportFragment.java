/*
 * Shows a saving-account report filtered by a date range and a single status chip. onCreateView
 * wires the two date fields, starts a shimmer with RefreshRunnable posted 400 ms later, and
 * requests the status chips, whose reply goes to ChipsResponseListener. Each chip change calls
 * loadReport, which posts the service id, the chosen status and the reformatted dates, then
 * switches between shimmer, list and error panel according to the reply. pickDate checks a newly
 * picked date against the other field with isAfterDate before writing it.
 */
package app.ui.listeners2;

import app.core.NetworkUtils;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppConstants;
import app.api2.RequestPayloads;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import app.model.PayoutRecord;
import app.model.StatusOption;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.adapter.SavingAccountReportAdapter;
import app.ui.util.UiHelper;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class SavingAccountReportFragment extends BaseFragment implements ChipGroup.OnCheckedChangeListener {

    public static final String TAG = SavingAccountReportFragment.class.getSimpleName();
    /**
     * Sent as service_id in the report body; onCreateView sets it before any chip change can call
     * loadReport.
     */
    public int serviceId;
    public Context context;
    public RecyclerView reportList;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle;
    public MaterialTextView errorSubtitle;
    /**
     * Backing list handed to reportAdapter. loadReport clears and refills this same list in place,
     * so the adapter never needs a new list.
     */
    public ArrayList<PayoutRecord> dataList = new ArrayList<>();
    public SavingAccountReportAdapter reportAdapter;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public EditText fromDateInput;
    public EditText toDateInput;
    /**
     * pickDate formats these calendars to validate and write a picked from or to date.
     */
    public final Calendar fromCalendar = Calendar.getInstance();
    public final Calendar toCalendar = Calendar.getInstance();
    /**
     * Recreated on every pickDate call with the MM/dd/yyyy pattern in the US locale.
     */
    public SimpleDateFormat dateFormat;
    public ShimmerFrameLayout loadingShimmer;
    public ChipGroup statusChips;
    /**
     * Status options from the chip request. loadReport matches the checked chip's view id against
     * each option's numeric id.
     */
    public ArrayList<StatusOption> statuses = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * Last chip id seen by onCheckedChanged, restored when the current chip is unchecked so that
     * one chip stays selected. It is NO_ID until the first chip change.
     */
    public int lastCheckedChipId = View.NO_ID;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saving_account_report, container, false);

        serviceId = 32;

        ConstraintLayout root = view.findViewById(R.id.clSavingAccountReportRoot);
        toDateInput = view.findViewById(R.id.etToDateSavingAccountReport);
        fromDateInput = view.findViewById(R.id.etFromDateSavingAccountReport);
        statusChips = view.findViewById(R.id.cgSavingAccountReport);
        // With single selection, onCheckedChanged receives one chip id, or NO_ID when the checked
        // chip is cleared.
        statusChips.setSingleSelection(true);

        UiHelper.setTextFromCurrent(toDateInput);
        UiHelper.setTextFromCurrent(fromDateInput);
        fromDateInput.setOnClickListener(new ShowDateDialogClickListener(this));

        toDateInput.setOnClickListener(new DatePickerClickListener6(this));

        fromDateInput.addTextChangedListener(new FillFieldsWatcher(this));

        toDateInput.addTextChangedListener(new ToDateFieldsWatcher(this));

        errorLayout =  view.findViewById(R.id.ll_error);
        errorLayout.setVisibility(View.GONE);
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubtitle = errorLayout.findViewById(R.id.labelErrorSubTitle);

        loadingShimmer = (ShimmerFrameLayout) view.findViewById(R.id.saving_account_report_shimmer);
        loadingShimmer.setVisibility(View.GONE);
        reportList =  view.findViewById(R.id.rvSavingAccountReport);
        reportList.setHasFixedSize(true);
        layoutManager = UiHelper.configureRecyclerLayout(reportList, 20, LinearLayout.VERTICAL, false);
        reportList.setLayoutManager(layoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());

        reportAdapter = new SavingAccountReportAdapter(context, dataList);
        reportList.setAdapter(reportAdapter);

        //Shimmer
        errorLayout.setVisibility(View.GONE);
        reportList.setVisibility(View.GONE);
        loadingShimmer.setVisibility(View.VISIBLE);
        UiHelper.startShimmerAnimation(loadingShimmer).postDelayed(new RefreshRunnable(this), 400L);

        //fetch saving account chips
        statusChips.setOnCheckedChangeListener(this);
        // The chip listener is set before the chips are fetched. The chip request has an empty
        // body, while the report request has a JSON body.
        try {
            PreferenceStore preferenceStore = new PreferenceStore(getActivity());

            HashMap<String, String> params = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + preferenceStore.getUserToken());
            // The literal "false" is appended directly to the chips URL.
            String mURL = AppConstants.SAVING_ACCOUNT_CHIPS_URL + "false";
            Log.e(TAG, "mURL: " + mURL);
            // Unlike loadReport, this request is sent without a network check, and any exception
            // while building it is only printed.
            ApiClient.request(getActivity(), mURL, Request.Method.GET,
                    "", params, headers, new ChipsResponseListener(SavingAccountReportFragment.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * on chip selected
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // NO_ID means the user unchecked the current chip, so the previous chip is checked again
        // and nothing else happens on this call.
        if(checkedId == View.NO_ID){
            group.check(lastCheckedChipId);
            return;
        }
        // If either date is blank, only a toast appears and no request is sent, yet
        // lastCheckedChipId still moves to the new chip.
        if(UiHelper.isEditTextEmptyTrimmed(fromDateInput) || UiHelper.isEditTextEmptyTrimmed(toDateInput)){
            Toast.makeText(context, "Fill all fields", Toast.LENGTH_SHORT).show();
        }
        else {
            // The shimmer replaces both list and error panel until loadReport's callbacks decide
            // what to show.
            errorLayout.setVisibility(View.GONE);
            reportList.setVisibility(View.GONE);
            loadingShimmer.setVisibility(View.VISIBLE);
            loadingShimmer.startShimmer();
            loadReport(serviceId);
        }
        lastCheckedChipId = checkedId;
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
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds a JSON body from serviceId, the checked chip's status and both dates, and posts it
     * only when the network is available. Every outcome ends with either the list or the error
     * panel visible, the error panel filled through showMessage. An exception while preparing the
     * request reaches the outer catch, which shows the generic error.
     */
    public final void loadReport(int serviceId) {
        try {
            // statusId stays 0 when no status id equals the checked chip's view id, for example
            // before the chips load. If the checked chip id is 5 and a status has id "5",
            // status_id becomes 5. A non-numeric status id throws here and reaches the outer
            // catch.
            int statusId = 0;
            for(int i=0; i<statuses.size(); i++){
                int chipId = statusChips.getCheckedChipId();
                if(chipId == Integer.parseInt(statuses.get(i).id)){
                    statusId = Integer.parseInt(statuses.get(i).id);
                    break;
                }
            }
            // Trimmed field text goes through formatDdMmmToSlashYmd before being sent as from_date
            // and to_date.
            String fromDate = AppUtils.formatDdMmmToSlashYmd(fromDateInput.getText().toString().trim());
            String toDate = AppUtils.formatDdMmmToSlashYmd(toDateInput.getText().toString().trim());

            PreferenceStore preferenceStore = new PreferenceStore(context);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + preferenceStore.getUserToken());

            HashMap<String, String> params = new HashMap<>();
            // If building the JSON fails, the body stays empty and the request is still sent.
            String mRequestBody = "";
            try {
                JSONObject payload = new JSONObject();
                payload.put("service_id", serviceId);
                payload.put("status_id",  statusId);
                payload.put("from_date", fromDate);
                payload.put("to_date", toDate);
                mRequestBody = payload.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "mRequestBody: "+  mRequestBody);
            String mURL = AppConstants.SAVING_ACCOUNT_REPORT_URL;
            Log.e(TAG, "mURL: "+  mURL);

            if (NetworkUtils.isNetworkAvailable(context)) {
                ApiClient.request(context, mURL, Request.Method.POST,
                        mRequestBody, params, headers, new ResponseListener() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // The list is cleared and shown before the reply is examined,
                                    // so later branches decide whether it stays visible.
                                    dataList.clear();
                                    errorLayout.setVisibility(View.GONE);
                                    reportList.setVisibility(View.VISIBLE);
                                    loadingShimmer.setVisibility(View.GONE);
                                    loadingShimmer.stopShimmer();
                                    Log.e("onSuccessResponse: ", response);
                                    // An empty or blank body is treated as no data and shown with
                                    // the no-data image and text, unlike a failure reply.
                                    if (response != null && !response.trim().isEmpty()) {
                                        if (ResponseParser.isSuccessResponse(response)) {
                                            dataList.addAll(ResponseParser.getPayoutRecords(response));
                                            reportAdapter.notifyDataSetChanged();
                                            if (loadingShimmer.isShimmerStarted()) {
                                                loadingShimmer.stopShimmer();
                                                loadingShimmer.setVisibility(View.GONE);
                                            }
                                            errorLayout.setVisibility(View.GONE);
                                            reportList.setVisibility(View.VISIBLE);
                                        } else {
                                            reportList.setVisibility(View.GONE);
                                            errorLayout.setVisibility(View.VISIBLE);
                                            // A failure reply without a message shows the error
                                            // panel with whatever image and text it held before.
                                            String errorMessage = ResponseParser.getErrorMessage(response);
                                            if (errorMessage != null) {
                                                showMessage(context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
                                            }
                                        }
                                    } else {
                                        String error = "onSuccess: null response";
                                        Log.e(TAG, error);

                                        if (loadingShimmer.isShimmerStarted()) {
                                            loadingShimmer.stopShimmer();
                                            loadingShimmer.setVisibility(View.GONE);
                                        }
                                        reportList.setVisibility(View.GONE);
                                        errorLayout.setVisibility(View.VISIBLE);
                                        showMessage(context.getResources().getDrawable(R.drawable.ic_no_data), "No data found", getResources().getString(R.string.no_data));
                                    }
                                } catch (Exception e) {
                                    // An exception while parsing or updating views shows the
                                    // generic something-wrong message.
                                    e.printStackTrace();
                                    if (loadingShimmer.isShimmerStarted()) {
                                        loadingShimmer.stopShimmer();
                                        loadingShimmer.setVisibility(View.GONE);
                                    }
                                    reportList.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                    showMessage(context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", getResources().getString(R.string.something_wrong));
                                }
                            }

                            @Override
                            public void onError(String error) {
                                UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);

                                // A null error changes nothing: the shimmer keeps running and the
                                // panels stay as they were.
                                if (error != null) {
                                    if (loadingShimmer.isShimmerStarted()) {
                                        loadingShimmer.stopShimmer();
                                        loadingShimmer.setVisibility(View.GONE);
                                    }
                                    reportList.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                    showMessage(context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", error);
                                }
                            }
                        });
            } else {
                //No Internet
                if (loadingShimmer.isShimmerStarted()) {
                    // Without a network no request is sent, and the no-internet message is shown
                    // in the error panel.
                    loadingShimmer.stopShimmer();
                    loadingShimmer.setVisibility(View.GONE);
                }
                reportList.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                showMessage(context.getResources().getDrawable(R.drawable.ic_no_internet), context.getResources().getString(R.string.no_internet), "Please check your internet settings.");

            }
        } catch (Exception e) {
            //Error
            e.printStackTrace();
            if (loadingShimmer.isShimmerStarted()) {
                loadingShimmer.stopShimmer();
                loadingShimmer.setVisibility(View.GONE);
            }
            reportList.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            showMessage(context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", getResources().getString(R.string.something_wrong));
        }
    }

    /**
     * Fills the error panel: Glide loads the drawable into errorImage and both texts are set.
     * Callers make the panel visible themselves.
     */
    public final void showMessage(Drawable drawable, String title, String message) {
        Glide.with(context).load(drawable).into(errorImage);
        errorTitle.setText(title);
        errorSubtitle.setText(message);
    }

    /**
     * Validates a newly picked date against the other field and writes it only when the to date
     * stays strictly after the from date, otherwise showing a toast. For the from field, the
     * formatted from calendar is compared with the to field's text as entered. For the to field,
     * the to calendar is formatted as MM/dd/yyyy and converted with formatMdyToDdMmm, then
     * compared with the from field's text.
     */
    public final void pickDate(EditText editText) {
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // View does not override equals, so this is an identity check, and an EditText other than
        // the two date fields is ignored.
        if (editText.equals(fromDateInput)) {
            String fromDate = UiHelper.formatCalendarDate(fromCalendar, dateFormat);
            boolean isAfter = isAfterDate(fromDate, toDateInput.getText().toString().trim());

            if (isAfter) {
                UiHelper.setCalendarFormattedText(fromCalendar, dateFormat, editText);
            } else {
                Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        } else if (editText.equals(toDateInput)) {
            String fromDate = UiHelper.trimmedText(fromDateInput);
            String toDate = dateFormat.format(toCalendar.getTime());
            toDate = AppUtils.formatMdyToDdMmm(toDate);
            boolean isAfter = isAfterDate(fromDate, toDate);

            if (isAfter) {
                UiHelper.setCalendarFormattedText(toCalendar, dateFormat, editText);
            } else {
                Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses both strings as "dd MMM yyyy" in the US locale and returns true only when the to date
     * is strictly later. Equal dates give false, so choosing the same day for both fields is
     * rejected. Any parse failure, including a null string, is swallowed and also gives false.
     */
    public static boolean isAfterDate(String fromDateStr, String toDateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            Date toDate = sdf.parse(toDateStr);
            Date fromDate = sdf.parse(fromDateStr);
            if (toDate.after(fromDate)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
