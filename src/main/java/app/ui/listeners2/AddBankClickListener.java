/*
 * Validates a payment-request form held by WalletRequestFragment and, if every field passes and
 * the acknowledgement box is ticked, copies the texts onto the fragment and posts a payload from
 * RequestPayloads.paymentLinkPayload to AppConstants.PAYMENT_REQUEST_URL. The fields are checked
 * in a fixed order: name, email, mobile, amount, description. The first failure sets an error on
 * that field, focuses it and skips the rest. The reply goes to a PaymentRequestResponseListener
 * built on the same fragment. The progress bar shown before sending is hidden here only on the
 * no-network and exception paths.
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

public class AddBankClickListener implements View.OnClickListener
{
    private final WalletRequestFragment fragment;

    public AddBankClickListener(WalletRequestFragment walletRequestFragment) {
        this.fragment = walletRequestFragment;
    }

    @Override
    public void onClick(View v)
    {
        // isValid gates each later block. Once a field fails, no later field is checked or cleared
        // of an old error, so the user sees one error at a time.
        boolean isValid = true;
        if (UiHelper.isTextEmptyNoTrim(fragment.nameInput))
        {
            fragment.nameInput.setError("Please enter customer name");
            fragment.nameInput.requestFocus();
            isValid = false;
        }
        else if (UiHelper.textLength(fragment.nameInput) < 3)
        {
            // A name of one or two characters lands here. Three or more characters pass.
            fragment.nameInput.setError("Please enter valid customer name");
            fragment.nameInput.requestFocus();
            isValid = false;
        }
        else
        {
            // Clearing the error here removes a message left by an earlier failed click.
            fragment.nameInput.setError(null);
        }

        //validate email
        if (isValid)
        {
            // The email is checked only for being non-empty. No format rule is applied.
            if (UiHelper.isTextEmptyRaw(fragment.emailInput))
            {
                fragment.emailInput.setError("Please enter email id");
                fragment.emailInput.requestFocus();
                isValid = false;
            } else {
                fragment.emailInput.setError(null);
            }
        }

        if (isValid)
        {
            if (UiHelper.isTextEmptyRaw(fragment.mobileInput))
            {
                fragment.mobileInput.setError("Please enter mobile number");
                fragment.mobileInput.requestFocus();
                isValid = false;
            }
            else if (UiHelper.textLength(fragment.mobileInput) < 10)
            {
                // Only a minimum length is enforced: nine characters fail, while ten or more go on
                // to the first-digit check.
                fragment.mobileInput.setError("Mobile number should contain 10 digit");
                fragment.mobileInput.requestFocus();
                isValid = false;
            }
            else if (UiHelper.textStartsWith(fragment.mobileInput, "0") ||
                    UiHelper.textStartsWith(fragment.mobileInput, "1") ||
                    UiHelper.textStartsWith(fragment.mobileInput, "2") ||
                    UiHelper.textStartsWith(fragment.mobileInput, "3") ||
                    UiHelper.textStartsWith(fragment.mobileInput, "4") ||
                    UiHelper.textStartsWith(fragment.mobileInput, "5"))
            {
                // A first digit of 0 through 5 lands here, so only numbers starting with 6, 7, 8
                // or 9 pass. For example, "5123456789" has ten digits but still fails.
                fragment.mobileInput.setError("Enter valid mobile number");
                fragment.mobileInput.requestFocus();
                isValid = false;
            }
            else
            {
                fragment.mobileInput.setError(null);
            }
        }

        if (isValid)
        {
            if (UiHelper.isTextEmptyRaw(fragment.amountInput))
            {
                fragment.amountInput.setError("Please enter amount");
                fragment.amountInput.requestFocus();
                isValid = false;
            }
            else
            {
                // Both bounds are inclusive: 100 and 200000 pass, while 99.99 and 200000.01 fail.
                double amount = UiHelper.textAsDouble(fragment.amountInput);
                if (amount < 100)
                {
                    fragment.amountInput.setError("Amount should be greater than or equal to 100");
                    fragment.amountInput.requestFocus();
                    isValid = false;
                }
                else if (amount > 200000)
                {
                    fragment.amountInput.setError("Amount should be less than or equal to 200000");
                    fragment.amountInput.requestFocus();
                    isValid = false;
                }
                else
                {
                    fragment.amountInput.setError(null);
                }
            }
        }

        if (isValid)
        {
            //validate description
            if (UiHelper.isTextEmptyRaw(fragment.descriptionInput))
            {
                fragment.descriptionInput.setError("Please enter description");
                fragment.descriptionInput.requestFocus();
                isValid = false;
            }
            else if (UiHelper.textLength(fragment.descriptionInput) < 5)
            {
                // For example, "abcd" (four characters) fails here and "abcde" passes.
                fragment.descriptionInput.setError("Description should contain at least 5 letters");
                fragment.descriptionInput.requestFocus();
                isValid = false;
            }
            else
            {
                fragment.descriptionInput.setError(null);
            }
        }

        if (isValid)
        {
            // If all fields are valid but the box is unticked, nothing is copied to the fragment
            // and no request is sent.
            if (fragment.acknowledgementCheckBox.isChecked())
            {
                // These fragment fields are written only after full validation, so the payload
                // below is built from checked values.
                fragment.name = fragment.nameInput.getText().toString();
                fragment.email = fragment.emailInput.getText().toString();
                fragment.mobile = fragment.mobileInput.getText().toString();
                fragment.amount = fragment.amountInput.getText().toString();
                fragment.description = fragment.descriptionInput.getText().toString();
                fragment.acknowledged = true;

                try
                {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    // The instance is discarded. The constructor runs before the static
                    // getUserToken read on the next lines.
                    new PreferenceStore(fragment.context);
                    HashMap<String, String> mHeaderData = new HashMap<>();
                    mHeaderData.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                    // Left empty because the data travels in mRequestBody.
                    HashMap<String, String> mFormData = new HashMap<>();
                    String mRequestBody = RequestPayloads.paymentLinkPayload(fragment.name, fragment.email, fragment.mobile,
                            fragment.amount, fragment.description, fragment.requestType, fragment.acknowledged);
                    Log.e(WalletRequestFragment.TAG, "mRequestBody: " + mRequestBody);
                    String mURL = AppConstants.PAYMENT_REQUEST_URL;
                    Log.e(WalletRequestFragment.TAG, "mURL: " + mURL);
                    // With no network the progress bar is hidden and a dialog shown, so the screen
                    // does not stay in its loading state.
                    if (RequestPayloads.isNetworkAvailable(fragment.context))
                    {
                        ApiClient.sendRequest(fragment.context, mURL, 1, mRequestBody, mFormData, mHeaderData, new PaymentRequestResponseListener(fragment));
                    }
                    else
                    {
                        fragment.progressBar.setVisibility(View.GONE);
                        AppUtils.showStatusDialog(fragment.getActivity(), "Network Error", "Please check your internet settings.", 0);
                    }
                }
                catch (Exception e)
                {
                    // Any exception while building or sending hides the progress bar and shows the
                    // generic something_wrong message.
                    e.printStackTrace();
                    fragment.progressBar.setVisibility(View.GONE);
                    UiHelper.showFormattedMessage(fragment.context, R.string.something_wrong, fragment.getActivity(), "Error", 0);
                }
            }
            else
            {
                AppUtils.showStatusDialog(fragment.getActivity(), "Error", "Please check the acknowledgement",0);
            }
        }
    }
}
