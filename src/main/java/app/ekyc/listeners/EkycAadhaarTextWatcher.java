/*
 * Watches the Aadhaar field of EkycActivity. Each change clears the layout error, and after each
 * change the text is rebuilt into dash-separated groups of digits.
 */
package app.ekyc.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.dmt.util.MessageUtils;
import in.lorvitor.app.paymentacceptance.activity.EkycActivity;

public class EkycAadhaarTextWatcher implements TextWatcher {

    private final EkycActivity activity;

    public EkycAadhaarTextWatcher(EkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.aadhaarLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rebuild the text from its first 12 digits with '-' every 4 digits unless already in that layout
        if (!MessageUtils.isFormatted(s, 15, 5, '-')) {
            // Replacing the Editable fires this watcher again, so the isFormatted check on the
            // rebuilt text is what ends the cycle.
            s.replace(0, s.length(), MessageUtils.insertDividers(MessageUtils.getDigits(s, 12), 4, '-'));
        }
    }
}
