/*
 * Submits a new complaint from RaiseComplaintActivity. Each click disables the submit button and
 * posts EnableButtonRunnable to re-enable it 400 ms later. The four fields are then validated in
 * order. A valid form is sent as a JSON POST with bearer and credential headers, a progress dialog
 * is shown, and ComplaintSubmitCallback receives the reply. The service-or-complaint choice is
 * settled by writing the static complaintTypeId and serviceId fields before they are parsed, and
 * the form inputs are cleared once the request is dispatched or abandoned.
 */
package app.aeps.listeners;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.aeps.util.RequestSender;
import app.aeps.util.UiUtils;
import app.core.NetworkUtils;
import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;
import in.co.gurupay.R;

import com.android.volley.Request;

import java.util.HashMap;

import org.json.JSONObject;

public final class ComplaintSubmitListener
        implements View.OnClickListener {

    public final RaiseComplaintActivity activity;

    public ComplaintSubmitListener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // The object returned by setButtonEnabledState posts EnableButtonRunnable, which
        // re-enables the button after 400 ms whether validation passes or not.
        UiHelper.setButtonEnabledState(activity.raiseComplaintButton, false)
                .postDelayed(new EnableButtonRunnable(activity), 400L);

        // The complaint-type and issue-type text come from static edits on RaiseComplaintActivity,
        // while the transaction id and comments come from instance fields.
        String complaintName = UiHelper.editableTrimmed(RaiseComplaintActivity.complaintTypeEdit);
        String complaintTypeTxt = UiHelper.editableTrimmed(RaiseComplaintActivity.issueTypeEdit);
        String transactionId = UiHelper.editableTrimmed(activity.transactionIdEdit);
        String comments = UiHelper.editableTrimmed(activity.commentEdit);

        boolean isValid;

        // Only the first invalid field gets an error
        if (TextUtils.isEmpty(complaintName)) {
            // Fields before the first invalid one have their errors cleared. Fields after it are
            // not touched in this pass, so an earlier error there can remain visible.
            activity.complaintTypeLayout.setError("Select valid Complaint type");
            isValid = false;
        } else {
            activity.complaintTypeLayout.setError(null);
            if (TextUtils.isEmpty(complaintTypeTxt)) {
                activity.issueTypeLayout.setError("Select valid Issue type");
                isValid = false;
            } else {
                activity.issueTypeLayout.setError(null);
                if (TextUtils.isEmpty(transactionId)) {
                    activity.transactionIdLayout.setError("Enter valid Transaction Id");
                    isValid = false;
                } else {
                    activity.transactionIdLayout.setError(null);
                    if (TextUtils.isEmpty(comments)) {
                        activity.commentLayout.setError("Comments are mandatory");
                        isValid = false;
                    } else {
                        activity.commentLayout.setError(null);
                        isValid = true;
                    }
                }
            }
        }

        if (isValid) {
            // isService decides which id carries complaintType. For a service, complaintTypeId
            // becomes "0" and serviceId takes the value; otherwise it is the reverse. Example:
            // complaintType "7" with isService false gives complaintTypeId 7 and serviceId 0.
            if (RaiseComplaintActivity.isService) {
                RaiseComplaintActivity.complaintTypeId = "0";
                RaiseComplaintActivity.serviceId = RaiseComplaintActivity.complaintType;
            } else {
                RaiseComplaintActivity.serviceId = "0";
                RaiseComplaintActivity.complaintTypeId = RaiseComplaintActivity.complaintType;
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric or null id. That
            // happens here, before the progress dialog exists and outside the try below.
            int complaintType = Integer.parseInt(RaiseComplaintActivity.complaintTypeId);
            boolean isService = RaiseComplaintActivity.isService;
            int issueTypeId = Integer.parseInt(RaiseComplaintActivity.issueTypeId);
            int servicesId = Integer.parseInt(RaiseComplaintActivity.serviceId);
            // These reread the edits through trimmedPlainText instead of reusing the trimmed
            // strings taken for validation.
            String transaction_id = UiHelper.trimmedPlainText(activity.transactionIdEdit);
            String mNotes = UiHelper.trimmedPlainText(activity.commentEdit);

            ProgressDialog progressDialog = new ProgressDialog(activity.context, 0);
            progressDialog.setMessage("Your Request is under process...");
            progressDialog.show();

            String mURL = "https://payments.example/api/Complain/complain-raise";
            String mRequestBody = "";

            try {
                HashMap<String, String> headers = new HashMap<>();
                // Both header values are read from activity fields at click time. The token is
                // sent with a "Bearer " prefix.
                headers.put("Authorization", "Bearer " + activity.authToken);
                headers.put("x-data-enc-cred", activity.encCredential);

                HashMap<String, String> params = new HashMap<>();

                try {
                    JSONObject complaintTypeJson = new JSONObject()
                            .put("complain_type_id", complaintType)
                            .put("is_service", isService);
                    JSONObject issueTypeJson = new JSONObject()
                            .put("issue_id", issueTypeId);
                    mRequestBody = new JSONObject()
                            .put("complain_type", complaintTypeJson)
                            .put("issue_type", issueTypeJson)
                            .put("service_id", servicesId)
                            .put("transaction_id", transaction_id)
                            .put("comments", mNotes)
                            .put("bbps_complaint_id", "")
                            .put("bbps_response_reason", "").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String tag = RaiseComplaintActivity.tag;
                Log.e(tag, "mRequestBody: " + mRequestBody);
                Log.e(tag, "mURL: " + mURL);

                // With no network, the dialog is dismissed and the activity is finished with the
                // no_internet text. Otherwise the progress dialog is handed to
                // ComplaintSubmitCallback together with the activity.
                if (NetworkUtils.isNetworkAvailable(activity.context)) {
                    RequestSender.sendJsonRequest(
                            activity.context,
                            mURL,
                            Request.Method.POST,
                            mRequestBody,
                            params,
                            headers,
                            new ComplaintSubmitCallback(activity, progressDialog));
                } else {
                    progressDialog.dismiss();
                    activity.finishWithMessage(activity.getResources().getString(R.string.no_internet), false);
                }
            } catch (Exception e) {
                // Any exception while building headers or sending also dismisses the dialog and
                // finishes the activity, this time with something_wrong.
                progressDialog.dismiss();
                e.printStackTrace();
                activity.finishWithMessage(activity.getResources().getString(R.string.something_wrong), false);
            }

            // The first child of the content frame is taken as the layout root. clearInputs runs
            // on it after either branch above, even when the activity has just been asked to
            // finish.
            ViewGroup container = activity.findViewById(android.R.id.content);
            ViewGroup rootView = (ViewGroup) container.getChildAt(0);
            UiUtils.clearInputs(rootView);
        }
    }
}
