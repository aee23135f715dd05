/*
 * Handles the reply to a pincode lookup for the registration fragment, and both callbacks hide the
 * pincode progress view first. A success reply rebuilds the fragment's pincode collections from
 * the parsed map, sorts the list and refreshes the ids. A failure message or an error text is set
 * on the pincode input layout.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class PincodeResponseListener implements ResponseListener {
    public final RegistrationFragment2 screen;

    public PincodeResponseListener(RegistrationFragment2 screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            screen.pincodeProgress.setVisibility(View.GONE);
            Log.e("REGISTRATION", "checkBusinessPincodeData: GONE");
            Log.e("onSuccessResponse: ", response);

            if (ResponseParser.isSuccessResponse(response)) {
                // Both collections are cleared, so only values from this response are
                // copied into the rebuilt list.
                screen.pincodeList.clear();
                screen.uniquePincodes.clear();

                // Only the map's values are used; its keys are dropped.
                Map pincodeMap = ResponseParser.getPincodeMap(response);
                screen.uniquePincodes.addAll(pincodeMap.values());
                Log.e("REGISTRATION", "getUniquePincodeSet: " + screen.uniquePincodes.size());

                // Collections.sort uses the elements' natural ordering, so the list's element type
                // must be Comparable, and refreshPincodeIds() then runs on the sorted order.
                screen.pincodeList.addAll(new ArrayList<>(screen.uniquePincodes));
                Collections.sort(screen.pincodeList);
                Log.e("REGISTRATION", "Pincode List Size: " + screen.pincodeList.size());
                RegistrationFragment2.refreshPincodeIds(screen);

                // Builds a log line that joins the pincodes with ", ": three entries give "a, b,
                // c", one entry gives just its value, and none gives "".
                String message = "";
                for (int i = 0; i < screen.pincodeList.size(); i++) {
                    if (i == 0) {
                        message = message + screen.pincodeList.get(i).pincode;
                    } else {
                        message = message + ", " + screen.pincodeList.get(i).pincode;
                    }
                }
                Log.e("REGISTRATION", "IDs: " + message);
            } else {
                String message = ResponseParser.getErrorMessage(response);
                if (message != null) {
                    screen.pincodeLayout.setError(message);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, and no error is shown on the layout.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        screen.pincodeProgress.setVisibility(View.GONE);
        Log.e("REGISTRATION", "checkBusinessPincodeData: GONE");
        Log.e("REGISTRATION", "onErrorResponse: " + error);

        if (error != null) {
            screen.pincodeLayout.setError(error);
        }
    }
}
