/*
 * Charges one payment through the Razorpay SDK inside a WebView and returns the outcome to the
 * calling activity. onCreate copies the order, amount, method and method-specific details from the
 * intent extras, and creates the client from the stored gateway key. It then builds a JSON payment
 * request and asks the SDK to validate it; ValidationCallback submits that same request once
 * validation passes. Each of the three callback outcomes finishes with RESULT_OK plus a boolean
 * "result" and a text "message", so callers must read "result" rather than the result code. With a
 * blank key no request is made and the activity stays open.
 */
package in.lorvitor.app.payment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.razorpay.Razorpay;

import app.db.LocalStore;
import app.model.B2BUser;
import in.lorvitor.app.payment.PaymentWebChromeClient;
import in.lorvitor.app.payment.PaymentWebViewClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import android.content.Intent;
import com.razorpay.BaseRazorpay;
import com.razorpay.PaymentResultListener;
import java.util.Map;
import org.json.JSONObject;

public class PaymentsActivity extends AppCompatActivity {

    public String tag = PaymentsActivity.class.getSimpleName();
    public Activity activity;
    public WebView webView;
    /**
     * Each extra below is copied only when its key is present; a missing key leaves the field
     * null.
     */
    public String orderId;
    public String transactionId;
    public String amount;
    public String method;
    public String bank;
    public String vpa;
    public String cardNumber;
    public String cardName;
    public String cardExpiryMonth;
    public String cardExpiryYear;
    public String cardCvv;
    public String wallet;
    /**
     * Null when the stored key is blank, in which case all payment work in onCreate is skipped.
     */
    public Razorpay razorpay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        activity = this;
        new PreferenceStore(this);
        Bundle intentBundle = getIntent().getExtras();


        webView = (WebView) findViewById(R.id.webview);

        String key = PreferenceStore.getGatewayKey();
        if (!key.trim().isEmpty()) {
            razorpay = new Razorpay(activity, key);
        }

        if (intentBundle != null) {
            if (intentBundle.containsKey("OrderID")) {
                orderId = intentBundle.getString("OrderID");
            }
            if (intentBundle.containsKey("TransactionID")) {
                transactionId = intentBundle.getString("TransactionID");
            }
            if (intentBundle.containsKey("Amount")) {
                amount = intentBundle.getString("Amount");
            }
            if (intentBundle.containsKey("Method")) {
                method = intentBundle.getString("Method");
            }
            if (intentBundle.containsKey("Bank")) {
                bank = intentBundle.getString("Bank");
            }
            if (intentBundle.containsKey("VPA")) {
                vpa = intentBundle.getString("VPA");
            }
            if (intentBundle.containsKey("CardName")) {
                cardName = intentBundle.getString("CardName");
            }
            if (intentBundle.containsKey("CardNumber")) {
                cardNumber = intentBundle.getString("CardNumber");
            }
            if (intentBundle.containsKey("CardExpiryMonth")) {
                cardExpiryMonth = intentBundle.getString("CardExpiryMonth");
            }
            if (intentBundle.containsKey("CardExpiryYear")) {
                cardExpiryYear = intentBundle.getString("CardExpiryYear");
            }
            if (intentBundle.containsKey("CardCVV")) {
                cardCvv = intentBundle.getString("CardCVV");
            }
            if (intentBundle.containsKey("Wallet")) {
                wallet = intentBundle.getString("Wallet");
            }
        }

