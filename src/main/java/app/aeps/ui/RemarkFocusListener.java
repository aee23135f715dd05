/*
 * Checks the remark field of AepsMainFragment when it loses focus and sets or clears the error on
 * its layout.
 */
package app.aeps.ui;

import android.util.Log;
import android.view.View;

import in.co.gurupay.R;

import app.ui.util.UiHelper;

public final class RemarkFocusListener implements View.OnFocusChangeListener {

    public final AepsMainFragment form;

    public RemarkFocusListener(AepsMainFragment form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        if (!hasFocus) {

            // Clears the error when UiHelper.isTextEmptyTrimmed reports text; otherwise shows
            // remarkError. Gaining focus never changes the error.
            if (!UiHelper.isTextEmptyTrimmed(form.remarkEditText)) {
                Log.e(AepsMainFragment.TAG, "Verifying Entered Amount");

                form.remarkLayout.setError(null);
            } else {

                form.remarkLayout.setError(form.getText(R.string.remarkError));
            }
        }
    }

}
