/*
 * Looks up a mobile number as it is typed in MobileLookupFragment. When the trimmed text reaches
 * exactly 10 characters, it sends a GET request to BASE_URL followed by the number, with the
 * stored user token as a bearer header, and MobileLookupCallback handles the reply. Any other
 * length clears the static selection and the name and email views.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

public class MobileNumberWatcher implements TextWatcher {

    public final MobileLookupFragment owner;

    public MobileNumberWatcher(MobileLookupFragment mobileLookupFragment) {
        owner = mobileLookupFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.toString().trim().length();
        // Reaching 10 again, for example by deleting and retyping the last digit, sends another
        // request; an 11th character clears the selection.
        if (len == 10) {
            // The number is read from owner.mobileInput rather than from s.
            String mMobile = UiHelper.trimmedPlainText(owner.mobileInput);
            try {
                new PreferenceStore(owner.context);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

                Map<String, String> params = new HashMap<>();
                String mURL = AppConstants.BASE_URL + mMobile;

                Log.e(MobileLookupFragment.TAG, "mURL: " + mURL);

                ApiClient.request(owner.context, mURL, Request.Method.GET, "", params, headers, new MobileLookupCallback(owner));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MobileLookupFragment.selectedId = null;
            MobileLookupFragment.selectedName = null;
            MobileLookupFragment.nameView.setText("");
            MobileLookupFragment.emailView.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
