/*
 * Collects one payable entry for a khata account and sends it to the server. onCreate reads the
 * same account extras as the ledger screen and shows the contact header. It fills the transaction
 * and due date fields from AppUtils.todayMdy and wires the date fields, the type radio group and
 * the save button to listeners constructed on this activity. submitEntry shows the progress bar
 * and POSTs a body built by RequestPayloads.khataTransactionPayload to
 * AppConstants.payableEntryUrl with a KhataPayableResponseHandler; when offline or on an exception
 * it shows a status dialog instead. pickDate uses isDateAfter to check a picked date against the
 * other date field before writing it.
 */
package in.lorvitor.app.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.android.volley.Request;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import app.core.NetworkUtils;
import app.ui.listeners.KhataPayableTypeChangeListener;
import app.ui.listeners.KhataPayableSubmitListener;
import app.ui.listeners.KhataPayableResponseHandler;
import app.ui.listeners.KhataCancelClickListener2;
import app.ui.listeners.KhataDatePickerClickListener;
import app.ui.listeners.KhataDateFieldClickListener;
import app.ui.listeners.DismissAndFinishListener;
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

public class KhataPayableNewEntryActivity extends AppCompatActivity {

    public static final String TAG = KhataPayableNewEntryActivity.class.getSimpleName();

    public MaterialToolbar toolbar;

    public ContentLoadingProgressBar pbKhataNewEntry;

    public TextInputLayout tilProducts, tilMode, tilDueDate, tilTransactionId;
    public TextInputEditText etAmount, etProducts, etMode, etTransactionId, etRemark;
    public MaterialButton btSave;

    public MaterialTextView nameView, mobileView, mailView, totalDueView;

    /**
     * Header values default to empty, so missing extras display as blank.
     */
    public String name = "", mobile = "", mail = "", totalDue = "";

    public DatePickerDialog.OnDateSetListener dateSetListener;
    public RadioGroup radioGroup;

    public SimpleDateFormat dateFormat;

    public KhataPayableNewEntryActivity() {
        new ArrayList<>();
    }

    /**
     * pickDate validates and writes dateCalendar for the due-date field, and dueCalendar for the
     * transaction-date field.
     */
    public final Calendar dateCalendar = Calendar.getInstance(), dueCalendar = Calendar.getInstance();
    public TextInputEditText etDueDate, etTxnDate;

