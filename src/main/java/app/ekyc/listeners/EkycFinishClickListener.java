/*
 * Closes EkycActivity by calling finish on it when any view this listener is attached to is
 * clicked.
 */
package app.ekyc.listeners;

import android.view.View;

import in.lorvitor.app.paymentacceptance.activity.EkycActivity;

public final class EkycFinishClickListener implements View.OnClickListener {

    private final EkycActivity activity;

    public EkycFinishClickListener(EkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
