/*
 * Calls finish on the web browser screen when its bound view is clicked, closing it with no other
 * steps.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.WebBrowserScreen;

public final class WebBrowserCloseListener implements View.OnClickListener {
    public final WebBrowserScreen screen;

    @Override
    public final void onClick(View v) {
        this.screen.finish();
    }

    public WebBrowserCloseListener(WebBrowserScreen screen) {
        this.screen = screen;
    }
}
