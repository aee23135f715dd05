/*
 * Checks the amount typed into the AEPS main screen each time that field loses focus, and sets or
 * clears an error on its layout. The listener keeps the fragment it was built with and reads both
 * the amount field and its layout through that one reference. Nothing runs when focus is gained.
 */
package app.aeps.ui;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.Objects;

public final class AmountFocusListener implements android.view.View.OnFocusChangeListener {
    public final AepsMainFragment fragment;

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final AepsMainFragment fragment = this.fragment;
       // Fails at once with a NullPointerException if the listener was built without a fragment.
       Objects.requireNonNull(fragment);
        if (!hasFocus) {
            if (!UiHelper.isTextEmpty(fragment.amountEditText)) {
                final int amount = UiHelper.parseTrimmedInt(fragment.amountEditText);
                // The bounds are inclusive: 100 and 10000 both pass and clear any earlier error,
                // while 500 also passes.
                if (amount >= 100 && amount <= 10000) {
                    Log.e(AepsMainFragment.TAG, "Verifying Entered Amount");
                    fragment.amountLayout.setError(null);
                }
                else if (amount < 100) {
                    fragment.amountLayout.setError(fragment.getText(R.string.amountMinError));
                }
                else if (amount > 10000) {
                    fragment.amountLayout.setError(fragment.getText(R.string.amountMaxError));
                }
                else {
                    fragment.amountLayout.setError(fragment.getText(R.string.amountError));
                }
            }
            else {
                // A blank field gets the general amount error instead of a range message.
                fragment.amountLayout.setError(fragment.getText(R.string.amountError));
            }
        }
    }

    public AmountFocusListener(final AepsMainFragment fragment) {
        this.fragment = fragment;
    }
}
