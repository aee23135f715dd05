package app.ui.listeners2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PanValidator;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

/**
 * Handles the customer form's submit button. Fields are checked in a fixed order, and checking
 * stops at the first one that fails. A field's error is cleared only when the chain reaches it, so
 * an error on a later field stays until an earlier one passes. The request is sent only when every
 * check passes.
 */
public class CustomerSubmitClick implements View.OnClickListener {
    private static final String DEFAULT_ZERO = "0";
    public final CustomerDetailsFragment2 fragment;

    public CustomerSubmitClick(CustomerDetailsFragment2 customerDetailsFragment2) {
        this.fragment = customerDetailsFragment2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // This runs on every click, before the checkbox is read, including when the rest of the
        // validation is skipped.
        this.fragment.prepareSubmit();
        // When the checkbox is checked, the click does nothing beyond prepareSubmit.
        if (!this.fragment.customerCheckBox.isChecked()) {
            CustomerDetailsFragment2 customerDetailsFragment2 = this.fragment;
            String trimmedPlainText = UiHelper.trimmedPlainText(customerDetailsFragment2.firstNameInput);
            String trimmedPlainText2 = UiHelper.trimmedPlainText(customerDetailsFragment2.lastNameInput);
            String trimmedPlainText3 = UiHelper.trimmedPlainText(customerDetailsFragment2.dobInput);
            String trimmedPlainText4 = UiHelper.trimmedPlainText(customerDetailsFragment2.pinCodeInput);
            String trimmedPlainText5 = UiHelper.trimmedPlainText(customerDetailsFragment2.emailInput);
            String trimmedPlainText6 = UiHelper.trimmedPlainText(customerDetailsFragment2.mobileInput);
            String trimmedPlainText7 = UiHelper.trimmedPlainText(customerDetailsFragment2.panInput);
            String trimmedPlainText8 = UiHelper.trimmedPlainText(customerDetailsFragment2.houseOfInput);
            if (TextUtils.isEmpty(trimmedPlainText)) {
                customerDetailsFragment2.firstNameInput.setError("Please enter Customer First Name");
            } else {
                customerDetailsFragment2.firstNameInput.setError(null);
                if (TextUtils.isEmpty(trimmedPlainText2)) {
                    customerDetailsFragment2.lastNameInput.setError("Please enter Customer Last Name");
                } else {
                    customerDetailsFragment2.lastNameInput.setError(null);
                    if (TextUtils.isEmpty(trimmedPlainText3)) {
                        // An empty date of birth is reported with a toast rather than a field
                        // error; 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(customerDetailsFragment2.context, "Please select Customer Dob", 0).show();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("validateCustomerDetails Age: ");
                        sb.append(customerDetailsFragment2.age);
                        Log.e(CustomerDetailsFragment2.TAG, sb.toString());
                        // The range check uses the fragment's age field, not the date text. Both
                        // ends are inclusive: 18 and 100 pass, while 17 and 101 fail.
                        int i = customerDetailsFragment2.age;
                        if (i < 18 || i > 100) {
                            Toast.makeText(customerDetailsFragment2.context, "Customer age should be in between 18 to 100", 0).show();
                        } else {
                            customerDetailsFragment2.dobInput.setError(null);
                            if (TextUtils.isEmpty(trimmedPlainText4)) {
                                customerDetailsFragment2.pinCodeInput.setError("Please enter Customer Pin Code");
                            } else if (trimmedPlainText4.length() < 6) {
                                customerDetailsFragment2.pinCodeInput.setError("Please enter valid Customer Pin Code");
                            } else {
                                customerDetailsFragment2.pinCodeInput.setError(null);
                                // Any pin with at least 6 characters is still rejected until
                                // pinCodeCity is non-empty. pinCodeCity must not be null here.
                                if (customerDetailsFragment2.pinCodeCity.equalsIgnoreCase("")) {
                                    customerDetailsFragment2.pinCodeInput.setError("Please enter valid Customer Pin Code");
                                } else {
                                    customerDetailsFragment2.pinCodeInput.setError(null);
                                    if (TextUtils.isEmpty(trimmedPlainText5)) {
                                        customerDetailsFragment2.emailInput.setError("Please enter Customer Email Id");
                                    } else {
                                        customerDetailsFragment2.emailInput.setError(null);
                                        if (TextUtils.isEmpty(trimmedPlainText6)) {
                                            customerDetailsFragment2.mobileInput.setError("Please enter Customer Mobile Number");
                                        } else if (trimmedPlainText6.length() < 10) {
                                            customerDetailsFragment2.mobileInput.setError("Customer Mobile Number should contain 10 digit");
                                        } else if (trimmedPlainText6.startsWith("0") || trimmedPlainText6.startsWith("1") || trimmedPlainText6.startsWith("2") || trimmedPlainText6.startsWith("3") || trimmedPlainText6.startsWith("4") || trimmedPlainText6.startsWith("5")) {
                                            customerDetailsFragment2.mobileInput.setError("Enter valid Customer Mobile Number");
                                        } else {
                                            customerDetailsFragment2.mobileInput.setError(null);
                                            if (TextUtils.isEmpty(trimmedPlainText7)) {
                                                customerDetailsFragment2.panInput.setError("Please enter Customer PAN");
                                            } else {
                                                customerDetailsFragment2.panInput.setError(null);
                                                // The format check runs only on text already known
                                                // to be non-empty.
                                                if (!PanValidator.isValidPan(trimmedPlainText7)) {
                                                    customerDetailsFragment2.panInput.setError("Please enter valid Customer PAN");
                                                } else {
                                                    customerDetailsFragment2.panInput.setError(null);
                                                    // An empty "House of" value is accepted
                                                    if (TextUtils.isEmpty(trimmedPlainText8) || customerDetailsFragment2.houseOfList.contains(trimmedPlainText8)) {
                                                        if (!this.fragment.pinCodeCity.equalsIgnoreCase("")) {
                                                            // Empty coordinates become "0" so the request never
                                                            // carries an empty value. These fields are static,
                                                            // so the default stays in place for later submits.
                                                            if (TextUtils.isEmpty(CustomerDetailsFragment2.latitude)) {
                                                                CustomerDetailsFragment2.latitude = "0";
                                                            }
                                                            if (TextUtils.isEmpty(CustomerDetailsFragment2.longitude)) {
                                                                CustomerDetailsFragment2.longitude = "0";
                                                            }
                                                            CustomerDetailsFragment2 customerDetailsFragment22 = this.fragment;
                                                            // Cleared before sending so the listener never sees
                                                            // values left over from an earlier submit.
                                                            customerDetailsFragment22.responseId = "";
                                                            customerDetailsFragment22.responseMessage = "";
                                                            try {
                                                                // 0 is View.VISIBLE. The bar is hidden again at 112
                                                                // (8 is View.GONE) only if an exception is thrown
                                                                // here.
                                                                customerDetailsFragment22.progressBar.setVisibility(0);
                                                                new PreferenceStore(customerDetailsFragment22.getActivity());
                                                                HashMap hashMap = new HashMap();
                                                                hashMap.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                                                                HashMap<String, String> hashMap2 = new HashMap<>();
                                                                String url = AppConstants.CUSTOMER_DETAILS_URL;
                                                                Log.e(CustomerDetailsFragment2.TAG, "mURL: " + url);
                                                                // The request parameters are empty, and the form
                                                                // data goes to the listener. It uses the fragment's
                                                                // fields, not the trimmed texts checked above.
                                                                // DEFAULT_ZERO fills its fixed slot.
                                                                ApiClient.request(customerDetailsFragment22.getActivity(), url, 0, "", hashMap2, hashMap,
                                                                        new CustomerDetailsResponseHandler(customerDetailsFragment22, customerDetailsFragment22.mobileNumber, customerDetailsFragment22.firstName, customerDetailsFragment22.lastName, customerDetailsFragment22.dateOfBirth, customerDetailsFragment22.pinCode, customerDetailsFragment22.pinCodeCity, customerDetailsFragment22.emailId, customerDetailsFragment22.panNumber, CustomerDetailsFragment2.longitude, customerDetailsFragment22.occupation, customerDetailsFragment22.gender, customerDetailsFragment22.houseOf, "", "", DEFAULT_ZERO, "", "", "", "", "", "", ""));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                customerDetailsFragment22.progressBar.setVisibility(8);
                                                            }
                                                            // Returning here keeps the invalid-pin toast below
                                                            // from showing after a send.
                                                            return;
                                                        }
                                                        Toast.makeText(this.fragment.context, "Please enter valid Pin Code", 0).show();
                                                    } else {
                                                        customerDetailsFragment2.houseOfInput.setError("Please enter valid House of");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
