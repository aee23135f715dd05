/*
 * Handles taps on the recharge button of UpiRechargeFragment. It checks amount, UPI ID and the
 * optional mobile number in that order, reporting only the first problem through showMessage. When
 * all checks pass it disables the button, shows the progress bar and, after a 400 ms delay, POSTs
 * the recharge JSON; ReceiptScreen handles the server reply.
 */
package app.payment.link;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.api2.ApiUrls;
import app.response.ApiClient;
import app.dmt.util.SessionPrefs;
import app.dmt.util.UpiValidator;
import app.ui.util.UiHelper;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

// Listens for click events on the recharge button
public class RechargeClickListener implements View.OnClickListener
{
    public RechargeClickListener(UpiRechargeFragment fragment) {
        this.owner = fragment;
    }

    public final UpiRechargeFragment owner;

    @Override
    public void onClick(View v) {
        // Stays true only if no check below fails; each failing branch sets it to false and shows
        // exactly one message.
        boolean isRechargeable = true;

        // The order matters: empty amount, then a non-positive amount, then the UPI ID, then the
        // mobile number. Example: an amount of 0 gives Please enter valid amount, and the UPI ID
        // is never checked.
        if (UiHelper.isTextEmptyTrimmed(owner.amountInput)) {
            isRechargeable = false;
            owner.showMessage("Please enter amount");
        } else if (UiHelper.parseTrimmedInt(owner.amountInput) <= 0) {
            isRechargeable = false;
            owner.showMessage("Please enter valid amount");
        } else if (UiHelper.isTextEmpty(owner.upiIdInput)) {
            isRechargeable = false;
            owner.showMessage("Please enter valid UPI ID");
        } else {
            String upiId = UiHelper.trimmedPlainText(owner.upiIdInput);
            // The pattern needs one or more word characters, dots or hyphens on each side of a
            // single at sign: name.1@bank passes, while name@ and a@b@c fail. Pattern and matcher
            // are stored in UpiValidator's static fields, replacing what they held before.
            UpiValidator.pattern = Pattern.compile("^[\\w.-]+@[\\w.-]+$");
            UpiValidator.matcher = UpiValidator.pattern.matcher(upiId);
            if (!UpiValidator.matcher.find()) {
                isRechargeable = false;
                owner.showMessage("Please enter valid UPI ID");
            } else if (UiHelper.textLengthTrimmed(owner.mobileInput) > 0) {
                if (!UpiValidator.isValid(owner.mobileInput.getText().toString().trim())) {
                    isRechargeable = false;
                    owner.showMessage("Please enter valid mobile");
                }
            }
        }
        if (isRechargeable) {
            // The button text is cleared and the button disabled so that it cannot start a second
            // request while this one is scheduled.
            owner.rechargeButton.setText("");
            owner.rechargeButton.setEnabled(false);
            // postDelayed on the returned object runs makeRecharge 400 milliseconds later.
            UiHelper.setProgressVisibility(owner.progressBar, View.VISIBLE)
                    .postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    makeRecharge(owner);
                                }

                                // Makes a recharge
                                private void makeRecharge(UpiRechargeFragment fragment) {
                                    try {
                                        SessionPrefs prefs = new SessionPrefs(fragment.context);
                                        HashMap<String, String> headers =
                                                new HashMap<>();
                                        headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
                                        HashMap<String, String> params =
                                                new HashMap<>();
                                        String amount = fragment.amountInput.getText().toString().trim();
                                        String mobileNo = fragment.mobileInput.getText().toString().trim();
                                        String upiId = fragment.upiIdInput.getText().toString().trim();
                                        String payMode = "21";

                                        String body = "";
                                        // If building the JSON throws, body stays empty and the
                                        // POST is still sent with that empty body.
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("amount", amount);
                                            // mobile is sent as an empty string when the optional
                                            // field was left blank.
                                            jsonObject.put("mobile", mobileNo);
                                            jsonObject.put("paymode", payMode);
                                            jsonObject.put("vpa_id", upiId);
                                            body = jsonObject.toString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Log.e(UpiRechargeFragment.TAG, "makeRecharge Body: " + body);

                                        String mURL = ApiUrls.upiQrAcceptUrl;
                                        Log.e(UpiRechargeFragment.TAG, "mURL: " + mURL);

                                        // POST with the JSON body. ReceiptScreen handles the reply.
                                        ApiClient.sendRequest(fragment.context, mURL, Request.Method.POST, body, params, headers, new ReceiptScreen(fragment));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            400L
                    );
        }
    }

}
