/*
 * Runnable that copies the registration screen's inputs into its businessDetails object, then
 * POSTs that object as a JSON payload to the business details URL. The request carries a bearer
 * token read from PreferenceStore. RegistrationResponseListener handles the reply, receiving the
 * same screen and details object. Request failures inside the try are only printed.
 */
package app.ui.listeners2;

import android.util.Log;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

public class RegistrationRequestTask implements Runnable {

    public final RegistrationFragment screen;

    public RegistrationRequestTask(RegistrationFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {

        screen.businessDetails.businessName = UiHelper.trimmedPlainText(screen.businessNameInput);
        screen.businessDetails.addressLine1 = UiHelper.trimmedPlainText(screen.addressLine1Input);
        screen.businessDetails.addressLine2 = UiHelper.trimmedPlainText(screen.addressLine2Input);
        screen.businessDetails.city = UiHelper.trimmedPlainText(screen.cityInput);

        // selectedState must be set before run; these steps sit outside the try, so a null state
        // throws to whoever runs the task and no request is sent.
        screen.businessDetails.state = screen.selectedState.name;
        screen.businessDetails.stateId = screen.selectedState.id;
        screen.businessDetails.stateId = screen.selectedState.code;
        screen.businessDetails.pinCode = UiHelper.trimmedPlainText(screen.pincodeInput);

        screen.businessDetails.landmark = UiHelper.trimmedPlainText(screen.landmarkInput);

        screen.businessDetails.businessType = screen.businessType;

        try {
            PreferenceStore preferenceStore = new PreferenceStore(screen.context);
            Map<String, String> headers = new HashMap<>();
            // The token is read through a static getter after a PreferenceStore instance is
            // created with the screen's context.
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            // The request's params map is sent empty; all data travels in the request body.
            HashMap<String, String> params = new HashMap<>();

            String mRequestBody = RequestPayloads.businessDetailsPayload(screen.businessDetails);

            Log.e("REGISTRATION", "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.BUSINESS_DETAILS_URL;
            Log.e("REGISTRATION", "mURL: " + mURL);

            ApiClient.sendRequest(
                    screen.context,
                    mURL,
                    Request.Method.POST,
                    mRequestBody,
                    params,
                    headers,
                    new RegistrationResponseListener(screen, screen.businessDetails)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
