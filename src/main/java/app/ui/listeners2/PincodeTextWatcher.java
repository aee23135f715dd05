/*
 * Drives the pincode lookup on the registration form. Each edit first clears the stored lookup
 * result, the verified flag and the field's icon and error. After the edit, an empty field closes
 * the suggestion popup. A five-character value that passes PanValidator sends a GET lookup whose
 * reply goes to PincodeResponseListener. Any other valid, non-empty value reopens the cached
 * suggestion list when it has entries.
 */
package app.ui.listeners2;

import android.text.Editable;
import androidx.appcompat.widget.ListPopupWindow;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import java.util.HashMap;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PanValidator;
import app.ui.util.UiHelper;

public class PincodeTextWatcher implements TextWatcher {

	public final RegistrationFragment2 fragment;

	public PincodeTextWatcher(RegistrationFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Branches are tested in order: empty first, then a length of exactly 5, and only then the
		// fallback that shows cached suggestions. A sixth digit therefore never triggers a new
		// request.
		if(UiHelper.isTextEmpty(fragment.etPincode)){
			fragment.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					ListPopupWindow popup = fragment.pincodePopup;
					if(popup != null){
						popup.dismiss();
					}
				}
			});
		}
		else if(UiHelper.textLengthTrimmed(fragment.etPincode) == 5){
			String pincodeText = fragment.etPincode.getText().toString().trim();
			// Text rejected by the validator sends no request.
			if(PanValidator.isValid(pincodeText)) {
				fragment.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							fragment.pincodeProgress.setVisibility(View.VISIBLE);
							Log.e("REGISTRATION", "checkBusinessPincodeData: VISIBLE");
							// The previous result is cleared before the request, so nothing stale
							// is read while PincodeResponseListener is pending.
							fragment.pincodeData = null;
							// The text is read again inside the Runnable, so the request uses the
							// field's value when it runs. Only the first five characters go into
							// the URL, e.g. "56001" requests PINCODE_URL + "56001".
							String pincode = fragment.etPincode.getText().toString().trim();
							HashMap params = new HashMap<>();
							HashMap<String, String> headers = new HashMap<>();
							String mURL = AppConstants.PINCODE_URL + pincode.substring(0, 5);
							Log.e("REGISTRATION", "mURL: " + mURL);
							// Headers and params are empty. The reply arrives later in
							// PincodeResponseListener, which gets the fragment so it can fill
							// pincodeData.
							ApiClient.sendRequest(fragment.context, mURL, Request.Method.GET, "", headers, params, new PincodeResponseListener(fragment));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
		else if(!UiHelper.isTextEmpty(fragment.etPincode) && fragment.pincodeList.size() > 0) {
			// This branch only redisplays suggestions already held in pincodeList and sends no
			// request.
			String pincodeText = fragment.etPincode.getText().toString().trim();
			if (PanValidator.isValid(pincodeText)) {
				fragment.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						RegistrationFragment2.showPincodeList(fragment);
					}
				});
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	/**
	 * Android calls onTextChanged before afterTextChanged, so every edit invalidates the previous
	 * lookup and verification before a new lookup can start.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.pincodeData = null;
		fragment.pincodeVerified = false;
		fragment.pincodeLayout.setEndIconDrawable(null);
		fragment.pincodeLayout.setError(null);
		// The numeric input type and the 6-character limit are applied again on every change.
		fragment.etPincode.setInputType(InputType.TYPE_CLASS_NUMBER);
		fragment.etPincode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	}
}
