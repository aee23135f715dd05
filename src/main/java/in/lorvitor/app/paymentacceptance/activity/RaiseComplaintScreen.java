/*
 * Collects a complaint type, an issue of that type, the transaction id and a comment, then POSTs
 * them as JSON. onCreate resets the static pick fields, applies any preset type, service flag and
 * transaction id from the intent, and wires the pick sheets and field listeners. It also starts
 * two independent GET requests for the types and the issue mappings. The pick sheets and listener
 * classes read and write the static fields. buildDataList filters the loaded issues by the picked
 * type. submitComplaint validates the form and sends it; its callback reports back through
 * showResult.
 */
package in.lorvitor.app.paymentacceptance.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.api2.ApiUrls;
import app.dmt.util.SessionPrefs;
import app.ekyc.listeners.CancelActivityClickListener;
import app.ekyc.listeners.CancelClickListener;
import app.ekyc.listeners.ClearErrorTextWatcher;
import app.ekyc.listeners.CommentsFocusListener;
import app.ekyc.listeners.ComplaintDataSheetClickListener;
import app.ekyc.listeners.ComplaintEndIconTextWatcher;
import app.ekyc.listeners.ComplaintListCallback;
import app.ekyc.listeners.ComplaintResponseCallback;
import app.ekyc.listeners.ComplaintSubjectTextWatcher;
import app.ekyc.listeners.ComplaintTextWatcher;
import app.ekyc.listeners.ComplaintTypeSheetClickListener;
import app.ekyc.listeners.ComplaintTypeSheetOpenListener;
import app.ekyc.listeners.EnableButtonRunnable;
import app.ekyc.listeners.ReasonFocusListener;
import app.ekyc.listeners.RemarkFocusListener;
import app.ekyc.listeners.ScannerListCallback;
import app.model.IssueMapping;
import app.model2.OptionItem;
import app.payment.link.ComplaintDataSheet;
import app.payment.link.ComplaintTypeSheet;
import app.response.ApiClient;
import app.response.AppUtils;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Raises a payment-acceptance complaint: a complaint type (reason), an issue of that type
 * (remark), the transaction id and a comment. Types and issue mappings are loaded from the
 * merchant portal on start. A refusal's reason is shown in a dialog and the form stays; a
 * registered complaint's id is shown, and its Okay ends the screen with RESULT_OK for the caller
 * (request code 100) and the server's action_data under "Message".
 */
public class RaiseComplaintScreen extends AppCompatActivity {
    public static final String TAG = RaiseComplaintScreen.class.getSimpleName();

    /** The picked complaint type's code, and whether it is a service (the type's enabled flag). */
    public static String selectedTypeCode;
    /**
     * A null value is treated as false wherever it is read.
     */
    public static Boolean selectedIsService;
    /** The picked issue's id. */
    public static String selectedIssueId;
    /** Complaint type and issue fields; the pick sheets write into them. */
    public static TextInputEditText reasonEditText, remarkEditText;

