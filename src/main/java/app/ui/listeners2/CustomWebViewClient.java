/*
 * Keeps navigation inside the browser screen's WebView, hides the screen's progress bar when a
 * page finishes and hands the loaded page's markup to a JavaScript bridge, logging each step under
 * the screen's tag.
 */
package app.ui.listeners2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.WebBrowserScreen;

public class CustomWebViewClient extends WebViewClient {

    public final WebBrowserScreen screen;

    public CustomWebViewClient(WebBrowserScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(screen.TAG, "onPageStarted: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(screen.TAG, "onPageFinished: " + url);
        // Runs a script that calls window.HTMLOUT.processHTML with the page's html element
        // contents wrapped in head tags, so whatever the WebView exposes under that name receives
        // the markup.
        view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+" +
                "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        view.setBackgroundColor(Color.TRANSPARENT);
        screen.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        UiHelper.logDebugString("onReceivedError: ", errorCode, screen.TAG);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(screen.TAG, "shouldOverrideUrlLoading: " + url);
        view.loadUrl(url);
        return true;
    }
}
