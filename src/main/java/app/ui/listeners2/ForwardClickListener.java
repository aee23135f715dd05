package app.ui.listeners2;

import android.view.View;

/**
 * This listener delegates the click to the sheet's dismiss().
 */
public class ForwardClickListener implements View.OnClickListener {
    final VerifyOtpSheet fragment;

    public ForwardClickListener(VerifyOtpSheet verifyOtpSheet) {
        this.fragment = verifyOtpSheet;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
