/*
 * Sends the OTP request for the typed mobile number, then opens the relationship sheet with a new
 * B2BUser built from the registration form. An exception while sending is only printed, so the
 * sheet opens whether or not the request went out. OtpSendCallback receives the reply.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.model.B2BUser;
import app.response.ApiClient;
import app.ui.util.UiHelper;

import java.util.HashMap;

public class RegistrationRunnable implements Runnable {

    public final RegistrationFragment2 fragment;

    public RegistrationRunnable(RegistrationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        try {
            String mName = fragment.nameInput.getText().toString().trim();
            String mMobile = fragment.mobileInput.getText().toString().trim();

            HashMap<String, String> params = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();

            String mRequestBody = RequestPayloads.signUpMobileOtpPayload(mMobile);

            Log.e("REGISTRATION", "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.registrationUrl;

            Log.e("REGISTRATION", "mURL: " + mURL);

            // Both maps are empty, so the request carries only the body built from the mobile
            // number.
            ApiClient.post(fragment.context, mURL, Request.Method.POST, mRequestBody, headers, params, new OtpSendCallback(fragment));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Text fields are copied as trimmed plain text; the invite code, the coordinates and the
        // KYC-rejected flag are copied from the fragment unchanged.
        B2BUser user = new B2BUser();
        user.mobile = UiHelper.trimmedPlainText(fragment.mobileInput);
        user.name = UiHelper.trimmedPlainText(fragment.nameInput);
        user.email = UiHelper.trimmedPlainText(fragment.emailInput);
        user.password = UiHelper.trimmedPlainText(fragment.passwordInput);
        user.panNo = UiHelper.trimmedPlainText(fragment.panInput);
        user.gstNo = UiHelper.trimmedPlainText(fragment.gstInput);
        user.inviteCode = fragment.inviteCode;
        user.address = UiHelper.trimmedPlainText(fragment.addressInput);
        user.latitude = fragment.latitude;
        user.longitude = fragment.longitude;
        // A new user starts with account type and status 0 (the status is also the KYC process id).
        user.accountType = 0;
        user.status = "0";

        Bundle bundle = new Bundle();
        bundle.putParcelable("B2BUser", user);
        bundle.putBoolean("isKycRejected", fragment.kycRejected);
        // The arguments are set before show attaches the sheet. setCancelable(false) stops back
        // presses and outside taps from closing it.
        fragment.relationshipSheet.setArguments(bundle);
        fragment.relationshipSheet.setCancelable(false);
        fragment.relationshipSheet.show(fragment.getChildFragmentManager(), "REGISTRATION");
    }
}
