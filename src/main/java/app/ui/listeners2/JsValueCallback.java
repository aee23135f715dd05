/*
 * Receives the result of a JavaScript evaluation in the web browser screen and logs it under that
 * screen's tag. The script must yield a Boolean or null, since any other type fails the cast.
 */
package app.ui.listeners2;

import android.util.Log;
import android.webkit.ValueCallback;

import in.lorvitor.app.activity.WebBrowserScreen;

public class JsValueCallback implements ValueCallback {
    public final WebBrowserScreen screen;

    public JsValueCallback(WebBrowserScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onReceiveValue(Object value) {
        Log.e(screen.TAG, "onReceiveValue: " + ((Boolean) value));
    }
}