    public Context context;
    public MaterialToolbar toolbar;
    public TextInputLayout reasonLayout, remarkLayout, commentsLayout;
    public TextInputLayout complaintInputLayout, subjectInputLayout, endIconInputLayout;
    public TextInputEditText commentsEditText, transactionIdEditText;
    public TextView transactionIdTextView;
    /** The transaction id handed in by the caller, shown once the types have loaded. */
    public String transactionId;
    public MaterialButton submitButton, cancelButton;
    /**
     * The types and issue mappings start empty until their requests are answered.
     */
    public ArrayList<OptionItem> complaintTypes = new ArrayList<>();
    public ArrayList<IssueMapping> complaintIssues = new ArrayList<>();
    public ComplaintTypeSheet typeSheet;
    public ComplaintDataSheet dataSheet;
    /**
     * These are read once in onCreate and sent with every request by headers().
     */
    public String token, encCredential;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pa_raise_complaint);
        context = this;
        toolbar = findViewById(R.id.pa_toolbar_raise_complaint);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new CancelActivityClickListener(this));

        // Each pair of names refers to the same layout object.
        reasonLayout = complaintInputLayout = findViewById(R.id.paEdtLytComplaintType);
        remarkLayout = subjectInputLayout = findViewById(R.id.paEdtLytIssueType);
        endIconInputLayout = findViewById(R.id.paEdtLytTransactionId);
        commentsLayout = findViewById(R.id.paEdtLytComment);
        reasonEditText = findViewById(R.id.paEdtComplaintType);
        remarkEditText = findViewById(R.id.paEdtIssueType);
        transactionIdEditText = findViewById(R.id.paEdtTransactionId);
        // Both names refer to the same view.
        transactionIdTextView = transactionIdEditText;
        commentsEditText = findViewById(R.id.paEdtComment);
        submitButton = findViewById(R.id.pa_btn_raise_complaint);
        cancelButton = findViewById(R.id.pa_btn_dismiss);

        // Static fields outlive the activity, so the previous screen's picks are cleared before
        // the extras are read.
        selectedTypeCode = null;
        selectedIsService = null;
        selectedIssueId = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("complaintType")) {
                selectedTypeCode = extras.getString("complaintType");
            }
            if (extras.containsKey("isService")) {
                // The boolean is read only when the key is present. Otherwise the flag stays null.
                selectedIsService = extras.getBoolean("isService");
            }
            if (extras.containsKey("transactionId")) {
                transactionId = extras.getString("transactionId");
            }
        }

        cancelButton.setOnClickListener(new CancelClickListener(this));
        reasonLayout.setEndIconOnClickListener(new ComplaintTypeSheetOpenListener(this));
        reasonEditText.setOnClickListener(new ComplaintTypeSheetClickListener(this));
        remarkEditText.setOnClickListener(new ComplaintDataSheetClickListener(this));
        remarkLayout.setEndIconOnClickListener(new ComplaintDataSheetClickListener(this));
        reasonEditText.addTextChangedListener(new ComplaintTextWatcher(this));
        reasonEditText.setOnFocusChangeListener(new ReasonFocusListener(this));
        remarkEditText.addTextChangedListener(new ComplaintSubjectTextWatcher(this));
        remarkEditText.setOnFocusChangeListener(new RemarkFocusListener(this));
        transactionIdEditText.addTextChangedListener(new ComplaintEndIconTextWatcher(this));
        commentsEditText.addTextChangedListener(new ClearErrorTextWatcher(this));
        commentsEditText.setOnFocusChangeListener(new CommentsFocusListener(this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplaint();
            }
        });

        new SessionPrefs(context);
        token = SessionPrefs.getUserToken();
        encCredential = SessionPrefs.getUserRandom();
        HashMap<String, String> headers = headers();
        // The two lookups are sent together and their replies can arrive in either order.
        ApiClient.request(context, ApiUrls.complainTypeUrl, Request.Method.GET, "", new HashMap<String, String>(), headers, new ComplaintListCallback(this));
        ApiClient.request(context, ApiUrls.issueComplainMappingUrl, Request.Method.GET, "", new HashMap<String, String>(), headers, new ScannerListCallback(this));
    }

    private HashMap<String, String> headers() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        headers.put("x-data-enc-cred", encCredential);
        return headers;
    }

    /**
     * The issues that belong to the picked complaint type: for a service type those whose service
     * id is the type code, otherwise those whose complaint type id is.
     */
    public final ArrayList<IssueMapping> buildDataList() {
        ArrayList<IssueMapping> issues = new ArrayList<>();
        // With no type picked there is nothing to match, so the list is empty.
        if (TextUtils.isEmpty(selectedTypeCode)) {
            return issues;
        }
        boolean isService = Boolean.TRUE.equals(selectedIsService);
        for (IssueMapping issue : complaintIssues) {
            // The match key depends on the service flag. For type code "7" with the flag true,
            // only issues whose serviceId is "7" are kept.
            String key = isService ? issue.serviceId : issue.complainTypeId;
            // Calling equals on the code means a null key never matches and never throws.
            if (selectedTypeCode.equals(key)) {
                issues.add(issue);
            }
        }
        return issues;
    }

    /** Checks the form and sends the complaint; the reply goes to ComplaintResponseCallback. */
    public final void submitComplaint() {
        // The button is disabled even when validation fails. EnableButtonRunnable is posted to run
        // after 400 ms, which prevents rapid repeat taps.
        submitButton.setEnabled(false);
        new Handler().postDelayed(new EnableButtonRunnable(this), 400L);
        boolean valid = true;
        // A type needs both a stored code and visible text in the field.
        if (TextUtils.isEmpty(selectedTypeCode) || reasonEditText.getText().toString().trim().isEmpty()) {
            reasonLayout.setError("Please select complaint type");
            valid = false;
        }
        if (TextUtils.isEmpty(selectedIssueId) || remarkEditText.getText().toString().trim().isEmpty()) {
            remarkLayout.setError("Please select issue type");
            valid = false;
        }
        // The transaction id is not validated here.
        if (commentsEditText.getText().toString().trim().isEmpty()) {
            commentsLayout.setError("Please enter comment");
            valid = false;
        }
        // Every check runs before this return, so all empty fields show their errors at once.
        if (!valid) {
            return;
        }
        boolean isService = Boolean.TRUE.equals(selectedIsService);
        String body = "";
        try {
            JSONObject json = new JSONObject();
            // The code goes into only one of two places. For code "12" that is not a service,
            // complain_type_id is 12 and service_id is 0. For a service it is the other way round.
            json.put("complain_type", new JSONObject().put("complain_type_id", isService ? 0 : Integer.parseInt(selectedTypeCode)).put("is_service", isService));
            json.put("service_id", isService ? Integer.parseInt(selectedTypeCode) : 0);
            json.put("issue_type", new JSONObject().put("issue_id", Integer.parseInt(selectedIssueId)));
            json.put("transaction_id", transactionIdEditText.getText().toString().trim());
            json.put("comments", commentsEditText.getText().toString().trim());
            body = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "mRequestBody: " + body);
        // The dialog is passed to ComplaintResponseCallback together with this screen.
        ProgressDialog dialog = new ProgressDialog(context, 0);
        dialog.setMessage("Your Request is under process...");
        dialog.show();
        // The headers are rebuilt here with the same token and credential used for the lookups.
        ApiClient.request(context, ApiUrls.complainRaiseUrl, Request.Method.POST, body, new HashMap<String, String>(), headers(),
                new ComplaintResponseCallback(this, dialog));
    }

    /**
     * Shows the outcome. A refusal shows the server's reason in an error dialog and keeps the form;
     * a registered complaint (message: the action_data object) shows its complaint id, and the
     * dialog's Okay ends the screen with RESULT_OK and the message.
     */
    public final void showResult(final String message, boolean success) {
        if (!success) {
            AppUtils.showStatusDialog(context, "Error", message, 0);
            return;
        }
        String complaintId = "";
        try {
            // optString gives an empty id when complain_id is missing. A message that isn't JSON
            // also leaves the id empty.
            complaintId = new JSONObject(message).optString("complain_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.transaction_status_dialog, null);
        ((ImageView) view.findViewById(R.id.imgStatusIcon)).setImageResource(R.drawable.ic_happy_face);
        ((TextView) view.findViewById(R.id.tvDialogDesc)).setText("Your complaint is registered with us. Complaint id: " + complaintId);
        Button okay = view.findViewById(R.id.btnHome);
        okay.setText("Okay");
        // The dialog cannot be cancelled, so the screen closes only through Okay.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        UiHelper.showDialogAndSetText(Color.TRANSPARENT, dialog.getWindow(), dialog, (TextView) view.findViewById(R.id.tvDialogTitle), "Success");
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent result = new Intent();
                // The caller receives the whole action_data string, not just the id.
                result.putExtra("Message", message);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
