/*
 * Validates a wallet to bank withdrawal amount and submits it. After hiding the keyboard, it
 * parses the amount and requires it to be 500 to 200000 and at least 10 below the available
 * balance. It then disables the proceed button, shows the progress bar and, 400 ms later, posts
 * the withdraw payload with a Bearer token to WALLET_TO_BANK_URL. The reply goes to
 * BalanceUpdateCallback.
 */
package app.ui.listeners2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import java.util.HashMap;
import java.util.Objects;

public class WalletToBankClickListener implements View.OnClickListener {
    public final BalanceFragment fragment;

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) fragment.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.amountEdit.getWindowToken(), 0);

        // An empty field leaves amt at 0, which fails the range check below and shows the range
        // message.
        int amt = 0;
        if (!UiHelper.isEditTextEmptyTrimmed(fragment.amountEdit)) {
            String amount = fragment.amountEdit.getText().toString().trim();
            amt = Integer.parseInt(amount);
        }
        boolean isValidAmount = true;
        if (!(amt >= 500 && amt <= 200000)) {
            isValidAmount = false;
            fragment.showSnackbar("Amount must be 500 to 200000");
        } else if (!(amt + 10 <= fragment.amount)) {
            isValidAmount = false;
            fragment.showSnackbar("The amount field should be at least Rs.10 less than the Available Balance");
        }
        if (isValidAmount) {
            // Clearing the text and disabling the button stops further taps while this request is
            // pending.
            fragment.proceedButton.setText("");
            fragment.proceedButton.setEnabled(false);
            UiHelper.setProgressVisibility(fragment.progressBar, View.VISIBLE).postDelayed(new Runnable() {
                @Override
                public void run() {
                    String channel = BalanceFragment.channel;
                    BalanceFragment fragment = WalletToBankClickListener.this.fragment;
                    Objects.requireNonNull(fragment);
                    try {
                        PreferenceStore preferenceStore = new PreferenceStore(fragment.context);
                        String userToken = PreferenceStore.getUserToken();
                        HashMap headers = new HashMap();
                        headers.put("Authorization", "Bearer " + userToken);
                        HashMap<String, String> params = new HashMap<>();
                        // The amount is parsed again from the field when the delayed task runs, so
                        // the value sent is what the field holds at that moment.
                        String body = RequestPayloads.withdrawPayload(
                                Integer.parseInt(fragment.amountEdit.getText().toString().trim()),
                                fragment.bankAccount.userBankId,
                                "app", "0", "false", "", channel);
                        String tag = BalanceFragment.TAG;
                        Log.e(tag, "WalletToBank Body: " + body);
                        String url = AppConstants.WALLET_TO_BANK_URL;
                        Log.e(tag, "mURL: " + url);
                        ApiClient.request(fragment.context, url, Request.Method.POST, body, params, headers, new BalanceUpdateCallback(fragment));
                    } catch (Exception e) {
                        // On failure the error is only printed, and the button stays disabled with
                        // the progress bar visible.
                        e.printStackTrace();
                    }
                }
            }, 400);
        }
    }
    public WalletToBankClickListener(BalanceFragment fragment) {
        this.fragment = fragment;
    }
}
