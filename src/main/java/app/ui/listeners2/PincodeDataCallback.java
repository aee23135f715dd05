package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import java.util.ArrayList;

/**
 * Reply to the pincode lookup of the sign-up form: keeps the localities found and shows them in the
 * pincode list; no locality puts "Invalid pincode" on the field.
 */
public class PincodeDataCallback implements ResponseListener {

    public final RegistrationFragment2 fragment;

    public PincodeDataCallback(RegistrationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            fragment.pincodeProgress.setVisibility(View.GONE);
            if (ResponseParser.isSuccessResponse(response)) {
                fragment.pincodeData = ResponseParser.parsePincodes(response.trim());
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < fragment.pincodeData.size(); i++) {
                    names.add(fragment.pincodeData.get(i).mixName);
                }
                fragment.pincodeList = names;
                if (names.size() > 0) {
                    RegistrationFragment2.showPincodeList(fragment);
                    return;
                }
            }
            fragment.pincodeLayout.setError("Invalid pincode");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "REGISTRATION");
        fragment.pincodeProgress.setVisibility(View.GONE);
        if (error != null) {
            fragment.pincodeLayout.setError(error);
        }
    }
}
