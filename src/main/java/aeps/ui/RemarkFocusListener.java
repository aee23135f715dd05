/*
 * Checks the remark field when it loses focus: a blank or whitespace-only remark sets remarkError
 * on remarkLayout, and anything else clears it.
 */
package aeps.ui;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;
import in.co.gurupay.R;

public final class RemarkFocusListener implements View.OnFocusChangeListener {
    public final AadhaarPayFragment fragment;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AadhaarPayFragment payFragment = this.fragment;
        if(!hasFocus) {
            // SubmitClickListener does not check the remark, so this is the only place where
            // remarkError is set.
            if(!UiHelper.isTextEmptyTrimmed(payFragment.remarkEditText)) {

                Log.e(AadhaarPayFragment.TAG, "Verifying Entered Amount");
                this.fragment.remarkLayout.setError(null);
            } else {
                this.fragment.remarkLayout.setError(payFragment.getText(R.string.remarkError));
            }
        }

    }

    public RemarkFocusListener(AadhaarPayFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
