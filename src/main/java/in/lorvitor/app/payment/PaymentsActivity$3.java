package in.lorvitor.app.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.razorpay.BaseRazorpay;
import com.razorpay.PaymentResultListener;

import java.util.Map;

import org.json.JSONObject;

/*
 * Callback for validation
 */
public class PaymentsActivity$3 implements BaseRazorpay.ValidationListener {
    public final PaymentsActivity activity;
    public final JSONObject orderJson;

    public PaymentsActivity$3(PaymentsActivity activity, JSONObject orderJson) {
        this.activity = activity;
        this.orderJson = orderJson;
    }

    @Override
    public void onValidationSuccess() {
        try {
            // An exception from submit is swallowed. The activity then stays open and no result is
            // set.
            activity.razorpay.submit(orderJson, new PaymentResultListener() {
                @Override
                public void onPaymentSuccess(String razorpayPaymentId) {

                    Log.e(PaymentsActivity$3.this.activity.tag, "onPaymentSuccess: " + razorpayPaymentId);

                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    intent.putExtra("message", "Your payment reference : " + razorpayPaymentId);
                    // Success and failure both return RESULT_OK, so callers must read the boolean
                    // "result" extra to tell them apart.
                    PaymentsActivity$3.this.activity.setResult(Activity.RESULT_OK, intent);
                    PaymentsActivity$3.this.activity.finish();
                }

                @Override
                public void onPaymentError(int code, String response) {
                    Log.e(PaymentsActivity$3.this.activity.tag, "onPaymentError: " + code + " - " + response);
                    Intent intent = new Intent();
                    intent.putExtra("result", false);
                    // The message is "<code> : <response>" from the gateway.
                    intent.putExtra("message", code + " : " + response);
                    PaymentsActivity$3.this.activity.setResult(Activity.RESULT_OK, intent);
                    PaymentsActivity$3.this.activity.finish();
                }
            });
        } catch (Exception ex) {

        }
    }

    @Override
    public void onValidationError(Map<String, String> map) {
        Intent intent = new Intent();
        intent.putExtra("result", false);
        // Missing keys in the map show up as the text "null" in the message.
        intent.putExtra("message", map.get("field") + " " + map.get("description"));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
