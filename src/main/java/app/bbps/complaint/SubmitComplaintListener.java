/*
 * Handles the submit button of the complaint screen. It validates four fields in order, turns the
 * screen's static selection state into numeric ids, builds the complaint JSON and posts it to the
 * raise-complaint endpoint with the stored user token. A progress dialog is shown for the call and
 * handed to DismissListener together with the screen. If preparing the request fails, the dialog
 * is dismissed here and a generic error is shown. The form is cleared whenever validation passes.
 */
package app.bbps.complaint;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.bbps.BbpsUrls;
import app.print.ui.ApiClient;
import app.print.ui.UiUtils;
import app.print.ui.PreferenceStore;

import com.android.volley.Request;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;
import in.co.gurupay.R;

import java.util.HashMap;

import org.json.JSONObject;

public final class SubmitComplaintListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    @Override
    public final void onClick(View v) {
        RaiseComplaintScreen screen = this.screen;
        // Disables the button and posts EnableSubmitRunnable 400 ms later, so a second tap within
        // that window lands on a disabled button.
        screen.submitButton.setEnabled(false);
        screen.submitButton.postDelayed(new EnableSubmitRunnable(screen), 400L);
        // These two inputs are static fields on RaiseComplaintScreen; the transaction id and
        // comments inputs are instance fields.
        String complaintType = RaiseComplaintScreen.complaintTypeInput.getText().toString().trim();
        String issue = RaiseComplaintScreen.issueInput.getText().toString().trim();
        String transactionId = screen.transactionIdInput.getText().toString().trim();
        String comments = screen.commentsInput.getText().toString().trim();
        boolean isValidForm;
        // only the first invalid field gets an error
        if (TextUtils.isEmpty(complaintType)) {
            screen.complaintTypeLayout.setError("Select valid Complaint type");
            isValidForm = false;
        } else {
            screen.complaintTypeLayout.setError(null);
            if (TextUtils.isEmpty(issue)) {
                screen.issueLayout.setError("Select valid Issue type");
                isValidForm = false;
            } else {
                screen.issueLayout.setError(null);
                if (TextUtils.isEmpty(transactionId)) {
                    screen.transactionIdLayout.setError("Enter valid Transaction Id");
                    isValidForm = false;
                } else {
                    screen.transactionIdLayout.setError(null);
                    if (TextUtils.isEmpty(comments)) {
                        screen.commentsLayout.setError("Comments are mandatory");
                        isValidForm = false;
                    } else {
                        screen.commentsLayout.setError(null);
                        isValidForm = true;
                    }
                }
            }
        }
        if (isValidForm) {
            // isService decides which id carries selectedId and sets the other to zero. For
            // example, isService true with selectedId 7 gives serviceId 7 and complaintTypeId 0.
            if (RaiseComplaintScreen.isService) {
                RaiseComplaintScreen.complaintTypeId = "0";
                RaiseComplaintScreen.serviceId = RaiseComplaintScreen.selectedId;
            } else {
                RaiseComplaintScreen.serviceId = "0";
                RaiseComplaintScreen.complaintTypeId = RaiseComplaintScreen.selectedId;
            }
            // complaintTypeId, issueId and serviceId must hold decimal strings here.
            // Integer.parseInt runs before the try below, so that try does not catch a
            // NumberFormatException.
            int complaint_type_id = Integer.parseInt(RaiseComplaintScreen.complaintTypeId);
            boolean is_service = RaiseComplaintScreen.isService;
            int issue_id = Integer.parseInt(RaiseComplaintScreen.issueId);
            int service_id = Integer.parseInt(RaiseComplaintScreen.serviceId);
            String transaction_id = screen.transactionIdInput.getText().toString().trim();
            String comment = screen.commentsInput.getText().toString().trim();
            // Handed to DismissListener, or dismissed by the catch below if setup throws.
            ProgressDialog progressDialog = new ProgressDialog(screen.context, 0);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            try {
                PreferenceStore preferenceStore = new PreferenceStore(screen.context);
                HashMap<String, String> headers = new HashMap<>();
                // The Authorization value is Bearer followed by the token read from
                // PreferenceStore.
                StringBuilder authHeader = new StringBuilder();
                authHeader.append("Bearer ");
                authHeader.append(PreferenceStore.getUserToken());
                headers.put("Authorization", authHeader.toString());
                HashMap<String, String> requestParams = new HashMap<>();
                String mRequestBody = "";
                try {
                    // Example body: service_id 0, transaction_id TX1, comments late, empty
                    // bbps_complaint_id and bbps_response_reason, complain_type {complain_type_id
                    // 3, is_service false} and issue_type {issue_id 5}. If building it throws, the
                    // empty body is still sent.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("service_id", service_id);
                    jsonObject.put("transaction_id", transaction_id);
                    jsonObject.put("comments", comment);
                    jsonObject.put("bbps_complaint_id", "");
                    jsonObject.put("bbps_response_reason", "");
                    JSONObject complainTypeJson = new JSONObject();
                    complainTypeJson.put("complain_type_id", complaint_type_id);
                    complainTypeJson.put("is_service", is_service);
                    JSONObject issueTypeJson = new JSONObject();
                    issueTypeJson.put("issue_id", issue_id);
                    jsonObject.put("complain_type", complainTypeJson);
                    jsonObject.put("issue_type", issueTypeJson);
                    mRequestBody = jsonObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(RaiseComplaintScreen.TAG, "mRequestBody: " + mRequestBody);
                // POST to raiseComplaintUrl with an empty params map.
                ApiClient.sendRequest(screen.context, 
                    BbpsUrls.raiseComplaintUrl, 
                    Request.Method.POST, 
                    mRequestBody, 
                    requestParams, 
                    headers, 
                    new DismissListener(screen, progressDialog));
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
                screen.showMessage(screen.getResources().getString(R.string.something_wrong), false);
            }
            // Clears every input under the first child of the content view on both the sent path
            // and the exception path, so after a failure the user must enter every field again.
            UiUtils.clearInputs((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        }
    }

    public SubmitComplaintListener(RaiseComplaintScreen screen) { this.screen = screen; }
}
