/*
 * Validates the customer details form of a CustomerDetailsFragment2 and, when it passes, starts a
 * request whose handler receives every stored customer and nominee value. Nothing is validated
 * unless the declaration checkbox is ticked. Fields are checked in a fixed order: first name, last
 * name, date of birth and age, pin code, email, mobile, PAN and house-of, then the optional
 * nominee age and pin. Checking stops at the first failure. The text read here is used only for
 * these checks; the values handed on come from fields the fragment already holds and from its
 * static relationId and income. The request is a GET to the customer details URL with the bearer
 * token, and the progress bar is shown while it runs.
 */
package app.ui.listeners2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PanValidator;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import java.util.HashMap;

public class CustomerFormClickListener
implements View.OnClickListener {
    public final CustomerDetailsFragment2 owner;

    public CustomerFormClickListener(CustomerDetailsFragment2 customerDetailsFragment2) {
        this.owner = customerDetailsFragment2;
    }

    @Override
    public void onClick(View view) {
        // Runs before the checkbox test, so resetErrors is called on every click.
        this.owner.resetErrors();
        // An unticked declaration ends the click with no message.
        if (this.owner.declarationCheckBox.isChecked()) {
            CustomerDetailsFragment2 customerDetailsFragment2 = this.owner;
            String firstNameText = UiHelper.editableTrimmed(customerDetailsFragment2.firstNameInput);
            String lastNameText = UiHelper.editableTrimmed(customerDetailsFragment2.lastNameInput);
            String dobText = UiHelper.editableTrimmed(customerDetailsFragment2.dobInput);
            String pinCodeText = UiHelper.editableTrimmed(customerDetailsFragment2.pinCodeInput);
            String emailText = UiHelper.editableTrimmed(customerDetailsFragment2.emailInput);
            String mobileText = UiHelper.editableTrimmed(customerDetailsFragment2.mobileInput);
            String panText = UiHelper.editableTrimmed(customerDetailsFragment2.panInput);
            String houseOfText = UiHelper.editableTrimmed(customerDetailsFragment2.houseOfInput);
            String incomeText = customerDetailsFragment2.incomeInput.getText().toString().trim();
            String nomineeDobText = UiHelper.editableTrimmed(customerDetailsFragment2.nomineeDobInput);
            String nomineePinText = UiHelper.editableTrimmed(customerDetailsFragment2.nomineePinInput);
            String maritalText = customerDetailsFragment2.maritalInput.getText().toString().trim();
            String custStatusText = customerDetailsFragment2.custStatusInput.getText().toString().trim();
            String nomineeNameText = customerDetailsFragment2.nomineeNameInput.getText().toString().trim();
            String nomineeAddress2Text = customerDetailsFragment2.nomineeAddress2Input.getText().toString().trim();
            String nomineeAddress3Text = customerDetailsFragment2.nomineeAddress3Input.getText().toString().trim();
            // Starts false and is set true only in the two nominee pin branches at the end of the
            // chain, so any earlier failure leaves it false and no request is sent.
            boolean valid = false;
            if (TextUtils.isEmpty(firstNameText)) {
                customerDetailsFragment2.firstNameInput.setError("Please enter Customer First Name");
            } else {
                customerDetailsFragment2.firstNameInput.setError(null);
                if (TextUtils.isEmpty(lastNameText)) {
                    customerDetailsFragment2.lastNameInput.setError("Please enter Customer Last Name");
                } else {
                    customerDetailsFragment2.lastNameInput.setError(null);
                    if (TextUtils.isEmpty(dobText)) {
                        // Date of birth only has to be non-empty; the age test below uses the
                        // fragment's customerAge field rather than parsing this text.
                        Toast.makeText(customerDetailsFragment2.context, "Please select Customer Dob", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e(CustomerDetailsFragment2.TAG, UiHelper.startBuilder("validateCustomerDetails Age: ").append(customerDetailsFragment2.customerAge).toString());
                        int customerAge = customerDetailsFragment2.customerAge;
                        // The range is inclusive: 18 and 100 pass, while 17 and 101 show the age
                        // toast.
                        if (!(customerAge >= 18 && customerAge <= 100)) {
                            Toast.makeText(customerDetailsFragment2.context, "Customer age should be in between 18 to 100", Toast.LENGTH_SHORT).show();
                        } else {
                            customerDetailsFragment2.dobInput.setError(null);
                            if (TextUtils.isEmpty(pinCodeText)) {
                                customerDetailsFragment2.pinCodeInput.setError("Please enter Customer Pin Code");
                            } else if (pinCodeText.length() < 6) {
                                customerDetailsFragment2.pinCodeInput.setError("Please enter valid Customer Pin Code");
                            } else {
                                customerDetailsFragment2.pinCodeInput.setError(null);
                                if (customerDetailsFragment2.pinCodeId.equalsIgnoreCase("")) {
                                    customerDetailsFragment2.pinCodeInput.setError("Please enter valid Customer Pin Code");
                                } else {
                                    customerDetailsFragment2.pinCodeInput.setError(null);
                                    if (TextUtils.isEmpty(emailText)) {
                                        customerDetailsFragment2.emailInput.setError("Please enter Customer Email Id");
                                    } else {
                                        customerDetailsFragment2.emailInput.setError(null);
                                        if (TextUtils.isEmpty(mobileText)) {
                                            customerDetailsFragment2.mobileInput.setError("Please enter Customer Mobile Number");
                                        } else if (mobileText.length() < 10) {
                                            customerDetailsFragment2.mobileInput.setError("Customer Mobile Number should contain 10 digit");
                                        } else if (!mobileText.startsWith("0") && !mobileText.startsWith("1") && !mobileText.startsWith("2") && !mobileText.startsWith("3") && !mobileText.startsWith("4") && !mobileText.startsWith("5")) {
                                            customerDetailsFragment2.mobileInput.setError(null);
                                            if (TextUtils.isEmpty(panText)) {
                                                customerDetailsFragment2.panInput.setError("Please enter Customer PAN");
                                            } else {
                                                customerDetailsFragment2.panInput.setError(null);
                                                // After the empty check, the format decision is left
                                                // to PanValidator.isValidPan.
                                                if (!PanValidator.isValidPan(panText)) {
                                                    customerDetailsFragment2.panInput.setError("Please enter valid Customer PAN");
                                                } else {
                                                    customerDetailsFragment2.panInput.setError(null);
                                                    // House-of may be left empty; if filled, houseOfList
                                                    // must contain the trimmed text or "Please enter
                                                    // valid House of" is shown.
                                                    if (TextUtils.isEmpty(houseOfText) || customerDetailsFragment2.houseOfList.contains(houseOfText)) {
                                                        // Nominee details are optional; they are only checked when filled in.
                                                        boolean nomineeAgeValid = true;
                                                        // The nominee age is checked only when a nominee
                                                        // date of birth is entered. It uses the fragment's
                                                        // nomineeAge and the same inclusive 18 to 100 range.
                                                        if (!TextUtils.isEmpty(nomineeDobText)) {
                                                            Log.e(CustomerDetailsFragment2.TAG, UiHelper.startBuilder("validateNomineeDetails Age: ").append(customerDetailsFragment2.nomineeAge).toString());
                                                            int nomineeAge = customerDetailsFragment2.nomineeAge;
                                                            if (!(nomineeAge >= 18 && nomineeAge <= 100)) {
                                                                Toast.makeText(customerDetailsFragment2.context, "Nominee age should be in between 18 to 100", Toast.LENGTH_SHORT).show();
                                                                nomineeAgeValid = false;
                                                            }
                                                        }
                                                        if (nomineeAgeValid) {
                                                            // An empty nominee pin code completes validation; a
                                                            // filled one needs at least 6 characters and a
                                                            // non-empty nomineePinCodeId.
                                                            if (TextUtils.isEmpty(nomineePinText)) {
                                                                valid = true;
                                                            } else if (nomineePinText.length() < 6) {
                                                                customerDetailsFragment2.nomineePinInput.setError("Please enter valid Nominee Pin Code");
                                                            } else if (!customerDetailsFragment2.nomineePinCodeId.equalsIgnoreCase("")) {
                                                                customerDetailsFragment2.nomineePinInput.setError(null);
                                                                valid = true;
                                                            } else {
                                                                customerDetailsFragment2.nomineePinInput.setError("Please enter valid Nominee Pin Code");
                                                            }
                                                        }
                                                    } else {
                                                        customerDetailsFragment2.houseOfInput.setError("Please enter valid House of");
                                                    }
                                                }
                                            }
                                        } else {
                                            customerDetailsFragment2.mobileInput.setError("Enter valid Customer Mobile Number");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (valid) {
                if (!this.owner.pinCodeId.equalsIgnoreCase("")) {
                    // relationId and income are static on CustomerDetailsFragment2, so replacing
                    // an empty value with "0" here changes them for every instance and for later
                    // clicks.
                    if (TextUtils.isEmpty(CustomerDetailsFragment2.relationId)) {
                        CustomerDetailsFragment2.relationId = "0";
                    }
                    if (TextUtils.isEmpty(CustomerDetailsFragment2.income)) {
                        CustomerDetailsFragment2.income = "0";
                    }
                    CustomerDetailsFragment2 fragment = this.owner;
                    // These are the fragment's stored fields, not the trimmed text checked above,
                    // so they carry whatever the fragment last stored there.
                    String firstName = fragment.firstName;
                    String lastName = fragment.lastName;
                    String dob = fragment.dob;
                    String pinCode = fragment.pinCode;
                    String pinCodeId = fragment.pinCodeId;
                    String email = fragment.email;
                    String mobileNo = fragment.mobileNo;
                    String pan = fragment.pan;
                    String income = CustomerDetailsFragment2.income;
                    String houseOf = fragment.houseOf;
                    String custStatus = fragment.custStatus;
                    String maritalStatus = fragment.maritalStatus;
                    String nomineeName = fragment.nomineeName;
                    String nomineeDob = fragment.nomineeDob;
                    String relationId = CustomerDetailsFragment2.relationId;
                    String nomineePinCode = fragment.nomineePinCode;
                    String nomineePinCodeId = fragment.nomineePinCodeId;
                    String nomineeAddress1 = fragment.nomineeAddress1;
                    String nomineeAddress2 = fragment.nomineeAddress2;
                    String nomineeAddress3 = fragment.nomineeAddress3;
                    String state = fragment.state;
                    String city = fragment.city;
                    try {
                        // The progress bar is shown before the request is built; this method hides
                        // it again only when an exception is thrown.
                        fragment.progressBar.setVisibility(View.VISIBLE);
                        new PreferenceStore(fragment.getActivity());
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                        HashMap<String, String> params = new HashMap<String, String>();
                        String url = AppConstants.customerDetailsUrl;
                        Log.e(CustomerDetailsFragment2.TAG, "mURL: " + url);
                        // Method code 0 is Volley's Request.Method.GET with an empty body and no
                        // params. The customer and nominee values go to
                        // CustomerDetailsResponseHandler's constructor, not into this request,
                        // with mobileNo placed ahead of firstName in the argument order.
                        ApiClient.request(fragment.getActivity(), url, 0, "", params, headers, new CustomerDetailsResponseHandler(fragment, mobileNo, firstName, lastName, dob, pinCode, pinCodeId, email, pan, income, houseOf, custStatus, maritalStatus, nomineeName, nomineeDob, relationId, nomineePinCode, nomineePinCodeId, nomineeAddress1, nomineeAddress2, nomineeAddress3, state, city));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        fragment.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(this.owner.context, "Please enter valid Pin Code", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
