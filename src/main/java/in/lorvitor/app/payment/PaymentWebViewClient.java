package in.lorvitor.app.payment;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.razorpay.Razorpay;

/**
 * Page callbacks of the gateway WebView on PaymentsActivity: the gateway pages stay in the WebView
 * and their loading is logged under the activity's tag.
 */
public class PaymentWebViewClient extends WebViewClient {

    public final PaymentsActivity activity;
    public final Razorpay razorpay;

    public PaymentWebViewClient(PaymentsActivity activity, Razorpay razorpay) {
        this.activity = activity;
        this.razorpay = razorpay;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.e(activity.tag, "onPageStarted: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.e(activity.tag, "onPageFinished: " + url);
    }
}
