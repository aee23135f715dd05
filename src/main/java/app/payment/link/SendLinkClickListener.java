/*
 * Validates the payment-link form and, if it passes, sends the create-link request. The checks run
 * in a fixed order and stop at the first failure, showing that message in a snackbar. On success
 * the button is blanked and disabled and the progress bar shown. After 400 ms a runnable reads the
 * fields, builds the JSON body through RequestPayloads and POSTs it with the session's bearer
 * token. PaymentLinkResponseListener later restores the button.
 */
package app.payment.link;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import java.util.HashMap;

import app.api2.ApiUrls;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.dmt.util.SessionPrefs;
import app.dmt.util.UpiValidator;
import app.ui.util.UiHelper;

public class SendLinkClickListener implements View.OnClickListener {

    public final PaymentLinkFragment fragment;

    public SendLinkClickListener(PaymentLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean isValid;

        // The emptiness check runs before parsing, so a blank amount reports "Please enter
        // amount"; an amount of "0" passes it and fails the next check with "Please enter valid
        // amount".
        if (UiHelper.isTextEmptyTrimmed(fragment.amountInput)) {
            fragment.showSnackbar("Please enter amount");
            isValid = false;
        } else if (UiHelper.parseTrimmedInt(fragment.amountInput) <= 0) {
            fragment.showSnackbar("Please enter valid amount");
            isValid = false;
        } else if (!UpiValidator.isValidMobile(fragment.mobileInput.getText().toString().trim())) {
            fragment.showSnackbar("Please enter valid mobile");
            isValid = false;
        } else {
            isValid = true;
        }

        if (isValid) {
            // Disabling the button blocks further sends until PaymentLinkResponseListener
            // re-enables it in either outcome.
            fragment.sendButton.setText("");
            fragment.sendButton.setEnabled(false);

            // The request runs in a runnable posted 400 ms later on the object returned after the
            // progress bar is made visible.
            UiHelper.setProgressVisibility(fragment.progressBar, View.VISIBLE)
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A SessionPrefs is constructed with the fragment's context before
                                // the static token getter is used, the same order the OTP sheet
                                // follows.
                                new SessionPrefs(fragment.context);
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
                                HashMap<String, String> params = new HashMap<>();
                                // The fields are read when the delayed runnable runs, not when the
                                // button was tapped, so an edit made during the 400 ms is what
                                // gets sent.
                                String amount = fragment.amountInput.getText().toString().trim();
                                String mobile = fragment.mobileInput.getText().toString().trim();
                                String email = fragment.emailInput.getText().toString().trim();
                                String name = fragment.nameInput.getText().toString().trim();
                                String remark = fragment.forInput.getText().toString().trim();
                                // The form data goes in the POST body, so the params map passed
                                // alongside it stays empty.
                                String body = RequestPayloads.paymentLinkBody(amount, name, mobile, email, remark);
                                Log.e(PaymentLinkFragment.TAG, "makeRecharge Body: " + body);
                                String mURL = ApiUrls.linkCreateUrl;
                                Log.e(PaymentLinkFragment.TAG, "mURL: " + mURL);
                                // The listener receives the trimmed amount, mobile and remark from
                                // this run because the response path clears the inputs before it
                                // needs them.
                                ApiClient.makeRequest(fragment.context, mURL, Request.Method.POST, body, params, headers,
                                        new PaymentLinkResponseListener(fragment, amount, mobile, remark));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 400);

        }
    }

}
