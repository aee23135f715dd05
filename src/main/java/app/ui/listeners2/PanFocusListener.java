/*
 * Checks the PAN field of RegistrationFragment whenever it loses focus. An empty field only sets
 * panEmpty. A non-empty field clears panEmpty and gets an inline error if the text fails
 * PanValidator. Otherwise the error is cleared and the PAN is sent for server validation, with the
 * answer going to PanValidationCallback. Gaining focus does nothing.
 */
package app.ui.listeners2;

import app.ui.util.UiHelper;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PanValidator;

import java.util.HashMap;

public class PanFocusListener implements View.OnFocusChangeListener {
    public final RegistrationFragment owner;

    public PanFocusListener(RegistrationFragment registrationFragment) {
        owner = registrationFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When focus is lost check that the text field has valid values.
        if (!hasFocus) {
            if (!UiHelper.isTextEmptyTrimmed(owner.panInput)) {
                owner.panEmpty = false;
                //validate pancard input here
                if (PanValidator.isValid(owner.panInput.getText().toString().trim())) {
                    // clear any error shown
                    owner.panLayout.setError(null);

                    // send for validation here
                    RegistrationFragment fragment = owner;
                    try {
                        String pan = fragment.panInput.getText().toString().trim();
                        HashMap<String, String> header = new HashMap<>();
                        HashMap<String, String> params = new HashMap<>();
                        // The trimmed PAN is appended straight to panValidationUrl and sent as a
                        // GET with an empty body and empty headers and params.
                        String mURL = AppConstants.panValidationUrl +pan;
                        Log.e("REGISTRATION","mURL: "+mURL);
                        // Each focus loss with a valid PAN sends a new request.
                        ApiClient.send(fragment.context, mURL, Request.Method.GET, "", params, header, new PanValidationCallback(fragment));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // show validation error
                    owner.panLayout.setError("Please enter valid pancard number");
                }
            } else {
                owner.panEmpty = true;
            }
        }
    }
}
