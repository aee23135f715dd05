/*
 * Checks the Aadhaar field of ChannelEkycActivity each time it loses focus, then sets or clears
 * the error on the enclosing layout. Gaining focus does nothing.
 */
package app.ekyc.listeners;

import android.view.View;

import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.ChannelEkycActivity;
import in.co.gurupay.R;

public final class AadhaarFocusListener implements View.OnFocusChangeListener {

    private final ChannelEkycActivity activity;

    public AadhaarFocusListener(ChannelEkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!(hasFocus)) {
            // The field, "-" and an empty replacement go to UiHelper.countReplacedLength; a result
            // of exactly 12 clears the error, and any other value, shorter or longer, shows
            // aadhaarError.
            int length = UiHelper.countReplacedLength(activity.aadhaarEditText, "-", "");
            if (length == 12) {
                activity.aadhaarLayout.setError(null);
            } else {
                activity.aadhaarLayout.setError(activity.getText(R.string.aadhaarError));
            }
        }
    }
}