        if (razorpay != null) {
            try {
                // The WebView is handed to the SDK below and kept hidden until the request is
                // fully built.
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setVisibility(View.GONE);

                // The view and both clients must be wired before validateFields and submit are
                // called.
                razorpay.setWebView(webView);
                razorpay.setWebviewClient(new PaymentWebViewClient(this, razorpay));
                razorpay.setWebChromeClient(new PaymentWebChromeClient(this, razorpay));


                // Supplies the email and contact placed in the request.
                B2BUser user = new LocalStore(activity).getUser();

                // Rounds the amount string half up to two decimals, so "10.505" becomes 10.51. A
                // null or non-numeric amount throws, and the catch below leaves the activity open
                // with nothing submitted.
                double payableAmount = BigDecimal.valueOf(Double.parseDouble(amount))
                        .setScale(2, RoundingMode.HALF_UP)
                        .doubleValue();

                /*
                 * Create payment object
                 */
                JSONObject payment = new JSONObject();
                // The amount is in paise, the smallest INR unit, for example 10.50 becomes 1050.
                // The product is rounded to the nearest whole paise after multiplying.
                int paymentAmount = (int) Math.round(payableAmount * 100);
                // The int cast limits amounts to Integer.MAX_VALUE paise, about 21.4 million
                // rupees.
                Log.e(tag, "Payment Amount: " + paymentAmount);
                payment.put("amount", paymentAmount);
                payment.put("currency", "INR");

                // org.json's put with a null value removes the key, so a missing extra is simply
                // left out of the request.
                payment.put("order_id", orderId);

                /*
                 * User info
                 */
                payment.put("email", user.email);
                payment.put("contact", user.contact);

                /*
                 * Transaction reference notes
                 */
                JSONObject notesObject = new JSONObject();
                // Carries the transaction ID so the payment can be matched to it later.
                notesObject.put("custom_field", "Ref ID : " + transactionId); //other custom notes
                payment.put("notes", notesObject);

                /*
                 * Payment method (NB, UPI, CARD, etc)
                 */
                payment.put("method", method);

                // The method is trimmed and compared case-insensitively, so " UPI" matches "upi".
                // An unknown method adds no extra fields, and a null one throws into the catch
                // below.
                if (method.trim().compareToIgnoreCase("netbanking") == 0) {
                    payment.put("bank", bank);
                } else if (method.trim().compareToIgnoreCase("upi") == 0) {
                    payment.put("vpa", vpa);
                } else if (method.trim().compareToIgnoreCase("card") == 0) {
                    // The card fields use flat bracketed keys rather than a nested object.
                    payment.put("card[name]", cardName); //Name on the card
                    payment.put("card[number]", cardNumber);
                    payment.put("card[expiry_month]", cardExpiryMonth);
                    payment.put("card[expiry_year]", cardExpiryYear);
                    payment.put("card[cvv]", cardCvv);
                } else if (method.trim().compareToIgnoreCase("wallet") == 0) {
                    payment.put("wallet", wallet);
                }

                webView.setVisibility(View.VISIBLE);
                // Validation is asynchronous; submission continues in ValidationCallback.
                razorpay.validateFields(payment, new ValidationCallback(this, payment));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /*
     * Callback for validation
     */
    public static class ValidationCallback implements BaseRazorpay.ValidationListener {
        public final PaymentsActivity activity;
        public final JSONObject orderJson;

        public ValidationCallback(PaymentsActivity activity, JSONObject orderJson) {
            this.activity = activity;
            this.orderJson = orderJson;
        }

        @Override
        public void onValidationSuccess() {
            // An exception from submit is dropped silently, leaving the activity open without a
            // result.
            try {
                activity.razorpay.submit(orderJson, new PaymentResultListener() {
                    @Override
                    public void onPaymentSuccess(String razorpayPaymentId) {

                        Log.e(ValidationCallback.this.activity.tag, "onPaymentSuccess: " + razorpayPaymentId);

                        Intent intent = new Intent();
                        // Success sends result true and a message containing the gateway's payment
                        // ID.
                        intent.putExtra("result", true);
                        intent.putExtra("message", "Your payment reference : " + razorpayPaymentId);
                        ValidationCallback.this.activity.setResult(Activity.RESULT_OK, intent);
                        ValidationCallback.this.activity.finish();
                    }

                    @Override
                    public void onPaymentError(int code, String response) {
                        Log.e(ValidationCallback.this.activity.tag, "onPaymentError: " + code + " - " + response);
                        Intent intent = new Intent();
                        intent.putExtra("result", false);
                        // Failure sends result false, with the code and response joined, for
                        // example "2 : some text".
                        intent.putExtra("message", code + " : " + response);
                        ValidationCallback.this.activity.setResult(Activity.RESULT_OK, intent);
                        ValidationCallback.this.activity.finish();
                    }
                });
            } catch (Exception ex) {

            }
        }

        @Override
        public void onValidationError(Map<String, String> map) {
            Intent intent = new Intent();
            intent.putExtra("result", false);
            // Joins the "field" and "description" entries, for example "amount is invalid"; a
            // missing entry prints as "null".
            intent.putExtra("message", map.get("field") + " " + map.get("description"));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
