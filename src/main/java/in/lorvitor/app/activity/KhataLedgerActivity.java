/*
 * Shows one khata account's ledger between two dates and lets the user open a new receivable or
 * payable entry for it. onCreate reads the account id and contact values from the intent extras
 * and fills the header. It seeds both date inputs and, 400 ms after starting the shimmer, converts
 * the input texts and calls fetchLedger. fetchLedger sends an authorised GET through ApiClient
 * with a LedgerCallback when a network is available; offline, or on any exception, it replaces the
 * labels and list with the error panel that showError fills. pickDate and isDateAfter keep the
 * from date strictly before the to date, and returning from an entry form with request code 1
 * fetches the ledger again.
 */
package in.lorvitor.app.activity;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import app.core.NetworkUtils;
import app.ui.listeners.LedgerCallback;
import app.ui.listeners.KhataLedgerSearchWatcher;
import app.ui.listeners.KhataLedgerAmountWatcher;
import app.ui.listeners.KhataLedgerDatePickerListener;
import app.ui.listeners.DatePickerOpenClickListener;
import app.ui.listeners.KhataCancelClickListener;
import in.lorvitor.app.activity.LedgerAdapter;
import app.model.LedgerEntry2;
import app.api2.RequestPayloads;
import app.response.AppUtils;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;
import app.AppConstants;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class KhataLedgerActivity extends AppCompatActivity {

    public static final String TAG = KhataLedgerActivity.class.getSimpleName();

    public ArrayList<LedgerEntry2> entries;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LedgerAdapter adapter;
    
    public MaterialToolbar toolbar;

    public EditText fromDateInput, toDateInput;
    public LinearLayout ll_error, labels;
    public ImageView imgError;
    public MaterialTextView lblErrorTitle, lblErrorSubTitle;
    
    public ShimmerFrameLayout slLedgerEntry;

    public MaterialTextView nameView, mobileView, mailView, totalDueView;

    public DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * The values default to empty strings, so the display checks in onCreate see an empty value
     * when an extra is absent. fromDate and toDate hold the converted range from the delayed load
     * and are reused by onActivityResult.
     */
    public String khataAccountId = "", name = "", mobile = "", mail = "",
            totalDue = "", fromDate = "", toDate = "";

    public SimpleDateFormat dateFormat;

    public KhataLedgerActivity() {
        entries = new ArrayList<>();
    }

    /**
     * calendarFrom and calendarTo start at the current time; pickDate validates them and writes
     * them into the from and to inputs.
     */
    public final Calendar calendarFrom = Calendar.getInstance(), calendarTo = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khata_ledger);

        // Each extra is read only when its key is present, so absent keys keep the empty defaults.
        // A key stored with a null value leaves the field null, and the display checks below still
        // treat that as empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("khataAccountId")) {
                khataAccountId = extras.getString("khataAccountId");
            }

            if (extras.containsKey("name")) {
                name = extras.getString("name");
            }

            if (extras.containsKey("mobile")) {
                mobile = extras.getString("mobile");
            }

            if (extras.containsKey("mail")) {
                mail = extras.getString("mail");
            }

            if (extras.containsKey("total_due")) {
                totalDue = extras.getString("total_due");
            }
        }

        toolbar = findViewById(R.id.toolbarKhataLedger);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new KhataCancelClickListener(this));

        labels = findViewById(R.id.llKhataLedgerLabels);
        nameView = findViewById(R.id.tvKhataLedgerName);
        mobileView = findViewById(R.id.tvKhataLedgerMobile);
        mailView = findViewById(R.id.tvKhataLedgerMail);
        totalDueView = findViewById(R.id.tvKhataLedgerTotalDue);
        
        recyclerView = findViewById(R.id.rvKhataLedger);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        entries = new ArrayList<>();

        slLedgerEntry = findViewById(R.id.slReceivablePayableShimmer);
        
        ll_error = findViewById(R.id.ll_error);
        imgError = ll_error.findViewById(R.id.imgError);
        lblErrorTitle = ll_error.findViewById(R.id.labelErrorTitle);
        lblErrorSubTitle = ll_error.findViewById(R.id.labelErrorSubTitle);
        
        // The error panel and the shimmer both start hidden; the shimmer is made visible just
        // before the first load.
        ll_error.setVisibility(View.GONE);
        slLedgerEntry.setVisibility(View.GONE);

        toDateInput = findViewById(R.id.etToDateKhataLedger);
        fromDateInput = findViewById(R.id.etFromDateKhataLedger);
        // Both inputs get their text before the text watchers are added, so this initial text does
        // not trigger the watchers.
        UiHelper.setTextFromCurrent(toDateInput);
        UiHelper.setTextFromCurrent(fromDateInput);
        fromDateInput.setOnClickListener(new DatePickerOpenClickListener(this));
        toDateInput.setOnClickListener(new KhataLedgerDatePickerListener(this));

        fromDateInput.addTextChangedListener(new KhataLedgerSearchWatcher(this));
        toDateInput.addTextChangedListener(new KhataLedgerAmountWatcher(this));

        // An empty value, or the text "null" in any letter case, is shown as blank instead of
        // being printed; the same check repeats for mobile, mail and total due.
        if (!TextUtils.isEmpty(name) && !name.equalsIgnoreCase("null")) {
            nameView.setText(name);
        }
        else {
            nameView.setText("");
        }

        if (!TextUtils.isEmpty(mobile) && !mobile.equalsIgnoreCase("null")) {
            mobileView.setText(mobile);
        }
        else {
            mobileView.setText("");
        }

        if (!TextUtils.isEmpty(mail) && !mail.equalsIgnoreCase("null")) {
            mailView.setText(mail);
        }
        else {
            mailView.setText("");
        }

        if (!TextUtils.isEmpty(totalDue) && !totalDue.equalsIgnoreCase("null")) {
            totalDueView.setText(totalDue);
        }
        else {
            totalDueView.setText("");
        }

        // A new receivable or payable entry for this account: the entry forms read the same extras.
        View.OnClickListener newEntry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than the payable button, here the receivable button, opens the
                // receivable form. Request code 1 is the value onActivityResult matches to reload.
                Class<?> form = v.getId() == R.id.btnKhataLedgerPayable ? KhataPayableNewEntryActivity.class : KhataReceivableNewEntryActivity.class;
                startActivityForResult(new android.content.Intent(KhataLedgerActivity.this, form).putExtras(getIntent()), 1);
            }
        };
        findViewById(R.id.btnKhataLedgerReceivable).setOnClickListener(newEntry);
        findViewById(R.id.btnKhataLedgerPayable).setOnClickListener(newEntry);

        slLedgerEntry.setVisibility(View.VISIBLE);

        // Load the ledger for the selected date range once the shimmer is running
        UiHelper.startShimmerAnimation(slLedgerEntry).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The trimmed input texts go through AppUtils.formatDdMmmToDashYmd and are kept in
                // fromDate and toDate, so onActivityResult can repeat the same query without
                // reading the inputs again.
                fromDate = AppUtils.formatDdMmmToDashYmd(fromDateInput.getText().toString().trim());
                toDate = AppUtils.formatDdMmmToDashYmd(toDateInput.getText().toString().trim());

                fetchLedger(KhataLedgerActivity.this, khataAccountId, fromDate, toDate);
            }
        }, 400);
    }

    // Back from a new entry form (it sets no result): the ledger is fetched again for the same dates.
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so leaving the form with the back button also
        // reloads; other request codes are ignored.
        if (requestCode == 1) fetchLedger(this, khataAccountId, fromDate, toDate);
    }

    /**
     * The method is static and takes the activity explicitly, and it reaches that activity's
     * public views directly. The offline and exception paths both end with the list and labels
     * hidden and the error panel visible.
     */
    public static void fetchLedger(final KhataLedgerActivity activity, String khataAccountId, String from, String to) {
        try {
            PreferenceStore store = new PreferenceStore(activity);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            HashMap<String, String> params = new HashMap<>();

            // The account id is appended directly to AppConstants.ledgerUrl, and the two dates
            // follow as fromDate and toDate query parameters without URL encoding. For example,
            // with id 7 and dates a and b the URL ends in 7&fromDate=a&toDate=b.
            String mURL = AppConstants.ledgerUrl + khataAccountId + "&fromDate=" + from + "&toDate=" + to;
            Log.e(TAG, "mURL: " + mURL);

            if (NetworkUtils.isNetworkAvailable(activity)) {
                ApiClient.send(activity, mURL, Request.Method.GET, "", params, headers, new LedgerCallback(activity));
            }
            else {
                // The shimmer is stopped and hidden only if it is running. The labels and list are
                // hidden either way, so only the error panel shows.
                if (activity.slLedgerEntry.isShimmerStarted()) {
                    activity.slLedgerEntry.stopShimmer();
                    activity.slLedgerEntry.setVisibility(View.GONE);
                }

                activity.labels.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.GONE);
                activity.ll_error.setVisibility(View.VISIBLE);

                activity.showError(
                        activity.getResources().getDrawable(R.drawable.ic_no_internet),
                        activity.getResources().getString(R.string.no_internet), "Please check your internet settings.");
            }
        } catch (Exception ex) {
            // Any exception while building or sending the request ends here and shows the generic
            // warning instead of the no-internet message.
            ex.printStackTrace();

            if (activity.slLedgerEntry.isShimmerStarted()) {
                activity.slLedgerEntry.stopShimmer();
                activity.slLedgerEntry.setVisibility(View.GONE);
            }

            activity.labels.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.GONE);
            activity.ll_error.setVisibility(View.VISIBLE);

            activity.showError(
                    activity.getResources().getDrawable(R.drawable.ic_warning),
                    "Error Occurred",
                    activity.getResources().getString(R.string.something_wrong));
        }
    }

    /**
     * This only sets the image and the two texts, so callers make ll_error visible themselves;
     * Glide loads the drawable into imgError.
     */
    public final void showError(Drawable image, String title, String subTitle) {
        Glide.with(KhataLedgerActivity.this).load(image).into(imgError);

        lblErrorTitle.setText(title);
        lblErrorSubTitle.setText(subTitle);
    }

    /**
     * Both strings must parse as dd MMM yyyy with US month names. The result is true only when the
     * end is strictly later, so equal days or a parse failure give false. For example, a start of
     * 05 Jan and an end of 10 Jan in the same year give true, while 10 Jan against 10 Jan gives
     * false.
     */
    public static boolean isDateAfter(String startDate, String endDate) {
        try {
            String myFormatString = "dd MMM yyyy";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString, Locale.US);
            Date endingDate = df.parse(endDate);
            Date startingDate = df.parse(startDate);

            if (endingDate.after(startingDate))
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    public final void pickDate(EditText dateField) {
        // dateFormat is rebuilt as MM/dd/yyyy on each call and is passed to UiHelper to format the
        // calendar value.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // For the from input, calendarFrom is written only if the to input's text is strictly
        // later than it. Otherwise the field keeps its text and a toast is shown.
        if (dateField.equals(fromDateInput)) {
            if (isDateAfter(UiHelper.formatCalendarDate(calendarFrom, dateFormat), toDateInput.getText().toString().trim())) {
                UiHelper.setCalendarFormattedText(calendarFrom, dateFormat, dateField);
            }
            else {
                Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
        else if (dateField.equals(toDateInput)) {
            // For the to input, calendarTo is formatted with dateFormat and converted by
            // AppUtils.formatMdyToDdMmm. It is written only when that result is strictly later
            // than the from input's text.
            if (isDateAfter(UiHelper.trimmedText(fromDateInput), AppUtils.formatMdyToDdMmm(dateFormat.format(calendarTo.getTime())))) {
                UiHelper.setCalendarFormattedText(calendarTo, dateFormat, dateField);
            }
            else {
                Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