    /**
     * transactionType starts as Purchase; every other entry value starts empty.
     */
    public String serviceType = "", transactionType = "Purchase", amount = "", mode = "", service = "",
            remark = "", transactionId = "", khataAccountId = "", txnDate = "", date = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payable_khata_new_entry);

        // Hide the keyboard if a view already has focus
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // A keyboard can be hidden this way only when a focused view has a window token; the
        // println is a console trace only.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            System.out.println("getCurrentFocus() in frag");

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // setSoftInputMode replaces the whole mode, so after this call the window keeps only
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN, without the resize flag set above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // These are the same keys the ledger screen passes on by copying its own extras. A key
        // stored with a null value leaves a null, which the display checks treat as empty.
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

        toolbar = findViewById(R.id.toolbarKhataPayableNewEntry);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new KhataCancelClickListener2(this));

        pbKhataNewEntry = findViewById(R.id.pbProgressKhataPayableNewEntry);

        tilProducts = findViewById(R.id.tilKhataPayableNewEntryService);
        tilMode = findViewById(R.id.tilKhataPayableNewEntryMode);
        tilDueDate = findViewById(R.id.tilKhataPayableNewEntryDueDate);
        tilTransactionId = findViewById(R.id.tilKhataPayableNewEntryTransactionId);
        btSave = findViewById(R.id.btKhataPayableNewEntrySave);

        etAmount = findViewById(R.id.etKhataPayableNewEntryAmount);
        etProducts = findViewById(R.id.etKhataPayableNewEntryService);
        etMode = findViewById(R.id.etKhataPayableNewEntryMode);
        etTransactionId = findViewById(R.id.etKhataPayableNewEntryTransactionId);
        etRemark = findViewById(R.id.etKhataPayableNewEntryRemark);

        nameView = findViewById(R.id.tvKhataPayableNewEntryName);
        mobileView = findViewById(R.id.tvKhataPayableNewEntryMobile);
        mailView = findViewById(R.id.tvKhataPayableNewEntryMail);
        totalDueView = findViewById(R.id.tvKhataPayableNewEntryTotalDue);

        radioGroup = findViewById(R.id.radioGroupKhataPayableNewEntry);

        new ArrayList<>();

        etTxnDate = findViewById(R.id.etKhataPayableNewEntryTxnDate);
        etDueDate = findViewById(R.id.etKhataPayableNewEntryDueDate);
        // Both date fields start from AppUtils.todayMdy run through formatMdyToDdMmm, and their
        // click listeners are attached afterwards.
        etTxnDate.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));
        etDueDate.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));
        etDueDate.setOnClickListener(new KhataDateFieldClickListener(this));
        etTxnDate.setOnClickListener(new KhataDatePickerClickListener(this));

        // A blank value, or "null" in any letter case, shows as an empty header value, as on the
        // ledger screen.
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

        radioGroup.setOnCheckedChangeListener(new KhataPayableTypeChangeListener(this));

        btSave.setOnClickListener(new KhataPayableSubmitListener(this));
    }


    /**
     * The progress bar is shown first and hidden again on the offline and exception paths. When
     * the request is sent, this method leaves it visible.
     */
    public static void submitEntry(final KhataPayableNewEntryActivity activity, String transactionType, String khataAccountId, String txnDate, String date, String amount, String service, String mode, String transactionId, String remark) {
        try {
            activity.pbKhataNewEntry.setVisibility(View.VISIBLE);

            PreferenceStore store = new PreferenceStore(activity);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            HashMap<String, String> params = new HashMap<>();

            // khataTransactionPayload takes its arguments in its own order: account id, type,
            // amount, service, mode, txnDate, date, remark, then transactionId. This differs from
            // submitEntry's parameter order, so the two must be kept in step when either changes.
            String mRequestBody = RequestPayloads.khataTransactionPayload(khataAccountId, transactionType, amount, service, mode, txnDate, date, remark, transactionId);
            Log.e(TAG, "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.payableEntryUrl;
            Log.e(TAG, "mURL: " + mURL);

            // Without a network nothing is sent, and AppUtils.showStatusDialog is called with type
            // 0 to report it.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                ApiClient.send(activity, mURL, Request.Method.POST, mRequestBody, params, headers, new KhataPayableResponseHandler(activity));
            }
            else {
                activity.pbKhataNewEntry.setVisibility(View.GONE);

                AppUtils.showStatusDialog(activity, "Network Error", "Please check your internet settings.", 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            // Any exception hides the progress bar and shows a generic error dialog through
            // AppUtils.showStatusDialog.
            activity.pbKhataNewEntry.setVisibility(View.GONE);

            AppUtils.showStatusDialog(activity, "Error",
                    activity.getResources().getString(R.string.something_wrong),
                    0);
        }
    }


    /**
     * mContext must be an Activity, because it is cast before showing; the dialog is shown only
     * while that activity is not finishing. A type outside 0 to 3 leaves the layout's own icon and
     * keeps the status frame visible.
     */
    public static void showStatusDialog(Context mContext, String title, String desc, int type) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        final View dialogView = inflater.inflate(R.layout.transaction_status_dialog, null);

        final TextView tvTitle = dialogView.findViewById(R.id.tvDialogTitle);
        final TextView tvDesc = dialogView.findViewById(R.id.tvDialogDesc);
        final ImageView imgStatus = dialogView.findViewById(R.id.imgStatusIcon);
        final FrameLayout flStatus = dialogView.findViewById(R.id.flStatus);
        final Button btnHome = dialogView.findViewById(R.id.btnHome);
        btnHome.setText("Okay");

        // 0: sad face, 1: happy face, 2: warning face, 3: no icon
        switch (type) {
            case 0:
                imgStatus.setImageResource(R.drawable.ic_sad_face);

                break;
            case 1:
                imgStatus.setImageResource(R.drawable.ic_happy_face);

                break;
            case 2:
                imgStatus.setImageResource(R.drawable.ic_warning_face);

                break;
            case 3:
                flStatus.setVisibility(View.GONE);

                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        // The dialog is not cancelable, so only the Okay button, wired to DismissAndFinishListener
        // below, closes it.
        builder.setCancelable(false);

        final AlertDialog mDialog = builder.create();
        UiHelper.setWindowColor(Color.TRANSPARENT, mDialog.getWindow());

        if (!((Activity) mContext).isFinishing())//show dialog
        mDialog.show();

        // The texts are set after show; because the views belong to the inflated layout, they
        // update whether or not the dialog was shown.
        tvTitle.setText(title);
        tvDesc.setText(desc);

        btnHome.setOnClickListener(new DismissAndFinishListener(mDialog, mContext));
    }


    /**
     * Both strings must parse as dd MMM yyyy with US month names. The method returns true only
     * when the end is strictly later, so equal days or a parse failure give false.
     */
    public static boolean isDateAfter(String startDate, String endDate) {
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

    public final void pickDate(EditText dateField) {
        // dateFormat is rebuilt as MM/dd/yyyy on each call and is passed to UiHelper to format the
        // chosen calendar.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // The due-date branch writes dateCalendar only if the transaction date text is strictly
        // later than it. Otherwise a toast is shown and the field is left unchanged.
        if (dateField.equals(etDueDate)) {
            if (isDateAfter(UiHelper.formatCalendarDate(dateCalendar, dateFormat), etTxnDate.getText().toString().trim())) {
                UiHelper.setCalendarFormattedText(dateCalendar, dateFormat, dateField);
            }
            else {
                Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
        else if (dateField.equals(etTxnDate)) {
            // The transaction-date branch compares the due-date field's text, read by
            // UiHelper.trimmedPlainText, with dueCalendar converted through formatMdyToDdMmm. It
            // writes dueCalendar into etTxnDate only when that converted value is strictly later.
            if (isDateAfter(UiHelper.trimmedPlainText(etDueDate), AppUtils.formatMdyToDdMmm(dateFormat.format(dueCalendar.getTime())))) {
                UiHelper.setCalendarFormattedText(dueCalendar, dateFormat, dateField);
            }
            else {
                Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
