/*
 * Checks the Aadhaar field each time it loses focus and sets or clears the error on its layout;
 * gaining focus changes nothing.
 */
package app.aeps.listeners;

import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.ChannelEkycActivity;
import in.co.gurupay.R;

/**
 * Validates Aadhaar input when the field loses focus.
 * Expects exactly 12 characters after removing any hyphens.
 */
public final class AadhaarFocusListener implements View.OnFocusChangeListener {
    public final ChannelEkycActivity activity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ChannelEkycActivity activity = this.activity;
        if (!hasFocus) {
            // The helper's count, taken with hyphens replaced by nothing, must equal 12; for
            // example "1234-5678-9012" counts 12 and clears the error. Only the length is compared
            // here.
            if (UiHelper.countReplacedLength(activity.aadhaarInput, "-", "") == 12) {
                activity.aadhaarLayout.setError(null);
            } else {
                activity.aadhaarLayout.setError(activity.getText(R.string.aadhaarError));
            }
        }
    }

    public AadhaarFocusListener(ChannelEkycActivity activity) {
        this.activity = activity;
    }
}
