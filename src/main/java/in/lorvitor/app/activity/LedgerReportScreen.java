/*
 * Shows a ledger report for a chosen date range. The user picks a from and a to date in two text
 * fields, and fetchReport POSTs them as a "Ledger" report request with the user's bearer token,
 * passing the reply to LedgerResponseListener built with this screen. onCreate wires the date
 * fields' click and text-change listeners, hides the error view and sets up the RecyclerView with
 * a ReceiptConfig adapter over the transactions list. It then starts the shimmer and runs the
 * first fetch after 200 ms. Whether the shimmer is running decides if offline and failure errors
 * are displayed, and selectDate uses one shared calendar to keep the from date before the to date.
 */
package in.lorvitor.app.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import app.core.NetworkUtils;
import app.AppConstants;
import in.lorvitor.app.activity.ReceiptConfig;
import app.api2.RequestPayloads;
import app.ui.listeners.HideLedgerViewsRunnable;
import app.ui.listeners.LedgerCloseClickListener;
import app.ui.listeners.LedgerDatePickerClickListener;
import app.ui.listeners.LedgerDatePickerClickListener2;
import app.ui.listeners.LedgerReportTextWatcher;
import app.ui.listeners.LedgerResponseListener;
import app.ui.listeners.LedgerSearchWatcher;
import app.model.StatementEntry;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class LedgerReportScreen extends AppCompatActivity {
    public static final String TAG = LedgerReportScreen.class.getSimpleName();
    /**
     * A single calendar shared by both date fields: selectDate reads it as the candidate date for
     * whichever field is being set.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Set to this activity in onCreate. fetchReport, showError and the toasts in selectDate all
     * rely on it being assigned first.
     */
    public Context context;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout errorLayout;
    public EditText toDateField;
    public EditText fromDateField;
    public MaterialToolbar toolbar;
    public ImageView errorImage;
    public MaterialTextView errorTitle;
    public MaterialTextView errorSubTitle;
    public RecyclerView recyclerView;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public SimpleDateFormat dateFormat;
    /**
     * Handed to ReceiptConfig when the adapter is created in onCreate.
     */
    public ArrayList<StatementEntry> transactions = new ArrayList<>();
    public ReceiptConfig adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Converts both field texts with formatDdMmmToSlashYmd and sends them as from_date and
     * to_date, alongside report_type "Ledger". The request is a POST to REPORT_URL with an
     * Authorization header of the form "Bearer <token>".
     */
    public static void fetchReport(LedgerReportScreen screen) {
        try {

            String mFromDateInput = AppUtils.formatDdMmmToSlashYmd(screen.fromDateField.getText().toString().trim());
            String mToDateInput = AppUtils.formatDdMmmToSlashYmd(screen.toDateField.getText().toString().trim());
            Log.e(TAG, "getReports: " + mFromDateInput + " - " + mToDateInput);

            PreferenceStore preferenceStore = new PreferenceStore(screen.context);
            Map<String, String> mHeaders = new HashMap<>();
            mHeaders.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            Map<String, String> mCredentialList = new HashMap<>();
            String mRequestBody = "";

            // If building the JSON throws, mRequestBody stays empty and the request is still sent
            // with that empty body.
            try {
                JSONObject mRequestJson = new JSONObject();
                mRequestJson.put("report_type", "Ledger");
                mRequestJson.put("from_date", mFromDateInput);
                mRequestJson.put("to_date", mToDateInput);
                mRequestBody = mRequestJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e(TAG, "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.REPORT_URL;

            Log.e(TAG, "mURL: " + mURL);

            // When offline, the error view replaces shimmer and list only when shimmerLayout.isShimmerStarted()
            // returns true. Otherwise nothing visible changes.
            if (NetworkUtils.isNetworkAvailable(screen.context)) {
                ApiClient.makeRequest(screen.context, mURL, Request.Method.POST, mRequestBody, mCredentialList, mHeaders,
                        new LedgerResponseListener(screen));
            } else if (screen.shimmerLayout.isShimmerStarted()) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(screen.context.getResources().getDrawable(R.drawable.ic_no_internet),
                        screen.context.getResources().getString(R.string.no_internet), "Please check your internet settings.");
            }
        } catch (Exception e) {
            // An exception anywhere above, such as a null field, ends in a warning-icon error
            // view, again only while the shimmer is running.
            e.printStackTrace();

            if (screen.shimmerLayout.isShimmerStarted()) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(screen.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred",
                        screen.getResources().getString(R.string.something_wrong));
            }
        }
    }

    // True when endDate lies after startDate, both given as "dd MMM yyyy".
    public static boolean isDateAfter(String startDate, String endDate) {
        // Month names are parsed with Locale.US. Unparseable or null text returns false, and so
        // does the same day on both sides, because after() is strict.
        try {
            String myFormatString = "dd MMM yyyy";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString, Locale.US);
            Date endingDate = df.parse(endDate);
            Date startingDate = df.parse(startDate);

            return endingDate.after(startingDate);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads the drawable through Glide into the error image and sets both error texts. The callers
     * in this class make errorLayout visible themselves.
     */
    public final void showError(Drawable img, String title, String msg) {
        Glide.with(context).load(img).into(errorImage);
        errorTitle.setText(title);
        errorSubTitle.setText(msg);
    }

    /**
     * Both branches take the candidate from the shared calendar. An equal day or unparseable text
     * shows a toast and leaves the field as it was.
     */
    public final void selectDate(EditText editText) {
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // From date: accepted only when the to-field's text is a later day than the calendar's
        // formatted value.
        if (editText.equals(this.fromDateField)) {
            if (isDateAfter(UiHelper.formatCalendarDate(calendar, dateFormat), toDateField.getText().toString().trim())) {
                UiHelper.setCalendarFormattedText(calendar, dateFormat, editText);
            } else {
                Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        } else if (editText.equals(this.toDateField)) {
            // To date: the calendar is formatted as MM/dd/yyyy and converted by formatMdyToDdMmm.
            // It is accepted only when it is a later day than the from-field's text.
            if (isDateAfter(UiHelper.trimmedText(fromDateField), AppUtils.formatMdyToDdMmm(dateFormat.format(calendar.getTime())))) {
                UiHelper.setCalendarFormattedText(calendar, dateFormat, editText);
            } else {
                Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_report_screen);
        context = this;

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new LedgerCloseClickListener(this));

        toDateField = (EditText) findViewById(R.id.aeps_report_to_date);
        fromDateField = (EditText) findViewById(R.id.aeps_report_from_date);

        // Both fields are filled by UiHelper.setTextFromCurrent, so they start with the same text.
        UiHelper.setTextFromCurrent(toDateField);
        UiHelper.setTextFromCurrent(fromDateField);

        // The from and to fields get different click listener and text-watcher classes, each built
        // with this screen.
        fromDateField.setOnClickListener(new LedgerDatePickerClickListener2(this));
        toDateField.setOnClickListener(new LedgerDatePickerClickListener(this));

        fromDateField.addTextChangedListener(new LedgerReportTextWatcher(this));
        toDateField.addTextChangedListener(new LedgerSearchWatcher(this));

        errorLayout = findViewById(R.id.ll_error);
        errorLayout.setVisibility(View.GONE);
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubTitle = errorLayout.findViewById(R.id.labelErrorSubTitle);

        shimmerLayout = findViewById(R.id.aeps_shimmer_transactions);
        shimmerLayout.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.rv_aeps_report);
        recyclerView.setHasFixedSize(true);
        layoutManager = UiHelper.configureRecyclerLayout(recyclerView, 20, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ReceiptConfig(context, transactions);
        recyclerView.setAdapter(adapter);

        // At this point the list and the error view are hidden and only the shimmer placeholder
        // shows.
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        shimmerLayout.setVisibility(View.VISIBLE);
        // HideLedgerViewsRunnable, built with this screen, is posted to run after 400 ms on the
        // object that startShimmerAnimation returns.
        UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(new HideLedgerViewsRunnable(LedgerReportScreen.this), 400);

        // The handler uses the looper of the thread running onCreate, so the first fetch is due
        // 200 ms ahead of the 400 ms runnable. If that fetch finds no network or throws while the
        // shimmer is still running, the error view replaces the shimmer and the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                fetchReport(LedgerReportScreen.this);

            }

        }, 200);
    }
}
