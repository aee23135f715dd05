/*
 * Checks the add-bank form in a fixed order; only when every check passes does it post the
 * account. The text fields are read as static members of AddBankFragment, while the chosen bank,
 * the checkboxes, the button and the progress bar come from the fragment instance. On a send it
 * puts the button into a busy state and hands the reply to SubmitResponseCallback.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import java.util.HashMap;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

/**
 * Checks the add-bank form (bank, IFSC, account number, account name, and for another person's
 * account the acknowledgement), then posts the account to the server. The first failing check is
 * shown in a snackbar and nothing is sent.
 */
public class AddBankSubmitClickListener implements View.OnClickListener {

    public final AddBankFragment fragment;

    public AddBankSubmitClickListener(AddBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Both the picked bank object and the visible field must be set, so a name typed without
        // picking a bank still fails.
        if (fragment.selectedBank == null || UiHelper.isTextEmptyTrimmed(AddBankFragment.bankNameInput)) {
            fragment.showSnackbar("Select Bank");
            return;
        }
        // A trimmed length above zero is the only IFSC rule here, so any non-blank text passes.
        if (UiHelper.textLengthTrimmed(AddBankFragment.ifscInput) <= 0) {
            fragment.showSnackbar("Please enter valid IFSC Code");
            return;
        }
        if (UiHelper.isTextEmptyTrimmed(AddBankFragment.accountNumberInput)) {
            fragment.showSnackbar("Please enter Account Number");
            return;
        }
        // At least 9 characters after trimming: "12345678" (8) is refused and "123456789" goes on.
        if (UiHelper.textLengthTrimmed(AddBankFragment.accountNumberInput) < 9) {
            fragment.showSnackbar("Please enter valid Account Number");
            return;
        }
        if (UiHelper.isTextEmptyTrimmed(AddBankFragment.accountNameInput)) {
            fragment.showSnackbar("Please enter valid Account Name");
            return;
        }
        // The acknowledgement is needed only when selfAccountChecked is false, meaning another
        // person's account.
        if (!fragment.selfAccountChecked && !fragment.otherAccountCheckBox.isChecked()) {
            fragment.showSnackbar("Please check the acknowledgement");
            return;
        }

        // The label is cleared and the button disabled while the progress bar shows, so a second
        // tap cannot send the account twice.
        fragment.submitButton.setText("");
        fragment.submitButton.setEnabled(false);
        fragment.progressBar.setVisibility(View.VISIBLE);
        try {
            // The instance is discarded; only the static getUserToken call after it is used.
            new PreferenceStore(fragment.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // Every text value is trimmed. selfAccountChecked and the self checkbox's current
            // state are passed as separate flags.
            String body = RequestPayloads.bankAccountPayload(String.valueOf(fragment.selectedBank.bankId),
                    fragment.selectedBank.bankName,
                    AddBankFragment.ifscInput.getText().toString().trim(),
                    AddBankFragment.accountNumberInput.getText().toString().trim(),
                    AddBankFragment.accountNameInput.getText().toString().trim(),
                    fragment.selfAccountChecked,
                    fragment.selfAccountCheckBox.isChecked());
            Log.e(AddBankFragment.TAG, "Body: " + body);
            String url = AppConstants.ADD_BANK_DETAIL;
            Log.e(AddBankFragment.TAG, "mURL: " + url);
            // Mode 1 is used here with a body, as in the e-PAN report; the GET-style loads pass 0
            // with an empty body.
            ApiClient.request(fragment.context, url, 1, body, params, headers, new SubmitResponseCallback(fragment));
        } catch (Exception e) {
            // If building or sending the request throws, the busy state is undone so the form can
            // be submitted again.
            e.printStackTrace();
            fragment.submitButton.setText("Submit");
            fragment.submitButton.setEnabled(true);
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
