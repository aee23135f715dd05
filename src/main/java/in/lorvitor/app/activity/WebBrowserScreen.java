/*
 * Shows a web page in a WebView, taking its address from the "WebUrl" extra and the toolbar title
 * from the "Title" extra. onCreate clears cookies, enables JavaScript, DOM storage, pinch zoom and
 * multiple windows, disables caching, registers HtmlJsInterface under the name HTMLOUT, installs
 * the clients and then loads the address through AppConstants.resolveUrl. After each finished
 * page, injected JavaScript passes the document markup to that interface. The back key steps
 * through WebView history and, once none is left, needs a second press within two seconds to close
 * the screen. Pages that ask for a new window get a child WebView whose links load in the main
 * one.
 */
package in.lorvitor.app.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.AppConstants;
import app.ui.util.UiHelper;
import app.ui.listeners.WebBrowserCloseListener;

import in.co.gurupay.R;

public class WebBrowserScreen extends AppCompatActivity {

    public MaterialToolbar toolbar;
    public Context context;
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String TAG = WebBrowserScreen.class.getSimpleName();
    public String url;


    /**
     * The first back press with no history left sets this flag, and a delayed task clears it after
     * 2000 ms; a back press while it is true finishes the activity.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser_screen);

        context = this;

        titleView = (TextView) findViewById(R.id.tvTitle);
        webView = (WebView) findViewById(R.id.webView);
        progressBar= (ProgressBar) findViewById(R.id.pbProgress);

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new WebBrowserCloseListener(WebBrowserScreen.this));

        // url stays null when the extra is absent and is passed as is to resolveUrl at the end of
        // onCreate.
        Bundle bundle = WebBrowserScreen.this.getIntent().getExtras();
        if (bundle !=null) {
            if(bundle.containsKey("WebUrl")) {
                url = bundle.getString("WebUrl");
            }
            if(bundle.containsKey("Title")) {
                titleView.setText(bundle.getString("Title"));
            }
        }

        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // Removal runs asynchronously; the callback only logs whether any cookies were removed,
        // and the page load below does not wait for it.
        manager.removeAllCookies(
                new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        Log.e(TAG, "onReceiveValue: "+value);
                    }
                });


        final WebSettings webSetting = webView.getSettings();
        // A wide viewport with overview mode lays the page out at its own viewport width and then
        // scales it down to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setAppCacheEnabled(true);
        // Multiple-window support, together with automatic window opening, lets page script such
        // as window.open reach BrowserChromeClient.onCreateWindow.
        webSetting.setSupportMultipleWindows(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // Enable support for scale gestures (pinch to zoom in/out)
        webSetting.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSetting.setDisplayZoomControls(false);
        // No-cache mode, together with clearCache(true) below, means each load is fetched from the
        // network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        ViewGroup.LayoutParams frameParams =  webView.getLayoutParams();
        webView.setLayoutParams (frameParams);
        webView.clearCache(true);

        webView.getSettings ().setJavaScriptEnabled (true );

        // The name HTMLOUT must match the window.HTMLOUT calls in the onPageFinished scripts, or
        // those calls fail inside the page.
        webView.addJavascriptInterface(new HtmlJsInterface(), "HTMLOUT"); // registering JS class
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.setWebViewClient(new PageWebViewClient ());

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // This client logs page starts, keeps navigation inside this WebView, logs load errors by
        // code and injects the HTMLOUT script once a page finishes.
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);
                                         Log.d(TAG, "onPageFinished: "+url);
                                         // The javascript: URL runs in the loaded page. It reads
                                         // the html element's innerHTML, wraps it in head tags and
                                         // passes the resulting string to processHTML.
                                         view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                                     }
                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         Log.d(TAG, "onPageStarted: "+url);
                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         Log.d(TAG, "shouldOverrideUrlLoading: "+url);
                                         view.loadUrl(url);
                                         // Returning true after loading the URL here keeps each
                                         // link inside this WebView instead of handing it to
                                         // another app.
                                         return true;
                                     }

                                     @Override
                                     public void onReceivedError(WebView view,   int errorCode, String description, String failingUrl) {
                                         // Errors are only logged with their code; the load is
                                         // neither retried nor replaced with another page.
                                         UiHelper.logDebugString("onReceivedError: ", errorCode, TAG);

                                     }

                                 }
        );

        // after webview intialization
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar is already visible when this first load starts.
        webView.loadUrl(AppConstants.resolveUrl(url));
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Only the key-down event of BACK is handled here. Every path inside returns true, so the
        // back press never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // For example, the first back press at the start of history shows the toast and
                // sets the flag. A second press within 2000 ms finishes the activity, while a
                // press after the delayed reset shows the toast again.
                if (backPressedOnce) {
                    finish();
                    return true;
                }
                this.backPressedOnce = true;
                Toast.makeText(this, "Press Back again to Exit", Toast.LENGTH_SHORT).show();
                // Reset the flag after 2 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the progress bar from page events: it is reset when a page starts, made visible on
     * each loaded resource and hidden when the page finishes.
     */
    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            request.getUrl();
            error.getErrorCode();
            error.getDescription().toString();
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A fresh BrowserChromeClient is set on the view before the link is loaded in the
                // same view, and returning true claims the navigation.
                view.setWebChromeClient (new BrowserChromeClient ());
                view.loadUrl (url);
                return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Uri.parse(failingUrl);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
            view.canGoBack();
            view.canGoForward();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setProgress(0);
        }
    }

    /**
     * Turns load progress into progress bar updates and creates child WebViews for pages that open
     * new windows.
     */
    public class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the value is zeroed before it is applied, so the bar ends hidden and empty.
            // For example, 40 shows 40, while 100 hides the bar and sets it to 0.
            if (progress == 100) {
                progress=0;
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(progress);
        }

        @Override
        public void onHideCustomView() {
        }


        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // The default handling is reached only for non-null icons.
            if (icon != null) {
                super.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A title containing this text makes the view stop loading the current page.
            if (title.contains("Web page not available")) {
                view.stopLoading();
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // The child WebView is built on the activity context and added as a child of the
            // opener view.
            WebView newWebView = new WebView(context);

            view.addView(newWebView);
            // The WebViewTransport carried in resultMsg receives the new view, and sending the
            // message completes the window creation; returning true below reports that a window
            // was made.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            // Pages opened in the new window are loaded in the main web view
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Here webView is the activity's main view, not the child passed in, so links
                    // followed in the new window load in the main view.
                    webView.loadUrl(url);
                    return true;
                }
            });

            return true;
        }
    }

    /**
     * Receives calls from page JavaScript under the name HTMLOUT.
     */
    public class HtmlJsInterface
    {
        @JavascriptInterface
        public void processHTML(final String html)
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "processHTML: ");
                }
            }).start();
        }
    }



}
