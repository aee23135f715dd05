/*
 * Lets the user raise a complaint. onCreate wires the pickers, field watchers and buttons to
 * listener objects that receive this activity, and reads the complaint type, service flag and
 * transaction id from the launch extras. It then sends two GET requests, one for complaint types
 * and one for issue-to-complaint mappings, each with an Authorization bearer token and an
 * x-data-enc-cred header taken from AepsPreferences; their callbacks also receive the activity.
 * filterIssues narrows issueMappings to the selected complaint type, and finishWithMessage ends
 * the screen with a "Message" extra. Many fields are static, so every instance shares their values
 * and they outlive it.
 */
package in.lorvitor.app.aeps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.core.NetworkUtils;
import app.aeps.listeners.ClearEndIconWatcher;
import app.aeps.listeners.ClearErrorWatcher;
import app.aeps.listeners.ClearSecondEndIconWatcher;
import app.aeps.listeners.ClearSecondErrorWatcher;
import app.aeps.listeners.ComplaintRaiseCallback;
import app.aeps.listeners.ComplaintSubmitListener;
import app.aeps.listeners.ComplaintTypeDialogListener;
import app.aeps.listeners.ComplaintTypeDialogOpener;
import app.aeps.listeners.ComplaintTypeFocusListener;
import app.aeps.listeners.ComplaintTypesCallback;
import app.aeps.listeners.CancelActivityListener;
import app.aeps.listeners.CommentsFocusListener;
import app.aeps.listeners.ExitActivityListener;
import app.aeps.listeners.IssueFocusListener;
import app.aeps.listeners.IssueTypeDialogListener;
import app.aeps.listeners.IssueTypeDialogOpener;
import app.aeps.listeners.TransactionIdFocusListener;
import app.model.ComplaintType;
import app.model.IssueType;
import app.aeps.ui.ComplaintTypeSheetFragment;
import app.aeps.ui.IssueTypeSheetFragment;
import app.aeps.util.AepsPreferences;
import app.aeps.util.RequestSender;
import app.aeps.util.UiUtils;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RaiseComplaintActivity extends AppCompatActivity {

    /**
     * Log tag for this class, taken from its simple name.
     */
    public static final String tag = RaiseComplaintActivity.class.getSimpleName();
    public static String complaintTypeName;
    public String transactionId;
    public Context context;
    public TextInputLayout issueTypeLayout, complaintTypeLayout, transactionIdLayout,
            commentLayout;

    public String authToken, encCredential;

    public static TextInputEditText issueTypeEdit, complaintTypeEdit;
    public TextInputEditText transactionIdEdit, commentEdit;
    public MaterialButton raiseComplaintButton, dismissButton;
    public IssueTypeSheetFragment issueTypeSheet;
    public ComplaintTypeSheetFragment complaintTypeSheet;
    /**
     * onCreate never fills these lists itself; filterIssues reads both.
     */
    public ArrayList<IssueType> issueMappings = new ArrayList<>();
    public ArrayList<ComplaintType> complaintTypes = new ArrayList<>();
    public static String complaintType;
    public static String issueTypeId;
    public MaterialToolbar toolbar;
    public static String issueId;
    /** Set by the submit listener just before sending: the complaint-type id and service id sent (one of them "0"). */
    public static String complaintTypeId, serviceId;
    /**
     * Defaults to false; set from the "isService" extra and reassigned by filterIssues whenever it
     * collects a matching issue.
     */
    public static boolean isService;


    // Collects the issues that belong to the selected complaint type
    public final ArrayList<IssueType> filterIssues() {
        ArrayList<IssueType> issues = new ArrayList<>();

        // A null or empty complaintType empties issueMappings itself and returns an empty list.
        if (!TextUtils.isEmpty(complaintType)) {
            issues.clear();
            for (int i = 0; i < complaintTypes.size(); i++) {
                if (complaintTypes.get(i).id.equals(complaintType)) {
                    // A complaint type contributes only when its Boolean active flag, which must
                    // be non-null, equals isService. Active types then match mappings by
                    // description and inactive ones by id. Example: complaintType "3", a type with
                    // id "3" that is active, and isService true collect every mapping whose
                    // description is "3"; with isService false, that type adds nothing.
                    if (complaintTypes.get(i).active.equals(RaiseComplaintActivity.isService)) {
                        if (complaintTypes.get(i).active) {
                            for (int j = 0; j < issueMappings.size(); j++) {
                                if (issueMappings.get(j).description.equals(complaintType)) {
                                    isService = true;
                                    issues.add(issueMappings.get(j));
                                }
                            }

                        } else {
                            for (int j = 0; j < issueMappings.size(); j++) {
                                if (issueMappings.get(j).id.equals(complaintType)) {
                                    isService = false;
                                    issues.add(issueMappings.get(j));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            issueMappings.clear();
        }
        return issues;
    }

    /**
     * Both branches attach the same "Message" extra; only the result code differs, RESULT_OK on
     * success and RESULT_CANCELED otherwise, and the launching activity gets it after finish.
     */
    public final void finishWithMessage(String message, boolean isSuccess) {
        Intent resultIntent;
        if (isSuccess) {
            resultIntent = new Intent();
            resultIntent.putExtra("Message", message);
            setResult(RESULT_OK, resultIntent);
        } else {
            resultIntent = new Intent();
            resultIntent.putExtra("Message", message);
            setResult(RESULT_CANCELED, resultIntent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_raise_complaint);
        Bundle bundle = getIntent().getExtras();
        context = RaiseComplaintActivity.this;
        toolbar = findViewById(R.id.aeps_toolbar_raise_complaint);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ExitActivityListener(this));
        Log.e(tag, "initView: ");
        complaintTypeLayout = findViewById(R.id.aepsEdtLytComplaintType);
        issueTypeLayout = findViewById(R.id.aepsEdtLytIssueType);
        transactionIdLayout = findViewById(R.id.aepsEdtLytTransactionId);
        commentLayout = findViewById(R.id.aepsEdtLytComment);
        complaintTypeEdit = findViewById(R.id.aepsEdtComplaintType);
        issueTypeEdit = findViewById(R.id.aepsEdtIssueType);
        transactionIdEdit = findViewById(R.id.aepsEdtTransactionId);
        commentEdit = findViewById(R.id.aepsEdtComment);
        raiseComplaintButton = findViewById(R.id.aeps_btn_raise_complaint);
        dismissButton = findViewById(R.id.aeps_btn_dismiss);
        dismissButton.setOnClickListener(new CancelActivityListener(this));
        // Each picker field has two click paths, the layout's end icon and the field itself, and
        // each path is handed to its own listener class.
        complaintTypeLayout.setEndIconOnClickListener(new ComplaintTypeDialogListener(this));
        complaintTypeEdit.setOnClickListener(new ComplaintTypeDialogOpener(this));
        issueTypeLayout.setEndIconOnClickListener(new IssueTypeDialogListener(this));
        issueTypeEdit.setOnClickListener(new IssueTypeDialogOpener(this));
        // Each input gets a text watcher and a focus listener, all holding this activity.
        complaintTypeEdit.addTextChangedListener(new ClearErrorWatcher(this));
        complaintTypeEdit.setOnFocusChangeListener(new ComplaintTypeFocusListener(this));
        issueTypeEdit.addTextChangedListener(new ClearSecondErrorWatcher(this));
        issueTypeEdit.setOnFocusChangeListener(new IssueFocusListener(this));
        transactionIdEdit.addTextChangedListener(new ClearEndIconWatcher(this));
        transactionIdEdit.setOnFocusChangeListener(new TransactionIdFocusListener(this));
        commentEdit.addTextChangedListener(new ClearSecondEndIconWatcher(this));
        commentEdit.setOnFocusChangeListener(new CommentsFocusListener(this));
        raiseComplaintButton.setOnClickListener(new ComplaintSubmitListener(this));
        // An extra overwrites its field only when present; because complaintType and isService are
        // static, a missing key keeps the value left by an earlier instance instead of resetting
        // it.
        if (bundle != null) {
            if (bundle.containsKey("complaintType")) {
                complaintType = bundle.getString("complaintType");
            }
            if (bundle.containsKey("isService")) {
                isService = bundle.getBoolean("isService");
            }
            if (bundle.containsKey("transactionId")) {
                transactionId = bundle.getString("transactionId");
            }
        }
        // Read here, after the extras, and used for both requests' headers; a missing token still
        // produces a header, since string concatenation turns null into "Bearer null".
        AepsPreferences sessionManager = new AepsPreferences(context);
        authToken = sessionManager.getUserToken();
        encCredential = sessionManager.getUserRandom();
        // The two requests sit in separate try blocks, so an exception while building or sending
        // the first still lets the second go out, and each failure shows its own error dialog.
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + authToken);
            headers.put("x-data-enc-cred", encCredential);
            // The GET carries an empty body and no params; only the headers hold data.
            final HashMap<String, String> params = new HashMap<>();

            String mURL = "https://payments.example/api/Complain/complain-type-get";
            Log.e(tag, "mRequestBody: ");
            Log.e(tag, "mURL: " + mURL);
            // Without a network the request is not sent and a status dialog asks the user to check
            // the internet settings.
            if (NetworkUtils.isNetworkAvailable(context)) {
                RequestSender.sendJsonRequest(context, mURL, Request.Method.GET, "",
                        params, headers, new ComplaintTypesCallback(this));

            } else {
                UiUtils.showStatusDialog(context, context.getResources().getString(R.string.no_internet), "Please check your internet settings.", "error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showStatusDialog(context, "Error Occurred", getResources().getString(R.string.something_wrong), "error");
        }
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + authToken);
            headers.put("x-data-enc-cred", encCredential);
            final HashMap<String, String> params = new HashMap<>();

            String mURL = "https://payments.example/api/Complain/issue-complain-mapping-get";
            Log.e(tag, "mRequestBody: ");
            Log.e(tag, "mURL: " + mURL);
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Mapping results go to ComplaintRaiseCallback, while complaint types went to
                // ComplaintTypesCallback above.
                RequestSender.sendJsonRequest(context, mURL, Request.Method.GET, "",
                        params, headers, new ComplaintRaiseCallback(this));

            } else {
                UiUtils.showStatusDialog(context, context.getResources().getString(R.string.no_internet), "Please check your internet settings.", "error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showStatusDialog(context, "Error Occurred", getResources().getString(R.string.something_wrong), "error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
