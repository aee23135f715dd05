package app.ekyc.listeners;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

public final class CancelClickListener implements View.OnClickListener {

    private final RaiseComplaintScreen screen;

    public CancelClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // RESULT_CANCELED is set before finish, so any earlier result is replaced and the caller
        // sees a cancellation.
        screen.setResult(Activity.RESULT_CANCELED);
        screen.finish();
    }
}
