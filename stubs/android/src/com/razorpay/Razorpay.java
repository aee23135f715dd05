// Stand-in for com.razorpay.Razorpay of the Razorpay Custom UI SDK (com.razorpay:customui), which is
// not served from Maven Central. See BaseRazorpay: payments stay unpaid unless a test sets one paid.
package com.razorpay;

import android.app.Activity;

public class Razorpay extends BaseRazorpay {

    public Razorpay(Activity activity, String key) {
        super(activity, key);
    }
}
