/*
 * Checks the new mobile number typed into EmailChangeScreen's static mobileInput and, if it
 * passes, asks the server to send an OTP for it. The number must be non-empty and must differ from
 * the screen's currentMobile, ignoring case. It must also have at least 10 characters by
 * UiHelper.textLength and must not start with 0 to 5. Each failure sets an error; the first three
 * also move focus to the field. A passing number is appended to newMobileOtpUrl and fetched with
 * GET without an authorization header, and NewMobileOtpHandler handles the reply.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.ui.util.UiHelper;

import java.util.HashMap;

public class MobileChangeClickListener
implements View.OnClickListener {
    public final EmailChangeScreen owner;

    public MobileChangeClickListener(EmailChangeScreen emailChangeScreen) {
        this.owner = emailChangeScreen;
    }

    @Override
    public void onClick(View view) {
        EmailChangeScreen emailChangeScreen = this.owner;
        boolean valid;
        if (UiHelper.isTextEmptyRaw(EmailChangeScreen.mobileInput)) {
            EmailChangeScreen.mobileInput.setError("Please enter mobile number");
            EmailChangeScreen.mobileInput.requestFocus();
            valid = false;
        } else if (EmailChangeScreen.mobileInput.getText().toString().equalsIgnoreCase(emailChangeScreen.currentMobile)) {
            EmailChangeScreen.mobileInput.setError("New mobile number must be different than current mobile number");
            EmailChangeScreen.mobileInput.requestFocus();
            System.out.println(UiHelper.appendToNewBuilder("editTextMobile:").append(EmailChangeScreen.mobileInput.getText().toString()).toString());
            UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("stringMobile:"), emailChangeScreen.currentMobile, System.out);
            valid = false;
        } else if (UiHelper.textLength(EmailChangeScreen.mobileInput) < 10) {
            EmailChangeScreen.mobileInput.setError("Please enter valid mobile number");
            EmailChangeScreen.mobileInput.requestFocus();
            valid = false;
        } else if (!UiHelper.textStartsWith(EmailChangeScreen.mobileInput, "0") && !UiHelper.textStartsWith(EmailChangeScreen.mobileInput, "1") && !UiHelper.textStartsWith(EmailChangeScreen.mobileInput, "2") && !UiHelper.textStartsWith(EmailChangeScreen.mobileInput, "3") && !UiHelper.textStartsWith(EmailChangeScreen.mobileInput, "4") && !UiHelper.textStartsWith(EmailChangeScreen.mobileInput, "5")) {
            valid = true;
        } else {
            // Unlike the earlier failures, this one does not request focus.
            EmailChangeScreen.mobileInput.setError("Please enter valid  mobile number");
            valid = false;
        }
        if (valid) {
            String mobileNumber = EmailChangeScreen.mobileInput.getText().toString();
            EmailChangeScreen screen = this.owner;
            try {
                HashMap<String, String> headers = new HashMap<String, String>();
                HashMap<String, String> params = new HashMap<String, String>();
                // The raw text is appended straight onto the URL, e.g. newMobileOtpUrl followed by
                // 9123456789, with no separator added here.
                String url = AppConstants.newMobileOtpUrl + mobileNumber;
                Log.e(EmailChangeScreen.TAG, "mURL: " + url);
                if (RequestPayloads.isNetworkAvailable(screen.context)) {
                    ApiClient.request(screen.context, url, Request.Method.GET, "", params, headers, new NewMobileOtpHandler(screen));
                } else {
                    Toast.makeText(screen.context, "Please check your internet settings.", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) {
                // Failures are only printed; the user sees no message.
                e.printStackTrace();
            }
        }
    }
}
