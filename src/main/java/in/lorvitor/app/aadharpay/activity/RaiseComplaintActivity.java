/*
 * Collects and submits one complaint. onCreate clears the static selection fields, applies any
 * type, service flag and transaction id passed in the intent, wires the pickers and error
 * watchers, and requests the type and issue lists with handlers that are given this activity. The
 * selection fields are static, so they hold a single selection for the whole process, and clearing
 * them stops an earlier complaint's picks from carrying over. submitComplaint checks the picks and
 * the comment, builds a JSON body and posts it. showResultDialog hands the server's message back
 * to the caller and closes the screen.
 */
package in.lorvitor.app.aadharpay.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import aeps.model.ComplaintIssue;
import aeps.model.ComplaintType;
import aeps.ui.ComplaintTypeSheet;
import aeps.ui.IssueTypeSheet;
import app.activity.callbacks.AmountErrorWatcher;
import app.activity.callbacks.CommentErrorWatcher;
import app.activity.callbacks.ComplaintCommentFocusListener;
import app.activity.callbacks.ComplaintIssueResponseHandler;
import app.activity.callbacks.ComplaintSubmitResponseHandler;
import app.activity.callbacks.ComplaintTypeResponseHandler;
import app.activity.callbacks.DescriptionErrorWatcher;
import app.activity.callbacks.SubjectErrorWatcher;
import app.api.CredentialsHolder;
import app.response.ApiClient;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Raises an Aadhaar Pay complaint: complaint type and issue picked from bottom sheets, the
 * transaction id and a comment. The caller gets the server's message under "Message" (RESULT_OK
 * on success). A preselected type can be passed as "complaintType" / "isService".
 */
public class RaiseComplaintActivity extends AppCompatActivity {
    public static final String TAG = RaiseComplaintActivity.class.getSimpleName();
    /**
     * All three endpoints are called with the same headers from headers().
     */
    public static final String TYPE_URL = "https://payments.example/api/Complain/complain-type-get";
    public static final String ISSUE_URL = "https://payments.example/api/Complain/issue-complain-mapping-get";
    public static final String RAISE_URL = "https://payments.example/api/Complain/complain-raise";

    /** The type and issue picked in the sheets. */
    public static String complaintTypeId;
    /**
     * When true, complaintTypeId holds a service id rather than a complaint type id. This choice
     * drives both issue filtering and the request body.
     */
    public static boolean complaintTypeFlag;
    public static String issueTypeCode;
    public static TextInputEditText complaintTypeView, issueTypeView;
    /** The type handed in by the caller, shown once the types have loaded. */
    public static String selectedComplaintTypeId;
    public static Boolean selectedIsService;

