/*
 * Validates the raise-complaint form. When it passes, builds a JSON body from the screen's static
 * ids and the entered text and posts it with a bearer token; the response callback takes ownership
 * of the progress dialog. The button is disabled on each click and re-enabled 400 ms later by a
 * posted runnable. After the request is sent, the form's inputs are cleared.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;

import app.AppConstants;

import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;
import in.co.gurupay.R;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Validates the form and submits a new complaint registration request.
 */
public final class RaiseComplaintSubmitClickListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    public RaiseComplaintSubmitClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // This runs before validation, so even an invalid click disables the button for 400 ms.
        UiHelper.setButtonEnabledState(screen.raiseButton, false)
                .postDelayed(new RaiseComplaintEnableRunnable(screen), 400L);

        String complaintType = UiHelper.editableTrimmed(RaiseComplaintScreen.complaintTypeField);
        String issueTypeInput = UiHelper.editableTrimmed(RaiseComplaintScreen.issueTypeField);
        Editable text = screen.transactionIdField.getText();
        Objects.requireNonNull(text);
        text.toString().trim();
        String comment = UiHelper.editableTrimmed(screen.commentField);

        // Fields are checked in the order complaint type, issue type, comment. Only the first
        // empty one gets an error, and the layouts of the fields checked before it are cleared.
        boolean isValid;
        if (TextUtils.isEmpty(complaintType)) {
            screen.complaintTypeLayout.setError("Select valid Complaint type");
            isValid = false;
        } else {
            screen.complaintTypeLayout.setError(null);
            if (TextUtils.isEmpty(issueTypeInput)) {
                screen.issueTypeLayout.setError("Select valid Issue type");
                isValid = false;
            } else {
                screen.issueTypeLayout.setError(null);
                if (!TextUtils.isEmpty(comment)) {
                    isValid = true;
                    screen.commentLayout.setError(null);
                } else {
                    screen.commentLayout.setError("Comments are mandatory");
                    isValid = false;
                }
            }
        }

        if (isValid) {
            // The selected type id goes into complaintId or issueId depending on the service flag,
            // and the other becomes "0". For example, service type 12 gives service_id 12 and
            // complain_type_id 0, while non-service type 7 gives service_id 0 and complain_type_id
            // 7.
            if (RaiseComplaintScreen.isService) {
                RaiseComplaintScreen.issueId = "0";
                RaiseComplaintScreen.complaintId = RaiseComplaintScreen.complaintType;
            } else {
                RaiseComplaintScreen.complaintId = "0";
                RaiseComplaintScreen.issueId = RaiseComplaintScreen.complaintType;
            }

            // These strings must be decimal integers: parseInt runs outside the try block below,
            // so a non-numeric value throws from onClick before any dialog or request exists.
            int iComplaintTypeId = Integer.parseInt(RaiseComplaintScreen.issueId);
            boolean bServiceType = RaiseComplaintScreen.isService;
            int iIssueId = Integer.parseInt(RaiseComplaintScreen.issueType);
            int iServiceId = Integer.parseInt(RaiseComplaintScreen.complaintId);
            String sTransactionId = UiHelper.trimmedPlainText(screen.transactionIdField);
            String sComment = UiHelper.trimmedPlainText(screen.commentField);

            final ProgressDialog progressDialog =
                    new ProgressDialog(screen.activityContext, 0);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            try {
                // Sets up the stored preferences before the token is read
                new PreferenceStore(screen.activityContext);
                //headers
                HashMap mHeaders = new HashMap();
                mHeaders.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                //parameters
                HashMap<String, String> mParams = new HashMap<String, String>();
                // If building the JSON throws, the body stays an empty string and is still posted;
                // mParams is always sent empty.
                String mRequestBody = "";
                try {
                    JSONObject mainJson = new JSONObject();
                    mainJson.put("service_id", iServiceId);
                    mainJson.put("transaction_id", sTransactionId);
                    mainJson.put("comments", sComment);
                    mainJson.put("bbps_complaint_id", "");
                    mainJson.put("bbps_response_reason", "");

                    JSONObject complainDetailJson = new JSONObject()
                            .put("complain_type_id", iComplaintTypeId)
                            .put("is_service", bServiceType);

                    JSONObject issueDetailJson = new JSONObject()
                            .put("issue_id", iIssueId);

                    mainJson.put("complain_type", complainDetailJson);
                    mainJson.put("issue_type", issueDetailJson);
                    mRequestBody = mainJson.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Log.e(RaiseComplaintScreen.TAG, "mRequestBody: " + mRequestBody);

                // The callback receives the progress dialog so it can dismiss it when the reply or
                // error arrives.
                ResponseListener responseListener =
                        new RaiseComplaintResponseCallback(screen, progressDialog);
                ApiClient.postRequest(screen.activityContext,
                        AppConstants.ADD_COMPLAINT_URL,
                        Request.Method.POST,
                        mRequestBody,
                        mParams,
                        mHeaders,
                        responseListener);
            } catch (Exception e) {
                // If sending throws, the dialog is dismissed at once and the screen finishes with
                // a generic message.
                progressDialog.dismiss();
                e.printStackTrace();
                String message = screen.getResources().getString(R.string.something_wrong);
                screen.finishWithMessage(message, false);
            }
            // This runs right after the request is queued, without waiting for the reply, and also
            // after the failure path above. It clears the inputs under the first child of the
            // content view.
            AppUtils.clearInputs(
                    (ViewGroup)
                            ((ViewGroup) screen.findViewById(
                                    android.R.id.content)).getChildAt(0));
        }
    }
}
