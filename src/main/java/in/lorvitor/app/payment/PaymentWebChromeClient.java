package in.lorvitor.app.payment;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.razorpay.Razorpay;

/**
 * Progress callback of the gateway WebView on PaymentsActivity; the progress is logged under the
 * activity's tag.
 */
public class PaymentWebChromeClient extends WebChromeClient {

    public final PaymentsActivity activity;
    public final Razorpay razorpay;

    public PaymentWebChromeClient(PaymentsActivity activity, Razorpay razorpay) {
        this.activity = activity;
        this.razorpay = razorpay;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.e(activity.tag, "onProgressChanged: " + newProgress);
    }
}
