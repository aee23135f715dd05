package app.ekyc.listeners;

import android.view.View;

import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.EkycActivity;
import in.co.gurupay.R;

public final class AadhaarFocusListener2 implements View.OnFocusChangeListener {

    private final EkycActivity activity;

    public AadhaarFocusListener2(EkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when focus leaves the field. Exactly 12 characters after removing
        // dashes clears the error; any other count, such as 11 or 13, sets it.
        if (!hasFocus) {
            int digits = UiHelper.countReplacedLength(activity.aadhaarEditText, "-", "");
            if (digits != 12) {
                activity.aadhaarLayout.setError(activity.getText(R.string.aadhaarError));
            } else {
                activity.aadhaarLayout.setError(null);
            }
        }
    }
}