    public Context context;
    public MaterialToolbar toolbar;
    public TextInputLayout complaintTypeInputLayout, issueTypeInputLayout, transactionIdInputLayout, commentInputLayout;
    public TextInputEditText issueView, transactionIdEditText, commentEditText;
    public String selectedIssueName;
    public MaterialButton submitButton, cancelButton;
    /**
     * Both lists start empty and are handed to their response handlers to fill. openTypeSheet does
     * nothing until the types have arrived.
     */
    public ArrayList<ComplaintType> complaintTypeList = new ArrayList<>();
    public ArrayList<ComplaintIssue> complaintIssueList = new ArrayList<>();
    public String token, encCredential;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_pay_raise_complaint);
        context = this;
        toolbar = findViewById(R.id.ap_toolbar_raise_complaint);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finishWithCancel());
        complaintTypeInputLayout = findViewById(R.id.apEdtLytComplaintType);
        issueTypeInputLayout = findViewById(R.id.apEdtLytIssueType);
        transactionIdInputLayout = findViewById(R.id.apEdtLytTransactionId);
        commentInputLayout = findViewById(R.id.apEdtLytComment);
        complaintTypeView = findViewById(R.id.apEdtComplaintType);
        // issueTypeView and issueView point to the same field.
        issueTypeView = issueView = findViewById(R.id.apEdtIssueType);
        transactionIdEditText = findViewById(R.id.apEdtTransactionId);
        commentEditText = findViewById(R.id.apEdtComment);
        submitButton = findViewById(R.id.ap_btn_raise_complaint);
        cancelButton = findViewById(R.id.ap_btn_dismiss);

        // The static fields are reset before the intent is read, so only this intent's extras can
        // preselect anything.
        complaintTypeId = null;
        issueTypeCode = null;
        selectedComplaintTypeId = null;
        selectedIsService = Boolean.FALSE;
        complaintTypeFlag = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("complaintType")) {
                // A preselected type also becomes the current type. That lets issues be listed and
                // a complaint be submitted without ever opening the type sheet.
                selectedComplaintTypeId = complaintTypeId = extras.getString("complaintType");
            }
            if (extras.containsKey("isService")) {
                selectedIsService = extras.getBoolean("isService");
                // The passed flag sets both the remembered value and the current one.
                complaintTypeFlag = selectedIsService;
            }
            if (extras.containsKey("transactionId")) {
                transactionIdEditText.setText(extras.getString("transactionId"));
            }
        }

        complaintTypeView.setOnClickListener(v -> openTypeSheet());
        complaintTypeInputLayout.setEndIconOnClickListener(v -> openTypeSheet());
        issueTypeView.setOnClickListener(v -> openIssueSheet());
        issueTypeInputLayout.setEndIconOnClickListener(v -> openIssueSheet());
        complaintTypeView.addTextChangedListener(new SubjectErrorWatcher(this));
        issueTypeView.addTextChangedListener(new DescriptionErrorWatcher(this));
        transactionIdEditText.addTextChangedListener(new AmountErrorWatcher(this));
        commentEditText.addTextChangedListener(new CommentErrorWatcher(this));
        commentEditText.setOnFocusChangeListener(new ComplaintCommentFocusListener(this));
        cancelButton.setOnClickListener(v -> finishWithCancel());
        submitButton.setOnClickListener(v -> submitComplaint());

        // token and encCredential must be set before the two requests below, because headers()
        // reads them.
        CredentialsHolder credentials = new CredentialsHolder(context);
        token = credentials.getToken();
        encCredential = credentials.getEncCred();
        ApiClient.request(context, TYPE_URL, Request.Method.GET, "", new HashMap<String, String>(), headers(), new ComplaintTypeResponseHandler(this));
        ApiClient.request(context, ISSUE_URL, Request.Method.GET, "", new HashMap<String, String>(), headers(), new ComplaintIssueResponseHandler(this));
    }

    private HashMap<String, String> headers() {
        HashMap<String, String> headers = new HashMap<>();
        // The token is sent as a bearer token, together with the encrypted credential header.
        headers.put("Authorization", "Bearer " + token);
        headers.put("x-data-enc-cred", encCredential);
        return headers;
    }

    public void openTypeSheet() {
        if (complaintTypeList.isEmpty()) {
            return;
        }
        ComplaintTypeSheet sheet = new ComplaintTypeSheet();
        Bundle args = new Bundle();
        args.putSerializable("complaint_type_list", complaintTypeList);
        sheet.setArguments(args);
        // Opening the type sheet clears the issue pick, so an issue from the old type cannot be
        // submitted with a new type.
        issueTypeView.setText("");
        issueTypeCode = null;
        sheet.show(getSupportFragmentManager(), TAG);
    }

    /** Issues of the picked type: by service id for a service type, else by complaint type id. */
    public ArrayList<ComplaintIssue> issuesOfType() {
        ArrayList<ComplaintIssue> issues = new ArrayList<>();
        // With no type picked the result is empty, so the issue sheet opens with no entries.
        if (TextUtils.isEmpty(complaintTypeId)) {
            return issues;
        }
        for (ComplaintIssue issue : complaintIssueList) {
            // For example, with the flag true and a type id of "5", only issues whose serviceId is
            // "5" are kept. With the flag false, complainTypeId is compared instead.
            String key = complaintTypeFlag ? issue.serviceId : issue.complainTypeId;
            if (complaintTypeId.equals(key)) {
                issues.add(issue);
            }
        }
        return issues;
    }

    public void openIssueSheet() {
        IssueTypeSheet sheet = new IssueTypeSheet();
        Bundle args = new Bundle();
        // The sheet opens even when the filtered list is empty.
        args.putSerializable("issue_type_list", issuesOfType());
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), TAG);
    }

    public void submitComplaint() {
        // Every check runs before returning, so all missing fields show their errors at once. The
        // transaction id is not checked.
        boolean valid = true;
        if (TextUtils.isEmpty(complaintTypeId)) {
            complaintTypeInputLayout.setError("Please select complaint type");
            valid = false;
        }
        if (TextUtils.isEmpty(issueTypeCode)) {
            issueTypeInputLayout.setError("Please select issue type");
            valid = false;
        }
        if (commentEditText.getText().toString().trim().isEmpty()) {
            commentInputLayout.setError("Please enter comment");
            valid = false;
        }
        if (!valid) {
            return;
        }
        selectedIssueName = issueTypeView.getText().toString();
        String body = "";
        try {
            JSONObject json = new JSONObject();
            // The complain-raise body as the AEPS complaint screen sends it.
            json.put("complain_type", new JSONObject().put("complain_type_id", complaintTypeFlag ? 0 : Integer.parseInt(complaintTypeId))
                    .put("is_service", complaintTypeFlag));
            json.put("issue_type", new JSONObject().put("issue_id", Integer.parseInt(issueTypeCode)));
            // For example, a service type with id "12" gives complain_type_id 0, is_service true
            // and service_id 12. A non-service type "3" gives complain_type_id 3, is_service false
            // and service_id 0.
            json.put("service_id", complaintTypeFlag ? Integer.parseInt(complaintTypeId) : 0);
            json.put("transaction_id", transactionIdEditText.getText().toString().trim());
            json.put("comments", commentEditText.getText().toString().trim());
            body = json.toString();
        } catch (Exception e) {
            // If building the JSON throws, for instance from parseInt on a non-numeric id, the
            // trace is printed and body keeps its initial "".
            e.printStackTrace();
        }
        Log.e(TAG, "mRequestBody: " + body);
        // The dialog is handed to the submit response handler together with this activity.
        ProgressDialog dialog = new ProgressDialog(context, 0);
        dialog.setMessage("Your Request is under process...");
        dialog.show();
        ApiClient.request(context, RAISE_URL, Request.Method.POST, body, new HashMap<String, String>(), headers(),
                new ComplaintSubmitResponseHandler(this, dialog));
    }

    /** Ends the screen with the message; RESULT_OK only on success. */
    public void showResultDialog(String message, boolean success) {
        Intent result = new Intent();
        // The message travels under "Message", the key that AadharPayActivity reads for request
        // 100.
        result.putExtra("Message", message);
        // Only success gives RESULT_OK. Any other outcome returns RESULT_CANCELED, but still
        // carries the message.
        setResult(success ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }

    private void finishWithCancel() {
        // Cancelling returns no data intent, so AadharPayActivity's data check skips it and no
        // dialog is shown.
        setResult(RESULT_CANCELED);
        finish();
    }
}
