/*
 * Validates the contact form of a ContactDetailsFragment on click and, if every field passes,
 * sends the mobile number, email and pin code to the contact submit endpoint. The entered text is
 * first copied into the fragment's mobile, email and pinCode fields. Those fields are then checked
 * in that order, stopping at the first failure and marking it with an error on its input. A
 * passing form becomes a JSON body posted with the user's bearer token, and
 * FragmentResponseHandler receives the response. Being offline, or a failure while preparing the
 * request, ends in a status dialog instead.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ContactSubmitClickListener
implements View.OnClickListener {
    public final ContactDetailsFragment owner;

    public ContactSubmitClickListener(ContactDetailsFragment contactDetailsFragment) {
        this.owner = contactDetailsFragment;
    }

    @Override
    public void onClick(View view) {
        boolean valid;
        // The raw, untrimmed text is stored on the fragment before validation, so these fields
        // hold the latest entries even when the form is rejected.
        this.owner.mobile = this.owner.mobileInput.getText().toString();
        this.owner.email = this.owner.emailInput.getText().toString();
        this.owner.pinCode = this.owner.pinCodeInput.getText().toString();
        if (UiHelper.isTextEmptyRaw(this.owner.mobileInput)) {
            this.owner.mobileInput.setError("Please enter Mobile Number");
            valid = false;
        } else if (UiHelper.textLength(this.owner.mobileInput) < 10) {
            this.owner.mobileInput.setError("Mobile Number should contain 10 digit");
            valid = false;
        } else {
            // A number whose first character is 0, 1, 2, 3, 4 or 5 gets "Enter valid Mobile
            // Number". For example, 5123456789 fails here while 9123456789 goes on to the email
            // check. Each rejected digit has its own branch, but all six set the same message.
            boolean startsWithZero = UiHelper.textStartsWith(this.owner.mobileInput, "0");
            if (!startsWithZero) {
                boolean startsWithOne = UiHelper.textStartsWith(this.owner.mobileInput, "1");
                if (!startsWithOne) {
                    boolean startsWithTwo = UiHelper.textStartsWith(this.owner.mobileInput, "2");
                    if (!startsWithTwo) {
                        boolean startsWithThree = UiHelper.textStartsWith(this.owner.mobileInput, "3");
                        if (!startsWithThree) {
                            boolean startsWithFour = UiHelper.textStartsWith(this.owner.mobileInput, "4");
                            if (!startsWithFour) {
                                boolean startsWithFive = UiHelper.textStartsWith(this.owner.mobileInput, "5");
                                if (!startsWithFive) {
                                    // Errors are cleared only on fields the chain reaches, so an
                                    // error left on a later field stays until that field is
                                    // checked again.
                                    this.owner.mobileInput.setError(null);
                                    if (UiHelper.isTextEmptyRaw(this.owner.emailInput)) {
                                        this.owner.emailInput.setError("Please enter Email Id");
                                        valid = false;
                                    } else {
                                        this.owner.emailInput.setError(null);
                                        if (UiHelper.isTextEmptyRaw(this.owner.pinCodeInput)) {
                                            this.owner.pinCodeInput.setError("Please enter Pin Code");
                                            valid = false;
                                        } else if (UiHelper.textLength(this.owner.pinCodeInput) < 6) {
                                            this.owner.pinCodeInput.setError("Please enter valid Pin Code");
                                            valid = false;
                                        } else {
                                            this.owner.pinCodeInput.setError(null);
                                            valid = true;
                                        }
                                    }
                                } else {
                                    this.owner.mobileInput.setError("Enter valid Mobile Number");
                                    valid = false;
                                }
                            } else {
                                this.owner.mobileInput.setError("Enter valid Mobile Number");
                                valid = false;
                            }
                        } else {
                            this.owner.mobileInput.setError("Enter valid Mobile Number");
                            valid = false;
                        }
                    } else {
                        this.owner.mobileInput.setError("Enter valid Mobile Number");
                        valid = false;
                    }
                } else {
                    this.owner.mobileInput.setError("Enter valid Mobile Number");
                    valid = false;
                }
            } else {
                this.owner.mobileInput.setError("Enter valid Mobile Number");
                valid = false;
            }
        }
        if (valid) {
            ContactDetailsFragment contactDetailsFragment = this.owner;
            // These values come from the fragment fields set at the top of onClick, not from a
            // second read of the inputs.
            String mobile = this.owner.mobile;
            String email = this.owner.email;
            String pinCode = this.owner.pinCode;
            try {
                new PreferenceStore(contactDetailsFragment.getActivity());
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                HashMap<String, String> params = new HashMap<String, String>();
                String requestBody;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobile", mobile);
                    jsonObject.put("email", email);
                    jsonObject.put("pincode", pinCode);
                    requestBody = jsonObject.toString();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    // If building the JSON fails, the body falls back to empty and the request
                    // below is still sent with it.
                    requestBody = "";
                }
                String tag = ContactDetailsFragment.TAG;
                Log.e(tag, "mRequestBody: " + requestBody);
                String url = AppConstants.contactSubmitUrl;
                Log.e(tag, "mURL: " + url);
                if (RequestPayloads.isNetworkAvailable(contactDetailsFragment.getActivity())) {
                    // Method code 1 is Volley's Request.Method.POST; the params map is empty and
                    // FragmentResponseHandler gets the fragment to report back to.
                    ApiClient.request(contactDetailsFragment.getActivity(), url, 1, requestBody, params, headers, new FragmentResponseHandler(contactDetailsFragment));
                } else {
                    // Offline, no request is made and a Network Error dialog is shown.
                    AppUtils.showStatusDialog(contactDetailsFragment.getActivity(), "Network Error", "Please check your internet settings.", 0);
                }
                return;
            }
            catch (Exception e) {
                e.printStackTrace();
                // Any exception while preparing or sending shows a generic Error dialog with the
                // app's something_wrong text.
                AppUtils.showStatusDialog(contactDetailsFragment.getActivity(), "Error", contactDetailsFragment.getActivity().getResources().getString(R.string.something_wrong), 0);
            }
        }
    }
}
