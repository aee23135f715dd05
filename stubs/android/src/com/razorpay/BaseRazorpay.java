// Stand-in for com.razorpay.BaseRazorpay of the Razorpay Custom UI SDK (com.razorpay:customui), which
// is not served from Maven Central. Only the members the app calls. Payments stay unpaid: submit()
// reports the gateway's error answer (error.metadata names the payment and its order) unless a test has
// set nextPaymentId first; a paid one is captured, and the gateway tells the merchant's server of it
// (its webhook, WEBHOOK_URL, reached through the app's server setting) before the app hears of it.
package com.razorpay;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BaseRazorpay {

    public interface ValidationListener {
        void onValidationSuccess();

        void onValidationError(Map<String, String> error);
    }

    public interface PaymentMethodsCallback {
        void onPaymentMethodsReceived(String result);

        void onError(String error);
    }

    /** Payment methods the stand-in offers (the SDK fetches them for the key). */
    public static String paymentMethods = "{\"card\":true,\"debit_card\":true,\"credit_card\":true,\"upi\":true,"
            + "\"netbanking\":{\"HDFC\":\"HDFC Bank\",\"ICIC\":\"ICICI Bank\",\"SBIN\":\"State Bank of India\"},"
            + "\"wallet\":{\"paytm\":true,\"phonepe\":true}}";
    /** Set by a test to make the next submit() succeed with this payment id; cleared on use. */
    public static String nextPaymentId;
    /** The merchant's webhook as set on the gateway's dashboard: the company's server. */
    static final String WEBHOOK_URL = "https://payments.example/api/wallet/pg-webhook";

    protected final Activity activity;
    protected final String key;
    protected WebView webView;

    public BaseRazorpay(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setWebviewClient(WebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    public void getPaymentMethods(PaymentMethodsCallback callback) {
        callback.onPaymentMethodsReceived(paymentMethods);
    }

    public String getBankLogoUrl(String bankCode) {
        return "https://cdn.razorpay.com/bank/" + bankCode + ".gif";
    }

    public String getWalletLogoUrl(String walletCode) {
        return "https://cdn.razorpay.com/wallet/" + walletCode + ".png";
    }

    /** Card network from the number's leading digits: visa, mastercard, amex, rupay or unknown. */
    public String getCardNetwork(String cardNumber) {
        String n = cardNumber == null ? "" : cardNumber.replace(" ", "");
        if (n.startsWith("4")) return "visa";
        if (n.startsWith("34") || n.startsWith("37")) return "amex";
        if (n.matches("^(5[1-5]|2[2-7]).*")) return "mastercard";
        if (n.matches("^(60|65|81|82|508|353|356).*")) return "rupay";
        return "unknown";
    }

    public int getCardNetworkLength(String network) {
        return "amex".equals(network) ? 15 : 16;
    }

    /** Checks that the payment has a positive amount, a currency and a method. */
    public void validateFields(JSONObject payment, ValidationListener listener) {
        Map<String, String> error = new HashMap<>();
        if (payment.optLong("amount", 0) <= 0) {
            error.put("field", "amount");
            error.put("description", "Amount should be greater than zero");
        } else if (payment.optString("currency", "").isEmpty()) {
            error.put("field", "currency");
            error.put("description", "Currency is required");
        } else if (payment.optString("method", "").isEmpty()) {
            error.put("field", "method");
            error.put("description", "Payment method is required");
        }
        if (error.isEmpty()) {
            listener.onValidationSuccess();
        } else {
            listener.onValidationError(error);
        }
    }

    public void submit(JSONObject request, PaymentResultListener listener) {
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        JSONObject payment = new JSONObject();
        try {
            payment.put("id", paymentId != null ? paymentId : "pay_" + Long.toString(System.nanoTime(), 36));
            payment.put("order_id", request.opt("order_id"));
            if (paymentId != null) {
                payment.put("entity", "payment").put("amount", request.optLong("amount")).put("currency", request.optString("currency"))
                        .put("status", "captured").put("method", request.optString("method")).put("notes", request.opt("notes"));
                tellMerchant(new JSONObject().put("entity", "event").put("event", "payment.captured")
                        .put("payload", new JSONObject().put("payment", new JSONObject().put("entity", payment))));
                listener.onPaymentSuccess(paymentId);
            } else {
                listener.onPaymentError(0, new JSONObject().put("error", new JSONObject().put("code", "BAD_REQUEST_ERROR")
                        .put("description", "Payment processing cancelled by user").put("source", "customer").put("step", "payment_authentication")
                        .put("reason", "payment_cancelled").put("metadata", new JSONObject().put("payment_id", payment.get("id"))
                        .put("order_id", payment.opt("order_id")))).toString());
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the event to the merchant's webhook; an answer that does not come is left (the gateway would retry). */
    private static void tellMerchant(JSONObject event) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(app.AppConstants.resolveUrl(WEBHOOK_URL)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(event.toString().getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            System.out.println("[razorpay] webhook not delivered: " + e);
        }
    }
}
