/*
 * Loads the page address from the "responseUrl" extra into a WebView, after passing it through
 * AppConstants.resolveUrl. JavaScript and DOM storage are turned on. A progress bar shows while
 * the page is below 100 percent loaded. The system back key steps back through the WebView's
 * history before leaving the screen, while the toolbar arrow is handled by
 * SavingAccountBackListener.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import app.AppConstants;
import app.ui.listeners.SavingAccountBackListener;

import in.co.gurupay.R;

/**
 * Opens the saving account onboarding page the server returned (extra "responseUrl") in a
 * WebView. The toolbar's back arrow returns to SavingAccountDashboard.
 */
public class SavingAccountWebviewActivity extends AppCompatActivity {

    public String tag = SavingAccountWebviewActivity.class.getSimpleName();
    public Context context;
    public MaterialToolbar toolbar;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Defaults to "", so a missing extra skips loading.
     */
    public String responseUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving_account_webview);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SavingAccountBackListener(this));

        progressBar = findViewById(R.id.pbProgress);
        webView = findViewById(R.id.webView);
        // Without these two settings, the page's scripts and web storage would not work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, at 40 the bar shows, and at 100 it hides.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("responseUrl")) {
            // getString can return null here, and the null check below covers that case.
            responseUrl = extras.getString("responseUrl");
        }
        if (responseUrl != null && !responseUrl.isEmpty()) {
            webView.loadUrl(AppConstants.resolveUrl(responseUrl));
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back a page while history exists, and only closes the activity once there is none
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
