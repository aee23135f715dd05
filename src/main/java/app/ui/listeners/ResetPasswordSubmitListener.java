/*
 * Validates the reset-password form on click. When it passes, it sends an OTP request and opens
 * the passwordResetHelper dialog with the mobile number and the new password. Checks run in a
 * fixed order and stop at the first failure, which gets the error and the focus: mobile number,
 * then new password presence, length and character rules, then confirmation presence and match.
 * The OTP reply goes to ResetPasswordResponseHandler.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import in.lorvitor.app.activity.ResetPasswordActivity;

import app.api2.RequestPayloads;
import app.AppConstants;
import app.response.ApiClient;
import app.response.PanValidator;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.ui.util.UiHelper;

import java.util.HashMap;
import java.util.regex.Pattern;

public class ResetPasswordSubmitListener implements View.OnClickListener {
    public final ResetPasswordActivity activity;

    public ResetPasswordSubmitListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean validity = true;
        if (UiHelper.isTextEmptyRaw(activity.mobileNumberField)) {
            activity.mobileNumberField.setError("Please enter Mobile Number");
            activity.mobileNumberField.requestFocus();
            validity = false;
        } else if (UiHelper.isTextEmptyRaw(activity.passwordField)) {
            activity.passwordField.setError("New password cannot be blank");
            activity.passwordField.requestFocus();
            validity = false;
        } else if (UiHelper.textLength(activity.passwordField) < 8) {
            activity.passwordField.setError("New password should contain minimum 8 character");
            activity.passwordField.requestFocus();
            validity = false;
        } else if (
                !(PanValidator.matcher = (PanValidator.pattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@$!%*?&])[A-Za-z\\d@$!%*?&]{8,}$"))
                        .matcher(activity.passwordField.getText().toString())).matches()) {
            // This is reached when the password fails the pattern, which is compiled anew on each
            // click into PanValidator's static fields. The pattern needs a lowercase letter, an
            // uppercase letter, a digit and one of @$!%*?&, and allows only letters, digits and
            // those symbols. For example, "Passw0rd" fails because it has no symbol, "Passw0rd!"
            // passes, and "Passw0rd#" fails because # is not allowed.
            activity.passwordField.setError("New password should contain at least one uppercase,one digit,one special character");
            activity.passwordField.requestFocus();
            validity = false;
        } else if (UiHelper.isTextEmptyRaw(activity.confirmPasswordField)) {
            activity.confirmPasswordField.setError("Confirm password cannot be blank");
            activity.confirmPasswordField.requestFocus();
            validity = false;
        } else {
            // The confirmation must equal the new password exactly, case included.
            String confirm = activity.confirmPasswordField.getText().toString();
            if (!confirm.equals(activity.passwordField.getText().toString())) {
                activity.confirmPasswordField.setError("Confirm password and new password should match");
                activity.confirmPasswordField.requestFocus();
                validity = false;
            }
        }

        if (validity) {
            // newPassword holds the new password text, and it is what goes in as
            // "NewPassword" below.
            activity.newPassword = activity.passwordField.getText().toString();
            // The OTP is requested for activity.mobileNumber, not for the text typed in
            // mobileNumberField.
            String mobile = activity.mobileNumber;
            try {
                // the store is created before its token is read
                new PreferenceStore(activity);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                // No path variables are needed, so an empty map is passed.
                HashMap<String, String> pathVariables = new HashMap<>();
                String body = RequestPayloads.mobileOtpPayload(mobile, "ProfileResetPassword OTP");
                Log.e(activity.TAG, "mRequestBody: " + body);
                String url = AppConstants.OTP_URL;
                Log.e(activity.TAG, "mURL: " + url);
                ResponseListener listener = new ResetPasswordResponseHandler(activity);
                ApiClient.sendRequest(activity, url, Request.Method.POST, body, pathVariables, headers, listener);
            } catch (Exception e) {
                // A failure while building or sending the request is only printed, and the dialog
                // below still opens.
                e.printStackTrace();
            }

            // The dialog opens right after the request is sent, rather than from
            // ResetPasswordResponseHandler.
            Bundle bundle = new Bundle();
            bundle.putString("MobNumber", activity.mobileNumber);
            bundle.putString("NewPassword", activity.newPassword);
            activity.passwordResetHelper.setArguments(bundle);
            activity.passwordResetHelper.setCancelable(false);
            activity.passwordResetHelper.show(activity.getSupportFragmentManager(), activity.TAG);
        }
    }
}
