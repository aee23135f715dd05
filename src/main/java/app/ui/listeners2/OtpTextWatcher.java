/*
 * Watches the PAN input of CustomerDetailsFragment2. Every edit first clears the validated PAN,
 * the end icon and the error. After the edit, an empty field dismisses the suggestion popup. Text
 * of exactly five characters that passes PanValidator starts a GET lookup with a bearer token,
 * answered by PanLookupListener. Other valid text runs drawableValidate on the UI thread when the
 * fragment already has customers.
 */
package app.ui.listeners2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PanValidator;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.HashMap;

public class OtpTextWatcher implements TextWatcher {
    public final CustomerDetailsFragment2 fragment;

    public OtpTextWatcher(CustomerDetailsFragment2 fragment){
        this.fragment=fragment;
    }


    @Override
    public void afterTextChanged(Editable s){
        if (UiHelper.isTextEmpty(fragment.panInput)) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (fragment.suggestionPopup != null) {
                        fragment.suggestionPopup.dismiss();
                    }
                }
            });
        } else if (UiHelper.textLength(fragment.panInput) == 5) {
            // Validation uses the trimmed text, but the URL below uses the untrimmed text.
            boolean isValidPan = PanValidator.isValid(fragment.panInput.getText().toString().trim());
            if (isValidPan) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        String pan = fragment.panInput.getText().toString();
                        try {
                            new PreferenceStore(fragment.getActivity());
                            HashMap<String, String> header = new HashMap<>();
                            header.put("Authorization", "Bearer " + PreferenceStore.getToken());
                            HashMap<String, String> params = new HashMap<>();
                            // The PAN is appended directly to the end of the lookup URL.
                            String url = AppConstants.URL_PAN_DETAILS + pan;
                            Log.e(CustomerDetailsFragment2.TAG, "mURL: " + url);
                            // Offline, a toast is shown and no request is sent.
                            if (RequestPayloads.isNetworkAvailable(fragment.context)) {
                                ApiClient.sendRequest(fragment.getActivity(), url, Request.Method.GET, "", params, header, new PanLookupListener(fragment));
                            } else {
                                Context context = fragment.context;
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while building or sending the request is shown as an
                            // error on the PAN field.
                            fragment.panInput.setError("Something went wrong...");
                        }
                    }
                });
            }
        } else if (!UiHelper.isTextEmpty(fragment.panInput)) {
            // drawableValidate runs only when customerList already holds at least one entry.
            if (fragment.customerList.size() > 0) {
                boolean isValidPan = PanValidator.isValid(fragment.panInput.getText().toString().trim());
                if (isValidPan) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            CustomerDetailsFragment2.drawableValidate(fragment);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // onTextChanged runs before afterTextChanged on each edit, so an earlier validated PAN and
        // its icon never carry over to new text.
        fragment.validatedPan = "";
        fragment.panInputLayout.setEndIconDrawable(null);
        fragment.panInputLayout.setError(null);
    }
}
