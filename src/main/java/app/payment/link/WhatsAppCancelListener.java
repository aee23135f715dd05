package app.payment.link;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import java.util.HashMap;

import app.api2.ApiUrls;
import app.dmt.util.MessageUtils;
import app.dmt.util.SessionPrefs;
import app.response.ApiClient;
import app.ui.util.UiHelper;

/**
 * "Create QR" of the QR code screen: asks for a QR code for the typed amount; QrCodeCallback shows
 * it.
 */
public final class WhatsAppCancelListener implements View.OnClickListener {
    public final UniqueQrFragment fragment;

    public WhatsAppCancelListener(UniqueQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String amount = fragment.amountInput.getText().toString().trim();
        if (amount.isEmpty() || UiHelper.parseTrimmedInt(fragment.amountInput) <= 0) {
            MessageUtils.showMessage(fragment.context, "Error", "Please enter valid amount", 0);
            return;
        }
        fragment.generateButton.setText("");
        fragment.generateButton.setEnabled(false);
        fragment.linkProgressBar.setVisibility(View.VISIBLE);
        new SessionPrefs(fragment.context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
        String url = ApiUrls.generateStaticQrUrl + "?amount=" + amount;
        Log.e(UniqueQrFragment.TAG, "mURL: " + url);
        ApiClient.request(fragment.context, url, Request.Method.GET, "", new HashMap<String, String>(), headers, new QrCodeCallback(fragment));
    }
}
