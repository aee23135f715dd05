/*
 * Shows a form for raising a complaint. onCreate reads the preselected complaint type, service
 * flag and transaction id from the intent. It then sends two authorized GET requests, one for
 * complaint types and one for issue types, and attaches listener objects to the toolbar, fields
 * and buttons, each holding this activity. The callbacks and listeners work on the public fields
 * here, such as the complaintTypes and issueTypes lists, and filterIssueTypes narrows the loaded
 * issues to the chosen type. complaintType, issueType, complaintId, issueId, isService and the two
 * picker fields are static, so every instance shares them and they keep their values after the
 * screen closes.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import app.AppConstants;
import app.model.ComplainIssue;
import app.model.ComplainTypeDetail;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.ui.listeners.ComplaintFieldErrorWatcher;
import app.ui.listeners.ComplaintResponseHandler;
import app.ui.listeners.ComplaintTypeErrorWatcher;
import app.ui.listeners.ComplaintTypeListClickListener;
import app.ui.listeners.IssueTypeErrorWatcher;
import app.ui.listeners.RaiseComplaintCancelClickListener;
import app.ui.listeners.RaiseComplaintCancelListener;
import app.ui.listeners.RaiseComplaintCommentFocusListener;
import app.ui.listeners.RaiseComplaintCommentFocusListener2;
import app.ui.listeners.RaiseComplaintDescriptionFocusListener;
import app.ui.listeners.RaiseComplaintDialogClickListener;
import app.ui.listeners.RaiseComplaintIssueClickListener;
import app.ui.listeners.RaiseComplaintIssueTypeClickListener;
import app.ui.listeners.RaiseComplaintListCallback;
import app.ui.listeners.RaiseComplaintSubmitClickListener;
import app.ui.listeners.RaiseComplaintTextWatcher;
import app.ui.listeners.RaiseComplaintTypeClickListener;
import app.ui.listeners2.ComplaintRequest;
import app.ui.listeners2.IssueTypeBottomSheet;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RaiseComplaintScreen extends AppCompatActivity {
    public static final String TAG = RaiseComplaintScreen.class.getSimpleName();
    public Context activityContext;
    public MaterialToolbar toolbar;
    public MaterialButton dismissButton,raiseButton;
    /**
     * Static, so a value set by an earlier instance or by a listener stays until it is
     * overwritten; onCreate replaces complaintType only when the intent carries it.
     */
    public static String complaintId, complaintType, issueType, issueId;
    public ArrayList<ComplainIssue> issueTypes = new ArrayList<>();
    public ArrayList<ComplainTypeDetail> complaintTypes = new ArrayList<>();
    public TextInputLayout complaintTypeLayout, issueTypeLayout,transactionIdLayout,commentLayout;
    public static TextInputEditText complaintTypeField, issueTypeField;
    public TextInputEditText transactionIdField,commentField;
    /**
     * Static flag that filterIssueTypes compares with each complaint type's isService; it keeps
     * the previous screen's value when the intent has no "isService" extra.
     */
    public static boolean isService = false;
    public IssueTypeBottomSheet complaintData;
    public ComplaintRequest complaintRequest;
    public String transactionId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_raise_complaint);
        Bundle bundle = this.getIntent().getExtras();
        activityContext = this;

        // Each extra is read only when present, so a missing key leaves the current field value,
        // which for the static fields is whatever an earlier instance left.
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
        try {
            // The PreferenceStore is built with this context before its static getUserToken is
            // read; the token goes out as a Bearer Authorization header.
            new PreferenceStore(activityContext);
            HashMap<String,String> mHeaders = new HashMap<>();
            mHeaders.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            Log.e(TAG, "mRequestBody: " + "");
            String mURL = AppConstants.complaintTypesUrl;
            // Sent with an empty body and empty params; RaiseComplaintListCallback receives this
            // activity so it can reach the screen's public fields when it runs.
            ApiClient.request(activityContext, mURL, Request.Method.GET, "", params, mHeaders, new RaiseComplaintListCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showStatusDialog(activityContext, "Error", getResources().getString(R.string.something_wrong), 0);
        }
        // Kept in its own try so that an exception while sending the first request does not stop
        // the issue types from being requested; each failure shows the generic error dialog.
        try {
            new PreferenceStore(activityContext);
            HashMap<String,String> mHeaders = new HashMap<>();
            mHeaders.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.issueTypesUrl;
            Log.e(TAG, "mURL: " + mURL);
            // ComplaintResponseHandler also receives this activity.
            ApiClient.request(activityContext, mURL, Request.Method.GET, "", params, mHeaders, new ComplaintResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showStatusDialog(activityContext, "Error", getResources().getString(R.string.something_wrong), 0);
        }

        toolbar = findViewById(R.id.aeps_toolbar_raise_complaint);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new RaiseComplaintCancelClickListener(this));
        complaintTypeLayout = findViewById(R.id.aepsEdtLytComplaintType);
        issueTypeLayout = findViewById(R.id.aepsEdtLytIssueType);
        transactionIdLayout = findViewById(R.id.aepsEdtLytTransactionId);
        commentLayout = findViewById(R.id.aepsEdtLytComment);
        complaintTypeField = findViewById(R.id.aepsEdtComplaintType);
        issueTypeField = findViewById(R.id.aepsEdtIssueType);
        transactionIdField = findViewById(R.id.aepsEdtTransactionId);
        commentField = findViewById(R.id.aepsEdtComment);

        raiseButton = findViewById(R.id.aeps_btn_raise_complaint);
        dismissButton = findViewById(R.id.aeps_btn_dismiss);
        dismissButton.setOnClickListener(new RaiseComplaintCancelListener(this));


//       EndIcon click listeners
        complaintTypeLayout.setEndIconOnClickListener(new RaiseComplaintTypeClickListener(this));
        // The complaint type picker opens both from the end icon and from a tap on the field
        // itself; the issue type field gets the same pair of listeners below.
        complaintTypeField.setOnClickListener(new ComplaintTypeListClickListener(this));
        issueTypeLayout.setEndIconOnClickListener(new RaiseComplaintIssueTypeClickListener(this));
        issueTypeField.setOnClickListener(new RaiseComplaintIssueClickListener(this));

//        Invoke error watcher events for errors
        complaintTypeField.addTextChangedListener(new RaiseComplaintTextWatcher(this));
        // Each field gets its own text watcher, and every field except the transaction id also
        // gets a focus listener; all of them are built with this activity.
        complaintTypeField.setOnFocusChangeListener(new RaiseComplaintCommentFocusListener2(this));
        issueTypeField.addTextChangedListener(new ComplaintTypeErrorWatcher(this));
        issueTypeField.setOnFocusChangeListener(new RaiseComplaintDescriptionFocusListener(this));
        transactionIdField.addTextChangedListener(new IssueTypeErrorWatcher(this));

        commentField.addTextChangedListener(new ComplaintFieldErrorWatcher(this));
        commentField.setOnFocusChangeListener(new RaiseComplaintCommentFocusListener(this));

        // RaiseComplaintSubmitClickListener receives this activity.
        raiseButton.setOnClickListener(new RaiseComplaintSubmitClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Static, so callers pass the screen in. Status 0 shows the sad icon, 1 the happy icon and 2
     * the warning icon; any other value leaves the layout's default image.
     */
    public static void showStatusDialog(RaiseComplaintScreen screen, Context activityContext, String txnStatus, String txnMessage, int status, String message) {
        View dialog_view = LayoutInflater.from(activityContext).inflate(R.layout.transaction_status_dialog, null);
        TextView tvDialogTitle = dialog_view.findViewById(R.id.tvDialogTitle);
        TextView tvDialogDesc = dialog_view.findViewById(R.id.tvDialogDesc);
        ImageView imgTxnStatus = dialog_view.findViewById(R.id.imgStatusIcon);
        Button btnBottomStatus = dialog_view.findViewById(R.id.btnHome);
        AlertDialog alertDialog;
        btnBottomStatus.setText("Okay");

        switch (status) {
            //failed
            case 0:
                imgTxnStatus.setImageResource(R.drawable.ic_sad_face);
                break;
            // success
            case 1:
                imgTxnStatus.setImageResource(R.drawable.ic_happy_face);
                break;
            // warning
            case 2:
                imgTxnStatus.setImageResource(R.drawable.ic_warning_face);
                break;
        }

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
        alertDialogBuilder.setView(dialog_view);
        // Not cancelable, so a back press or an outside tap does not close it; the Okay button's
        // RaiseComplaintDialogClickListener gets the screen, the dialog and message.
        alertDialogBuilder.setCancelable(false);
        alertDialog = alertDialogBuilder.create();

        // UiHelper receives a transparent color, the dialog window, the dialog, the title view and
        // txnStatus; the description text is set right after.
        UiHelper.showDialogAndSetText(Color.TRANSPARENT, alertDialog.getWindow(), alertDialog, tvDialogTitle, txnStatus);
        tvDialogDesc.setText(txnMessage);
        btnBottomStatus.setOnClickListener(new RaiseComplaintDialogClickListener(screen, alertDialog, message));
    }
    // Collects the issue types that belong to the selected complaint type
    public final ArrayList<ComplainIssue> filterIssueTypes(){
        ArrayList<ComplainIssue> matchingIssueTypes = new ArrayList<>();
        // A null or empty complaintType skips matching and clears the whole loaded issueTypes
        // list. The result is then empty, and later calls also find nothing until issueTypes is
        // filled again.
        if (!TextUtils.isEmpty(complaintType)){
            matchingIssueTypes.clear();
            for(int i = 0;i < complaintTypes.size(); i++){
                // A complaint type matches only when its typeId equals complaintType and its
                // isService equals the static flag; if two entries match, their issues are added
                // twice.
                if (complaintTypes.get(i).typeId.equals(complaintType) && complaintTypes.get(i).isService == isService){
                    // Service types pair issues by serviceId, and other types by complaintTypeId.
                    // Example: complaintType "7" with a non-service type "7" collects every issue
                    // whose complaintTypeId is "7", whatever its serviceId.
                    if(complaintTypes.get(i).isService){
                        for(int j = 0;j< issueTypes.size(); j++){
                            if(issueTypes.get(j).serviceId.equals(complaintType)){
                                isService = true;
                                matchingIssueTypes.add(issueTypes.get(j));
                            }
                        }
                    }else{
                        for(int j = 0;j< issueTypes.size(); j++){
                            if(issueTypes.get(j).complaintTypeId.equals(complaintType)){
                                isService = false;
                                matchingIssueTypes.add(issueTypes.get(j));
                            }
                        }
                    }

                }
            }

        }else{
            issueTypes.clear();
        }
        return matchingIssueTypes;
    }
    /**
     * Both cases put message under the "Message" extra; success returns RESULT_OK, failure returns
     * RESULT_CANCELED, and then the activity finishes.
     */
    public final void finishWithMessage(String message, boolean isSuccess) {
        if (isSuccess) {
            Intent intent = new Intent();
            intent.putExtra("Message", message);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("Message", message);
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }
}
