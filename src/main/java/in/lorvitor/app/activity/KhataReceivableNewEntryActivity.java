/*
 * Records a new receivable entry on a khata account. onCreate reads the account id and customer
 * details from the launching intent's extras and shows them in read-only text views. It also seeds
 * both date fields and attaches listener objects, each built with this activity, to the date
 * fields, payment-mode radio group, save button and toolbar navigation. The entry's values are
 * public String fields; submitEntry takes them as arguments, builds a body with
 * RequestPayloads.khataTransactionPayload, POSTs it with the user's bearer token and passes the
 * reply to KhataReceivableResponseCallback. selectDate checks each date field against the other
 * with isDateAfter, and showStatusDialog is the modal used to report an outcome.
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
import android.view.Window;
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
import app.AppConstants;
import app.api2.RequestPayloads;
import app.ui.listeners.DialogDismissListener2;
import app.ui.listeners.KhataDatePickerListener;
import app.ui.listeners.KhataReceivableCancelListener;
import app.ui.listeners.KhataReceivableRadioListener;
import app.ui.listeners.KhataReceivableResponseCallback;
import app.ui.listeners.KhataReceivableSubmitListener;
import app.ui.listeners.ReceivableDateClickListener;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KhataReceivableNewEntryActivity extends AppCompatActivity {
    public static final String TAG = KhataReceivableNewEntryActivity.class.getSimpleName();
    private final List<String> mCredentialsList = new ArrayList<>();
    public ContentLoadingProgressBar mProgressBar;
    public TextInputLayout mServiceLayout;
    public TextInputLayout mModeLayout;
    public TextInputLayout mDueDateLayout;
    public TextInputLayout mTransactionIdLayout;
    public MaterialToolbar toolbar;
    public MaterialButton mSaveButton;
    public TextInputEditText mService;

    public TextInputEditText mMode;
    public TextInputEditText mTransactionId;

    public TextInputEditText mRemark;
    public TextInputEditText mAmount;
    public MaterialTextView mName;
    public MaterialTextView mMobile;
    public MaterialTextView mMail;
    public MaterialTextView mTotalDue;
    public RadioGroup mPaymentMode;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public SimpleDateFormat dateFormat;
    /**
     * Both calendars start at the moment the activity is created. selectDate reads them as the
     * candidate dates, so anything that changes them must do so before calling it.
     */
    public final Calendar myDueDateCalendar = Calendar.getInstance();
    public final Calendar myTxnDateCalendar = Calendar.getInstance();
    public TextInputEditText dueDateInput;
    public TextInputEditText txnDateInput;
    public String mService_s = "";
    /**
     * Starts as "Sale", while the other entry strings start empty. onCreate overwrites only the
     * account id, name, mobile, mail and total-due strings, and only from extras.
     */
    public String mTransactionType_s = "Sale";
    public String mMode_s = "";
    public String mServiceType_s = "";
    public String mTransactionId_s = "";
    public String mDueDateCalendar_s = "";
    public String mTxnDateCalendar_s = "";
    public String mAmount_s = "";
    public String mRemark_s = "";
    public String mKhataAccountId = "";
    public String mName_s = "";
    public String mMobile_s = "";
    public String mMail_s = "";
    public String mTotalDue_s = "";

    /**
     * Shows the progress bar first, then builds the request body from the given values. It adds an
     * Authorization header of the form "Bearer <token>" using the token from PreferenceStore and
     * POSTs to KHATA_TRANSACTION_URL through ApiClient. When the request goes out, this method
     * leaves the progress bar visible.
     */
    public static void submitEntry(KhataReceivableNewEntryActivity activity, String mKhataAccountId, String mTransactionType_s, String mAmount_s, String mService_s,
                                   String mMode_s, String mTxnDateCalendar_s, String mDueDateCalendar_s, String mRemark_s, String mTransactionId_s) {

        try {

            activity.mProgressBar.setVisibility(View.VISIBLE);
            PreferenceStore mPreferenceStore = new PreferenceStore(activity);

            Map<String, String> mHeaders = new HashMap<>();
            mHeaders.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            // Passed as the credential argument to ApiClient and stays empty.
            Map<String, String> mCredentialList = new HashMap<>();
            String mRequestBody = RequestPayloads.khataTransactionPayload(mKhataAccountId, mTransactionType_s, mAmount_s, mService_s,
                    mMode_s, mTxnDateCalendar_s, mDueDateCalendar_s, mRemark_s, mTransactionId_s);
            Log.e(TAG, "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.KHATA_TRANSACTION_URL;

            Log.e(TAG, "mURL: " + mURL);

            // Without a connection no request is made: the progress bar is hidden again and
            // AppUtils.showStatusDialog is called with type 0.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                ApiClient.makeRequest(activity, mURL, Request.Method.POST, mRequestBody, mCredentialList, mHeaders,
                        new KhataReceivableResponseCallback(activity));
            } else {
                activity.mProgressBar.setVisibility(View.GONE);
                AppUtils.showStatusDialog(activity, "Network Error", "Please check your internet settings.", 0);
            }

        } catch (Exception e) {
            // Any exception while building or sending the request ends the same way as the offline
            // case, but with the something_wrong string as the message.
            e.printStackTrace();
            activity.mProgressBar.setVisibility(View.GONE);
            AppUtils.showStatusDialog(activity, "Error", activity.getResources().getString(R.string.something_wrong), 0);
        }
    }

    /**
     * Builds a dialog from transaction_status_dialog. reqType 0, 1 and 2 pick the sad, happy and
     * warning icons, 3 hides the icon container, and any other value leaves the layout as
     * inflated. The button is relabelled "Okay" and gets a DialogDismissListener2 built from the
     * dialog and context.
     */
    public static void showStatusDialog(Context context, String displayTitle, String displayDesc, int reqType) {

        View mView = LayoutInflater.from(context).inflate(R.layout.transaction_status_dialog, null);

        TextView mDialogTitleLabel = mView.findViewById(R.id.tvDialogTitle);
        TextView mDialogDesc = mView.findViewById(R.id.tvDialogDesc);
        ImageView mStatusIcon = mView.findViewById(R.id.imgStatusIcon);
        FrameLayout mStatusContainer = mView.findViewById(R.id.flStatus);
        Button mProceedButton = mView.findViewById(R.id.btnHome);

        mProceedButton.setText("Okay");
        switch (reqType) {

            case 0:
                mStatusIcon.setImageResource(R.drawable.ic_sad_face);
                break;
            case 1:
                mStatusIcon.setImageResource(R.drawable.ic_happy_face);
                break;
            case 2:
                mStatusIcon.setImageResource(R.drawable.ic_warning_face);
                break;
            case 3:
                mStatusContainer.setVisibility(View.GONE);
                break;
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setView(mView);
        // With setCancelable(false), back presses and outside touches don't close the dialog, so
        // the button listener is the way out offered here.
        mBuilder.setCancelable(false);

        AlertDialog mDialog = mBuilder.create();
        Window mWindow = mDialog.getWindow();
        UiHelper.setWindowColor(Color.TRANSPARENT, mWindow);

        // The cast means context must be an Activity, or a ClassCastException is thrown. The
        // dialog is not shown while that activity is finishing.
        if (!((Activity) context).isFinishing()) {
            mDialog.show();
        }

        // The texts are set after show() and still appear, because these are the views inside the
        // dialog's content.
        mDialogTitleLabel.setText(displayTitle);
        mDialogDesc.setText(displayDesc);

        mProceedButton.setOnClickListener(new DialogDismissListener2(mDialog, context));
    }

    // True when endDate lies after startDate, both given as "dd MMM yyyy".
    public static boolean isDateAfter(String startDate, String endDate) {
        // Month names are parsed with Locale.US. Unparseable or null text returns false. Two
        // strings for the same day also return false, because after() is strict.
        try {
            String myFormatString = "dd MMM yyyy";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString, Locale.US);
            Date endingDate = df.parse(endDate);
            Date startingDate = df.parse(startDate);

            if (endingDate.after(startingDate)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the candidate date into the given field only when the pair stays ordered. Otherwise
     * it shows a toast and leaves the field as it was. Views other than the two date inputs are
     * ignored.
     */
    public final void selectDate(EditText editText) {

        // dateFormat is replaced on every call. It is the pattern handed to the UiHelper calls
        // below, and the text given to formatMdyToDdMmm is formatted with it.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // Due date: written only when the transaction-date field's text is a later day than the
        // due calendar's formatted value, so an equal day is rejected.
        if (editText.equals(this.dueDateInput)) {
            if (isDateAfter(UiHelper.formatCalendarDate(myDueDateCalendar, dateFormat), txnDateInput.getText().toString().trim())) {
                UiHelper.setCalendarFormattedText(myDueDateCalendar, dateFormat, editText);
            } else {
                Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        } else if (editText.equals(this.txnDateInput)) {
            // Transaction date: the calendar is formatted as MM/dd/yyyy and converted by
            // formatMdyToDdMmm. It is accepted only when it falls on a later day than the due-date
            // field's text.
            if (isDateAfter(UiHelper.trimmedPlainText(dueDateInput), AppUtils.formatMdyToDdMmm(dateFormat.format(myTxnDateCalendar.getTime())))) {
                UiHelper.setCalendarFormattedText(myTxnDateCalendar, dateFormat, editText);
            } else {
                Toast.makeText(this, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivable_khata_new_entry);

        // A later setSoftInputMode call replaces this whole mode, leaving only
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the adjust-resize flag does not stay set.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Hides a keyboard already open for the focused view. This is skipped when nothing has
        // focus or that view's window token is null.
        if (getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                System.out.println("getCurrentFocus() in frag");
                (
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Bundle extras = getIntent().getExtras();
        // Each value is copied only when its key is present, so a missing key keeps the empty
        // default. A key present with a null value sets the field to null, which the
        // TextUtils.isEmpty checks below treat as empty.
        if (extras != null) {

            if (extras.containsKey("khataAccountId"))
                mKhataAccountId = extras.getString("khataAccountId");
            if (extras.containsKey("name"))
                mName_s = extras.getString("name");
            if (extras.containsKey("mobile"))
                mMobile_s = extras.getString("mobile");
            if (extras.containsKey("mail"))
                mMail_s = extras.getString("mail");
            if (extras.containsKey("total_due"))
                mTotalDue_s = extras.getString("total_due");

        }

        toolbar = (MaterialToolbar) findViewById(R.id.toolbarKhataReceivableNewEntry);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new KhataReceivableCancelListener(this));

        mProgressBar = findViewById(R.id.pbProgressKhataReceivableNewEntry);
        mServiceLayout = findViewById(R.id.tilKhataReceivableNewEntryService);
        mModeLayout = findViewById(R.id.tilKhataReceivableNewEntryMode);
        mDueDateLayout = findViewById(R.id.tilKhataReceivableNewEntryDueDate);
        mTransactionIdLayout = findViewById(R.id.tilKhataReceivableNewEntryTransactionId);

        mSaveButton = (MaterialButton) findViewById(R.id.btKhataReceivableNewEntrySave);
        mAmount = findViewById(R.id.etKhataReceivableNewEntryAmount);
        mService = findViewById(R.id.etKhataReceivableNewEntryService);
        mMode = findViewById(R.id.etKhataReceivableNewEntryMode);
        mTransactionId = findViewById(R.id.etKhataReceivableNewEntryTransactionId);
        mRemark = findViewById(R.id.etKhataReceivableNewEntryRemark);

        mName = findViewById(R.id.tvKhataReceivableNewEntryName);
        mMobile = findViewById(R.id.tvKhataReceivableNewEntryMobile);
        mMail = findViewById(R.id.tvKhataReceivableNewEntryMail);
        mTotalDue = findViewById(R.id.tvKhataReceivableNewEntryTotalDue);
        mPaymentMode = findViewById(R.id.radioGroupKhataReceivableNewEntry);

        List<String> serviceList = new ArrayList<>();

        txnDateInput = findViewById(R.id.etKhataReceivableNewEntryTxnDate);
        dueDateInput = findViewById(R.id.etKhataReceivableNewEntryDueDate);

        // Both fields get AppUtils.todayMdy() passed through formatMdyToDdMmm, so they hold the
        // same text until a date is picked.
        txnDateInput.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));
        dueDateInput.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));

        // The due-date and transaction-date fields get different click listener classes, each
        // constructed with this activity.
        dueDateInput.setOnClickListener(new KhataDatePickerListener(this));
        txnDateInput.setOnClickListener(new ReceivableDateClickListener(this));

        // An empty string, null, or the text "null" in any letter case all show as blank. The same
        // rule is applied to mobile, mail and total due below.
        if (!TextUtils.isEmpty(mName_s) && !mName_s.equalsIgnoreCase("null")) {
            mName.setText(mName_s);
        } else {
            mName.setText("");
        }

        if (!TextUtils.isEmpty(mMobile_s) && !mMobile_s.equalsIgnoreCase("null")) {
            mMobile.setText(mMobile_s);
        } else {
            mMobile.setText("");
        }

        if (!TextUtils.isEmpty(mMail_s) && !mMail_s.equalsIgnoreCase("null")) {
            mMail.setText(mMail_s);
        } else {
            mMail.setText("");
        }

        if (!TextUtils.isEmpty(mTotalDue_s) && !mTotalDue_s.equalsIgnoreCase("null")) {
            mTotalDue.setText(mTotalDue_s);
        } else {
            mTotalDue.setText("");
        }

        // Payment-mode changes and the save tap go to listener classes that receive this activity.
        // The entry strings that submitEntry takes are public fields of it.
        mPaymentMode.setOnCheckedChangeListener(new KhataReceivableRadioListener(this));

        mSaveButton.setOnClickListener(new KhataReceivableSubmitListener(this));

    }
}
