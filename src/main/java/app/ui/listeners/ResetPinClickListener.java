/*
 * Checks the reset-PIN form and, when it passes, requests an OTP for the activity's mobile number
 * and opens the presenter dialog. Checks run in order: mobile, new PIN, PIN length, confirmation,
 * then match. The first failure gets the error and focus. The OTP request carries the saved user
 * token as a bearer header, and ResetPinResponseCallback handles its reply.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import in.lorvitor.app.activity.ResetPinActivity;

import java.util.HashMap;

public class ResetPinClickListener implements View.OnClickListener {
    public final ResetPinActivity activity;

    public ResetPinClickListener(ResetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ResetPinActivity activity = this.activity;
        boolean isValid = true;
        if(app.ui.util.UiHelper.isTextEmptyRaw(activity.mobileInput)) {
            activity.mobileInput.setError("Please enter Mobile Number");
            activity.mobileInput.requestFocus();
            isValid = false;
        }
        else if(app.ui.util.UiHelper.isTextEmptyRaw(activity.pinInput)) {
            activity.pinInput.setError("New login pin cannot be blank");
            activity.pinInput.requestFocus();
            isValid = false;
        }
        else if(app.ui.util.UiHelper.textLength(activity.pinInput) < 6) {
            activity.pinInput.setError("New login pin should be 6 digit number");
            activity.pinInput.requestFocus();
            isValid = false;
        }
        else if(app.ui.util.UiHelper.isTextEmptyRaw(activity.confirmPinInput)) {
            activity.confirmPinInput.setError("Confirm login pin cannot be blank");
            activity.confirmPinInput.requestFocus();
            isValid = false;
        }
        else if(!activity.confirmPinInput.getText().toString().equalsIgnoreCase(activity.pinInput.getText().toString())) {
            activity.confirmPinInput.setError("Confirm login pin and new login pin should match");
            activity.confirmPinInput.requestFocus();
            isValid = false;
        }

        if(isValid) {
            // The new PIN is kept in newPin and later handed to the dialog as NewPin.
            activity.newPin = activity.pinInput.getText().toString();
            // The OTP goes to activity.mobileNumber, not to the text in mobileInput, which is only
            // checked for being non-empty.
            String mobile = activity.mobileNumber;

            try {
                // The PreferenceStore is built with the activity before the static getUserToken
                // call reads the token.
                new app.response.PreferenceStore(activity);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + app.response.PreferenceStore.getUserToken());

                HashMap<String, String> mParams = new HashMap<>();

                String mRequestBody = app.api2.RequestPayloads.mobileOtpPayload(mobile, "ProfileResetLoginPin OTP");

                Log.e(activity.tag, "mRequestBody: " + mRequestBody);

                String mURL = app.AppConstants.resetPinOtpUrl;
                Log.e(activity.tag, "mURL: " + mURL);
                app.response.ApiClient.request(activity, mURL,
                        Request.Method.POST, mRequestBody, mParams, headers,
                        new app.ui.listeners.ResetPinResponseCallback(activity));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dialog opens as soon as the request is sent, without waiting for its reply, and
            // setCancelable(false) keeps back presses and outside touches from dismissing it.
            Bundle bundle = new Bundle();
            bundle.putString("MobNumber", activity.mobileNumber);
            bundle.putString("NewPin", activity.newPin);

            activity.presenter.setArguments(bundle);
            activity.presenter.setCancelable(false);
            activity.presenter.show(activity.getSupportFragmentManager(), activity.tag);
        }
    }
}
