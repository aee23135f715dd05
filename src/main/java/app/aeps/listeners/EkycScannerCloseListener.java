/*
 * Click handler that only finishes EkycScannerTypeActivity. It sets no result of its own.
 */
package app.aeps.listeners;

import android.view.View;

import in.lorvitor.app.aeps.activity.EkycScannerTypeActivity;

public final class EkycScannerCloseListener
        implements View.OnClickListener {

    public final EkycScannerTypeActivity activity;

    public EkycScannerCloseListener(EkycScannerTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
