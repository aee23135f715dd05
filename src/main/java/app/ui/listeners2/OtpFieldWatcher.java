/*
 * Watches OTP entry for OtpEntryFragment and submits owner.pendingData once both the pin and
 * confirm pin fields are non-empty after trimming. When it submits, it swaps the form and input
 * layout for a running shimmer.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class OtpFieldWatcher implements TextWatcher {

    public final OtpEntryFragment owner;

    public OtpFieldWatcher(OtpEntryFragment otpEntryFragment) {
        owner = otpEntryFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every text change, so each further edit after both fields are filled submits
        // again, and each edit while either is empty shows the toast.
        if (!UiHelper.isEditTextEmptyTrimmed(owner.pinField) && !UiHelper.isEditTextEmptyTrimmed(owner.confirmPinField)) {
            owner.formLayout.setVisibility(View.GONE);
            owner.inputLayout.setVisibility(View.GONE);
            owner.progressView.setVisibility(View.VISIBLE);
            owner.progressView.startShimmer();
            owner.submitRequest(owner.pendingData);
        } else
            Toast.makeText(owner.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

}
