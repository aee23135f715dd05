/*
 * Copies the personal details entered in a StepThreeFragment, plus its bankInfo, into the
 * fragment's B2BUser. It then posts that user as a profile payload to the customer registration
 * URL with the bearer token. The user object is changed in place before any network check, so it
 * keeps the new values even when nothing is sent. KycResponseCallback receives the fragment and
 * the user. When offline or on an exception, a status dialog appears, the progress bar is hidden
 * and the submit button is re-enabled with its Add Personal Details label.
 */
package app.ui.listeners2;

import app.core.NetworkUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.model.B2BUser;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import java.util.HashMap;

public class SubmitComplaintTask
implements Runnable {
    public final StepThreeFragment owner;

    public SubmitComplaintTask(StepThreeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.user.firstName = UiHelper.trimmedPlainText(this.owner.firstNameInput);
        this.owner.user.lastName = UiHelper.trimmedPlainText(this.owner.lastNameInput);
        this.owner.user.dob = UiHelper.trimmedPlainText(this.owner.dobInput);
        // Age comes from the fragment's age field, not from the date-of-birth text.
        this.owner.user.age = this.owner.age;
        this.owner.user.pinCode = UiHelper.trimmedPlainText(this.owner.pinCodeInput);
        this.owner.user.mobile = UiHelper.trimmedPlainText(this.owner.mobileInput);
        this.owner.user.panNo = UiHelper.trimmedPlainText(this.owner.panInput);
        this.owner.user.houseOf = UiHelper.trimmedPlainText(this.owner.houseOfInput);
        this.owner.user.address = UiHelper.trimmedPlainText(this.owner.addressInput);
        // Joins the separately trimmed first and last names with one space, e.g. "Anu" and "Sen"
        // become "Anu Sen".
        this.owner.user.name = this.owner.firstNameInput.getText().toString().trim() + " " + this.owner.lastNameInput.getText().toString().trim();
        this.owner.user.bankName = this.owner.bankInfo.bankName;
        this.owner.user.accountNumber = this.owner.bankInfo.accountNumber;
        this.owner.user.ifscCode = this.owner.bankInfo.ifsc;
        this.owner.user.state = UiHelper.trimmedPlainText(this.owner.stateInput);
        StepThreeFragment fragment = this.owner;
        B2BUser b2BUser = fragment.user;
        try {
            new PreferenceStore(fragment.context);
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<String, String>();
            String requestBody = RequestPayloads.profilePayload(b2BUser);
            // Only the body's length is logged, not its content.
            Log.e(fragment.TAG, "mRequestBody length: " + requestBody.length());
            String url = AppConstants.customerRegistrationUrl;
            Log.e(fragment.TAG, "mURL: " + url);
            // Offline, no request is sent; the dialog and button reset below return the form to a
            // state where it can be submitted again.
            if (NetworkUtils.isNetworkAvailable(fragment.context)) {
                ApiClient.request(fragment.context, url, Request.Method.POST, requestBody, params, headers, new KycResponseCallback(fragment, b2BUser));
            } else {
                AppUtils.showStatusDialog(fragment.getActivity(), "Network Error", "Please check your internet settings.", 0);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.submitButton.setText("Add Personal Details");
                fragment.submitButton.setEnabled(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // The dialog shows the exception's own message as its text.
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", e.getMessage(), 0);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.submitButton.setText("Add Personal Details");
            fragment.submitButton.setEnabled(true);
        }
    }
}
