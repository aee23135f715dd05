/*
 * Validates the Aadhaar Pay form when the next button is tapped and, if every check passes, opens
 * AadhaarPayConfirmFragment with the entered values. Checks run in a fixed order: Aadhaar, mobile,
 * amount, bank, then consent. The first failure sets its error and ends the chain, so later fields
 * are not checked on that tap. The chosen bank comes from the static bankId, bankName and
 * bankEditText of AadhaarPayFragment.
 */
package aeps.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.aeps.util.AadhaarValidator;
import app.aeps.util.RegexCache;
import app.ui.util.UiHelper;
import androidx.appcompat.app.AlertDialog;
import in.co.gurupay.R;

import java.util.regex.Pattern;

public class SubmitClickListener implements View.OnClickListener {
    public final AadhaarPayFragment fragment;
    /**
     * The fragment's root view, used to find the content container when inflating the consent
     * dialog; onClick ignores the tapped view.
     */
    public final View view;

    public SubmitClickListener(AadhaarPayFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        handleNext(this.fragment, this.view);
    }

    private void handleNext(AadhaarPayFragment fragment, View view) {
        // Before any validation, passes false to UiHelper.setButtonEnabledState for the next
        // button and posts a TransactionContext on the returned object with a 400 ms delay.
        UiHelper.setButtonEnabledState(fragment.nextButton, false).postDelayed(new TransactionContext(this), 400L);
        boolean validationFlag;
        // Dashes are removed first, so "1234-5678-9012" becomes the 12 digits checked below.
        String aadhaarText = fragment.aadhaarEditText.getText().toString().trim().replace("-", "");
        String contactText = UiHelper.editableTrimmed(fragment.contactEditText);
        String amountText = UiHelper.editableTrimmed(fragment.amountEditText);
        String bankEditText = UiHelper.editableTrimmed(AadhaarPayFragment.bankEditText);

        //Aadhar Verification
        int digitCount = aadhaarText.length();
        // Each character is parsed on its own, so every remaining character must be a decimal
        // digit for Integer.parseInt to succeed.
        int[] digits = new int[digitCount];
        int m;
        for (m = 0; m < aadhaarText.length(); ++m) {
            digits[m] = Integer.parseInt(aadhaarText.substring(m, m + 1));
        }

        // Verhoeff checksum over the digits in reverse order; valid when it ends at 0
        int check = 0;
        int[] reversedDigits = new int[digits.length];
        for (int i = 0; i < digits.length; i++)
            reversedDigits[i] = digits[digits.length - (i + 1)];

        // Starting from the last digit, the PERMUTATION row is chosen by position modulo 8, and
        // each step indexes MULTIPLICATION with the running check.
        for (m = 0; m < reversedDigits.length; ++m) {
            check = AadhaarValidator.MULTIPLICATION[check][AadhaarValidator.PERMUTATION[m % 8][reversedDigits[m]]];
        }
        // Both a length of 12 and a final check of 0 are required, so an 11-digit entry fails even
        // if its checksum ends at 0.
        if (aadhaarText.length() != 12 || check != 0) {
            fragment.aadhaarLayout.setError(fragment.getResources().getText(R.string.aadhaarError));
            validationFlag = false;
        } else if (contactText.length() != 10) {
            //Contact Verification
            fragment.contactLayout.setError(fragment.getResources().getText(R.string.mobileError));
            validationFlag = false;
        } else {
            String mobileNumber = UiHelper.trimmedPlainText(fragment.contactEditText);
            // The number must start with 6, 7, 8 or 9 and have exactly ten digits: 9876543210
            // passes, while 5876543210 fails.
            String MOBILE_PATTERN = "^[6789]\\d{9}$";
            RegexCache.pattern = Pattern.compile(MOBILE_PATTERN);
            RegexCache.matcher = RegexCache.pattern.matcher(mobileNumber);
            // RegexCache.pattern and RegexCache.matcher are static and are overwritten on every
            // tap that reaches this point.
            boolean contactValid = !(mobileNumber.trim().length() <= 0 || mobileNumber.charAt(0) == '0') && RegexCache.matcher.matches() &&
                    mobileNumber.length() == 10;

            if (!contactValid) {
                fragment.contactLayout.setError(fragment.getResources().getText(R.string.mobileError));
                validationFlag = false;
            } else if (amountText.isEmpty() && amountText.equalsIgnoreCase("")) {
                //Amount Verification
                fragment.amountLayout.setError(fragment.getResources().getText(R.string.amountError));
                validationFlag = false;
            } else {
                // The limits are 100 and 10000 inclusive, matching AmountFocusListener: 99 gets
                // amountMinError, 10001 gets amountMaxError, and 2500 moves on to the bank check.
                Long amount = Long.parseLong(amountText);
                if (!(amount >= 100)) {
                    fragment.amountLayout.setError(fragment.getResources().getText(R.string.amountMinError));
                    validationFlag = false;
                } else if (!(amount <= 10000)) {
                    fragment.amountLayout.setError(fragment.getResources().getText(R.string.amountMaxError));
                    validationFlag = false;
                } else if (bankEditText.equalsIgnoreCase("")) {
                    //Bank Verification
                    fragment.bankLayout.setError(fragment.getString(R.string.spinnerError));
                    validationFlag = false;
                } else if (bankEditText.isEmpty()) {
                    fragment.bankLayout.setError(fragment.getString(R.string.spinnerError));
                    validationFlag = false;
                } else if (bankEditText.equalsIgnoreCase(fragment.getString(R.string.last_used_banks))) {
                    // Besides empty text, the last_used_banks label also counts as no selection,
                    // so the field must show an actual bank name.
                    fragment.bankLayout.setError(fragment.getString(R.string.spinnerError));
                    validationFlag = false;
                } else {
                    // The bank error is cleared only after a bank passes, just before the consent
                    // check.
                    fragment.bankLayout.setError(null);

                    //Consent Verification
                    if (!fragment.consentCheckBox.isChecked()) {
                        String message = fragment.getString(R.string.consentError);

                        // The dialog is inflated from custom_alert with the content container
                        // under the root view as its layout parent. Its OK button only hides the
                        // dialog, so the user stays on the form to tick the box.
                        ViewGroup viewGroup = view.findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_alert, viewGroup, false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                        builder.setView(dialogView);
                        AlertDialog alertDialog = builder.create();
                        ((TextView) dialogView.findViewById(R.id.txtAlertMsg)).setText(message);
                        ((Button) dialogView.findViewById(R.id.btnOk)).setOnClickListener((View v) -> {
                            alertDialog.hide();
                        });
                        alertDialog.show();
                        validationFlag = false;
                    } else {
                        validationFlag = true;
                    }
                }
            }
        }

        // Values are read again for the bundle; the Aadhaar number is stripped of dashes the same
        // way as for the check.
        if(validationFlag){
            String aadhaar_number = fragment.aadhaarEditText.getText().toString().trim().replace("-", "");
            String mobile = UiHelper.trimmedPlainText(fragment.contactEditText);
            String amount = UiHelper.trimmedPlainText(fragment.amountEditText);
            String remark = UiHelper.trimmedPlainText(fragment.remarkEditText);

            // An empty amount string is sent as "0".
            if (amount.length() <= 0) {
                amount = "0";
            }

            Fragment mFragment = new AadhaarPayConfirmFragment();
            // The keys aadhar_number, mobile, amount, Remark and bank_id are the ones
            // setRedirectData reads back when the user returns with isRedirect. bank_name and
            // bank_id come from the static bank selection.
            Bundle mBundle = new Bundle();
            mBundle.putString("aadhar_number", aadhaar_number);
            mBundle.putString("mobile", mobile);
            mBundle.putString("bank_name", AadhaarPayFragment.bankName);
            mBundle.putString("bank_id", AadhaarPayFragment.bankId);
            mBundle.putString("amount", amount);
            mBundle.putString("Remark", remark);
            mFragment.setArguments(mBundle);
            // The confirm screen is opened through the navigator inherited from BaseFragment.
            fragment.navigator.openFragment(mFragment);
        }
    }
}
