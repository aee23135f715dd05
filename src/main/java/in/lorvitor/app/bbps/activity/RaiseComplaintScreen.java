/*
 * Collects a bill payment complaint. On creation it requests the complaint types and the issue
 * mappings in two independent calls, and the pickers opened from the type and issue fields choose
 * among them. The chosen type id, whether it is a service type and the issue id live in static
 * fields so the helper listeners can read and write them. getIssues filters the mappings by those
 * fields, and showMessage reports the submit result.
 */
package in.lorvitor.app.bbps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.bbps.BbpsUrls;
import app.bbps.complaint.CloseComplaintListener;
import app.bbps.complaint.CommentsFocusListener;
import app.bbps.complaint.ComplaintTypeClickListener;
import app.bbps.complaint.IssuePickListener;
import app.bbps.complaint.SubmitComplaintListener;
import app.bbps.fragment.ComplaintTypeFragment;
import app.bbps.fragment.IssueFragment;
import app.dmt.util.ResponseParser;
import app.model2.ItemDetails;
import app.model2.OptionItem;
import app.print.ui.ApiClient;
import app.print.ui.PreferenceStore;
import app.print.ui.UiUtils;
import app.response.ResponseListener;
import in.co.gurupay.R;

/**
 * Raises a complaint about a bill payment: complaint type, issue, transaction id and comments.
 * The complaint types and their issues are loaded when the screen opens; the picked values are
 * kept in the static fields the pickers and SubmitComplaintListener share.
 */
public class RaiseComplaintScreen extends AppCompatActivity {
    public static final String TAG = RaiseComplaintScreen.class.getSimpleName();
    /**
     * Static so the listener classes can set the picked text; they point at the views of the most
     * recently created screen.
     */
    public static TextInputEditText complaintTypeInput;
    public static TextInputEditText issueInput;
    public static boolean isService;
    public static String selectedId;
    public static String complaintTypeId;
    public static String serviceId;
    public static String issueId;

    public Context context;
    public TextInputLayout complaintTypeLayout, issueLayout, transactionIdLayout, commentsLayout;
    public TextInputEditText transactionIdInput, commentsInput;
    public Button submitButton;
    public ArrayList<OptionItem> complaintTypes = new ArrayList<>();
    public ArrayList<ItemDetails> issueMappings = new ArrayList<>();
    public ComplaintTypeFragment complaintTypeFragment;
    public IssueFragment issueFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_raise_complaint);
        context = this;
        complaintTypeLayout = findViewById(R.id.tilComplaintType);
        issueLayout = findViewById(R.id.tilIssue);
        transactionIdLayout = findViewById(R.id.tilTransactionId);
        commentsLayout = findViewById(R.id.tilComments);
        complaintTypeInput = findViewById(R.id.etComplaintType);
        issueInput = findViewById(R.id.etIssue);
        transactionIdInput = findViewById(R.id.etTransactionId);
        commentsInput = findViewById(R.id.etComments);
        submitButton = findViewById(R.id.btnSubmitComplaint);
        // Reset on each creation because static values outlive the previous screen; a leftover
        // type id would otherwise filter the issues.
        selectedId = null;
        issueId = null;
        isService = false;
        findViewById(R.id.ivComplaintClose).setOnClickListener(new CloseComplaintListener(this));
        complaintTypeInput.setOnClickListener(new ComplaintTypeClickListener(this));
        issueInput.setOnClickListener(new IssuePickListener(this));
        commentsInput.setOnFocusChangeListener(new CommentsFocusListener(this));
        submitButton.setOnClickListener(new SubmitComplaintListener(this));
        // Filled in when the screen is opened for a specific transaction; otherwise the agent
        // types the id.
        if (getIntent().getStringExtra("TransactionID") != null) {
            transactionIdInput.setText(getIntent().getStringExtra("TransactionID"));
        }
        loadComplaintTypes();
    }

    public HashMap<String, String> headers() {
        new PreferenceStore(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        return headers;
    }

    public void loadComplaintTypes() {
        ApiClient.sendRequest(context, BbpsUrls.complaintTypeUrl, Request.Method.GET, "", new HashMap<String, String>(), headers(),
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // A list is replaced only when parsing returns one; otherwise the
                        // initially empty list stays and the picker has nothing to show.
                        ArrayList<OptionItem> types = ResponseParser.parseComplaintTypes(response);
                        if (types != null) {
                            complaintTypes = types;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Errors loading the types are shown, while the issue mapping call below
                        // ignores its errors.
                        showMessage(error, false);
                    }
                });
        ApiClient.sendRequest(context, BbpsUrls.issueMappingUrl, Request.Method.GET, "", new HashMap<String, String>(), headers(),
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        ArrayList<ItemDetails> issues = ResponseParser.parseComplaintIssues(response);
                        if (issues != null) {
                            issueMappings = issues;
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * The issues of the picked complaint type (none before a type is picked): a service type's issues by their
     * service id, another type's by their complaint type id.
     */
    public ArrayList<ItemDetails> getIssues() {
        ArrayList<ItemDetails> issues = new ArrayList<>();
        for (ItemDetails item : issueMappings) {
            // Which field is matched depends on isService: with selectedId "12", a service type
            // keeps items whose status is "12", any other type keeps items whose itemName is "12".
            if (selectedId != null && selectedId.equals(isService ? item.status : item.itemName)) {
                issues.add(item);
            }
        }
        return issues;
    }

    /** Shows the outcome; a registered complaint closes the screen with RESULT_OK. */
    public void showMessage(String message, boolean success) {
        if (message == null || message.isEmpty()) {
            return;
        }
        // The dialog title follows the outcome, "Success" or "Failed".
        UiUtils.showStatusDialog(context, success ? "Success" : "Failed", message, success ? 1 : 0);
        if (success) {
            // RESULT_OK reaches the caller once this activity finishes; a failure leaves the
            // result unset.
            setResult(Activity.RESULT_OK);
        }
    }
}
