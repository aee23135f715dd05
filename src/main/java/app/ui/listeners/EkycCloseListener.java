/*
 * Finishes the eKYC activity when its bound view is clicked; nothing is checked or saved first.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.EkycActivity;

public final class EkycCloseListener implements View.OnClickListener {
    public final EkycActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

    public EkycCloseListener(EkycActivity activity) {
        this.activity = activity;
    }
}
