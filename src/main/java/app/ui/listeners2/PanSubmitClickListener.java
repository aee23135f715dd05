/*
 * Validates the business PAN entered in BusinessDetailFragment. If it passes, a GET for the PAN
 * lookup URL is sent through ApiClient, and the reply goes to a PanResponseListener that also
 * receives the entered PAN. An empty field and a malformed PAN each set their own error on the
 * field, and neither sends a request. When no network is available, a short toast asks the user to
 * check internet settings instead.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;

import app.AppConstants;

import app.response.ApiClient;
import app.response.PanValidator;
import app.ui.util.UiHelper;
import app.core.NetworkUtils;

import java.util.HashMap;

public class PanSubmitClickListener implements View.OnClickListener {
    public final BusinessDetailFragment owner;

    public PanSubmitClickListener(BusinessDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Validate inputs
        boolean validated = true;

        // Validate PAN
        if (UiHelper.isTextEmptyRaw(owner.businessPan)) {
            // Validation faield
            validated = false;
            owner.businessPan.setError("Please enter business pan");
        } else if (!PanValidator.isValid(owner.businessPan.getText().toString())) {
            // Validation failed
            validated = false;
            owner.businessPan.setError("Please enter valid business pan");
        }

        // Check if validated
        if (validated) {
            String panRaw = owner.businessPan.getText().toString();
            try {
                HashMap<String, String> headerParams = new HashMap<>();
                HashMap<String, String> queryParams = new HashMap<>();
                // The entered PAN is appended to the base URL as typed, for example base plus
                // ABCDE1234F, and the query and header maps stay empty.
                final String mURL = AppConstants.panUrlBase + panRaw;

                Log.e(BusinessDetailFragment.TAG, "mURL: " + mURL);

                if (NetworkUtils.isNetworkAvailable(owner.context)) {
                    ApiClient.get(owner.context, mURL, Request.Method.GET, "", queryParams, headerParams,
                            new PanResponseListener(owner, panRaw));
                } else {
                    Toast.makeText(owner.context, "Please check your internet settings.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown while building or starting the request is printed, and its
                // message is shown in a short toast.
                Toast.makeText(owner.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
