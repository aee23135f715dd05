/*
 * Validates the customer details form when submit is clicked and, if every check passes, requests
 * the customer details endpoint. The checks run in a fixed order and stop at the first failure,
 * which shows as an error on that field or as a toast. A passing field has its error cleared
 * before the next check. The chain runs only when customerCheckBox is unchecked, after
 * prepareSubmit has been called on the fragment. The request gives a
 * CustomerDetailsResponseHandler the fragment's own fields and the static longitude, and the
 * progress bar is shown as it starts.
 */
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

public class CustomerSubmitClick implements View.OnClickListener {
    /**
     * Passed as one of the fixed positional arguments to CustomerDetailsResponseHandler.
     */
    private static final String DEFAULT_ZERO = "0";
    public final CustomerDetailsFragment2 fragment;

    public CustomerSubmitClick(CustomerDetailsFragment2 customerDetailsFragment2) {
        this.fragment = customerDetailsFragment2;
    }

    /**
     * prepareSubmit runs on every click, before the checkbox test, and with the box checked
     * nothing else happens here.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.prepareSubmit();
        if (!this.fragment.customerCheckBox.isChecked()) {
            CustomerDetailsFragment2 customerDetailsFragment2 = this.fragment;
            // These trimmed texts are used only for validation, while the request itself takes the
            // fragment's fields, not these locals.
            String firstNameText = UiHelper.trimmedPlainText(customerDetailsFragment2.firstNameInput);
            String lastNameText = UiHelper.trimmedPlainText(customerDetailsFragment2.lastNameInput);
            String dobText = UiHelper.trimmedPlainText(customerDetailsFragment2.dobInput);
            String pinCodeText = UiHelper.trimmedPlainText(customerDetailsFragment2.pinCodeInput);
            String emailText = UiHelper.trimmedPlainText(customerDetailsFragment2.emailInput);
            String mobileText = UiHelper.trimmedPlainText(customerDetailsFragment2.mobileInput);
            String panText = UiHelper.trimmedPlainText(customerDetailsFragment2.panInput);
            String houseOfText = UiHelper.trimmedPlainText(customerDetailsFragment2.houseOfInput);
            if (TextUtils.isEmpty(firstNameText)) {
                customerDetailsFragment2.firstNameInput.setError("Please enter Customer First Name");
            } else {
                customerDetailsFragment2.firstNameInput.setError(null);
                if (TextUtils.isEmpty(lastNameText)) {
                    customerDetailsFragment2.lastNameInput.setError("Please enter Customer Last Name");
                } else {
                    customerDetailsFragment2.lastNameInput.setError(null);
                    if (TextUtils.isEmpty(dobText)) {
                        // An empty date of birth is reported with a toast rather than a field
                        // error.
                        Toast.makeText(customerDetailsFragment2.context, "Please select Customer Dob", Toast.LENGTH_SHORT).show();
                    } else {
                        // The age comes from the fragment's age field, not from dobText. Both 18
                        // and 100 pass; 17 or 101 gives a toast and leaves any dobInput error as
                        // it was.
                        StringBuilder logBuilder = new StringBuilder();
                        logBuilder.append("validateCustomerDetails Age: ");
                        logBuilder.append(customerDetailsFragment2.age);
                        Log.e(CustomerDetailsFragment2.TAG, logBuilder.toString());
                        int customerAge = customerDetailsFragment2.age;
                        if (customerAge < 18 || customerAge > 100) {
                            Toast.makeText(customerDetailsFragment2.context, "Customer age should be in between 18 to 100", Toast.LENGTH_SHORT).show();
                        } else {
                            customerDetailsFragment2.dobInput.setError(null);
                            // The pin code needs at least six characters plus a non-empty
                            // pinCodeCity on the fragment. A six-digit code with pinCodeCity empty
                            // still fails with the same message.
                            if (TextUtils.isEmpty(pinCodeText)) {
                                customerDetailsFragment2.pinCodeInput.setError("Please enter Customer Pin Code");
                            } else if (pinCodeText.length() < 6) {
                                customerDetailsFragment2.pinCodeInput.setError("Please enter valid Customer Pin Code");
                            } else {
                                customerDetailsFragment2.pinCodeInput.setError(null);
                                if (customerDetailsFragment2.pinCodeCity.equalsIgnoreCase("")) {
                                    customerDetailsFragment2.pinCodeInput.setError("Please enter valid Customer Pin Code");
                                } else {
                                    customerDetailsFragment2.pinCodeInput.setError(null);
                                    if (TextUtils.isEmpty(emailText)) {
                                        customerDetailsFragment2.emailInput.setError("Please enter Customer Email Id");
                                    } else {
                                        customerDetailsFragment2.emailInput.setError(null);
                                        // The mobile number fails with fewer than ten characters
                                        // or a first character from 0 to 5. For example, a
                                        // ten-digit number starting with 9 passes, while one
                                        // starting with 5 fails on its first digit.
                                        if (TextUtils.isEmpty(mobileText)) {
                                            customerDetailsFragment2.mobileInput.setError("Please enter Customer Mobile Number");
                                        } else if (mobileText.length() < 10) {
                                            customerDetailsFragment2.mobileInput.setError("Customer Mobile Number should contain 10 digit");
                                        } else if (mobileText.startsWith("0") || mobileText.startsWith("1") || mobileText.startsWith("2") || mobileText.startsWith("3") || mobileText.startsWith("4") || mobileText.startsWith("5")) {
                                            customerDetailsFragment2.mobileInput.setError("Enter valid Customer Mobile Number");
                                        } else {
                                            customerDetailsFragment2.mobileInput.setError(null);
                                            if (TextUtils.isEmpty(panText)) {
                                                customerDetailsFragment2.panInput.setError("Please enter Customer PAN");
                                            } else {
                                                customerDetailsFragment2.panInput.setError(null);
                                                // PanValidator runs only after the empty test, so an
                                                // empty PAN gets the "enter" message rather than the
                                                // "valid" one.
                                                if (!PanValidator.isValidPan(panText)) {
                                                    customerDetailsFragment2.panInput.setError("Please enter valid Customer PAN");
                                                } else {
                                                    customerDetailsFragment2.panInput.setError(null);
                                                    // An empty "House of" value is accepted
                                                    if (TextUtils.isEmpty(houseOfText) || customerDetailsFragment2.houseOfList.contains(houseOfText)) {
                                                        if (!this.fragment.pinCodeCity.equalsIgnoreCase("")) {
                                                            // The coordinates are static fields shared by every
                                                            // instance, and an empty value is set to "0" in
                                                            // place, so it stays "0" for later submits.
                                                            if (TextUtils.isEmpty(CustomerDetailsFragment2.latitude)) {
                                                                CustomerDetailsFragment2.latitude = "0";
                                                            }
                                                            if (TextUtils.isEmpty(CustomerDetailsFragment2.longitude)) {
                                                                CustomerDetailsFragment2.longitude = "0";
                                                            }
                                                            // Both are cleared before each request, so values
                                                            // from an earlier submit do not carry over into this
                                                            // one.
                                                            fragment.responseId = "";
                                                            fragment.responseMessage = "";
                                                            try {
                                                                // The bar is hidden again only if an exception is
                                                                // thrown here.
                                                                fragment.progressBar.setVisibility(View.VISIBLE);
                                                                new PreferenceStore(fragment.getActivity());
                                                                HashMap headers = new HashMap();
                                                                headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                                                                HashMap<String, String> params = new HashMap<>();
                                                                String url = AppConstants.CUSTOMER_DETAILS_URL;
                                                                Log.e(CustomerDetailsFragment2.TAG, "mURL: " + url);
                                                                // The request uses method 0 with an empty body and
                                                                // no params. The handler receives the fragment's
                                                                // fields in positional order, with the static
                                                                // longitude, DEFAULT_ZERO and several empty strings
                                                                // in the other slots.
                                                                ApiClient.request(fragment.getActivity(), url, 0, "", params, headers,
                                                                        new CustomerDetailsResponseHandler(fragment, fragment.mobileNumber, fragment.firstName, fragment.lastName, fragment.dateOfBirth, fragment.pinCode, fragment.pinCodeCity, fragment.emailId, fragment.panNumber, CustomerDetailsFragment2.longitude, fragment.occupation, fragment.gender, fragment.houseOf, "", "", DEFAULT_ZERO, "", "", "", "", "", "", ""));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                fragment.progressBar.setVisibility(View.GONE);
                                                            }
                                                            return;
                                                        }
                                                        Toast.makeText(this.fragment.context, "Please enter valid Pin Code", Toast.LENGTH_SHORT).show();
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
