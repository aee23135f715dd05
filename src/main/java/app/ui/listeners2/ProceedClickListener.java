/*
 * Validates the offline top-up form and posts it as a deposit request. The amount, date and remark
 * fields are static on OfflineRequestFragment, while the selected bank, the transfer mode and the
 * views belong to the instance passed in. Once the request is sent, the button stays empty and
 * disabled with the progress bar shown. Within this class, only the catch below restores them.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Proceed on the offline request form. The checks run in order and only the first failure shows a
 * snackbar: amount, minimum 500, bank, transfer mode, date. A valid form is sent as a bank deposit
 * request (paymode 2) and DepositResponseCallback handles the reply.
 */
public class ProceedClickListener implements View.OnClickListener {
    public final OfflineRequestFragment fragment;

    public ProceedClickListener(OfflineRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UiHelper.isTextEmpty(OfflineRequestFragment.amountField)) {
            fragment.showSnackbar("Please enter amount");
        } else if (UiHelper.textAsDouble(OfflineRequestFragment.amountField) < 500) {
            fragment.showSnackbar("Minimum amount for topup is 500");
        } else if (fragment.selectedBank == null) {
            fragment.showSnackbar("Please select bank");
        } else if (fragment.itemModel == null) {
            fragment.showSnackbar("Please select transfer mode");
        } else if (UiHelper.isTextEmpty(OfflineRequestFragment.dateTimeField)) {
            fragment.showSnackbar("Please select date");
        } else {
            // Clearing and disabling the button stops a second tap from sending the request again
            // while this one is in flight.
            fragment.proceedButton.setText("");
            fragment.proceedButton.setEnabled(false);
            fragment.progressBar.setVisibility(View.VISIBLE);
            try {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                HashMap<String, String> params = new HashMap<>();
                // The cast drops any fraction, so 750.9 is sent as 750.
                int amount = (int) UiHelper.textAsDouble(OfflineRequestFragment.amountField);
                // The field shows "dd MMMM yyyy"; the request takes yyyy-MM-dd.
                Date picked = new SimpleDateFormat("dd MMMM yyyy", Locale.US).parse(OfflineRequestFragment.dateTimeField.getText().toString().trim());
                // selectedDate is stored on the fragment as well as being sent in the body.
                fragment.selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked);
                // A transfer mode without an id is sent by its displayed text instead.
                String mode = fragment.itemModel.id != null ? fragment.itemModel.id : fragment.itemModel.text;
                String body = RequestPayloads.bankDepositPayload(amount, 2, fragment.selectedBank.bankId,
                        fragment.selectedDate, mode, OfflineRequestFragment.remarkField.getText().toString().trim());
                String url = AppConstants.DEPOSIT_URL;
                Log.e(OfflineRequestFragment.TAG, "mURL: " + url);
                ApiClient.request(fragment.context, url, Request.Method.POST, body, params, headers, new DepositResponseCallback(fragment));
            } catch (Exception e) {
                // Any exception here, including a date that does not parse as dd MMMM yyyy,
                // re-enables the button and is reported to the user as an invalid date.
                e.printStackTrace();
                fragment.proceedButton.setText("Proceed");
                fragment.proceedButton.setEnabled(true);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.showSnackbar("Please select a valid date");
            }
        }
    }
}
