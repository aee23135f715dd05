/*
 * Validates the amount field when it loses focus, then either sets an error on amountLayout or
 * clears it.
 */
package aeps.ui;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;
import in.co.gurupay.R;

public final class AmountFocusListener implements View.OnFocusChangeListener {
    public final AadhaarPayFragment fragment;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AadhaarPayFragment payFragment = this.fragment;
        if(!hasFocus) {
            if(!UiHelper.isTextEmptyTrimmed(payFragment.amountEditText)) {
                int amount = UiHelper.parseTrimmedInt(payFragment.amountEditText);
                // The accepted range is 100 to 10000 inclusive, the same bounds
                // SubmitClickListener enforces. For example, 99 gets amountMinError, 10001 gets
                // amountMaxError, and 500 clears the error.
                if(amount >= 100 && amount <= 10000) {
                    Log.e(AadhaarPayFragment.TAG, "Verifying Entered Amount");
                    this.fragment.amountLayout.setError(null);
                } else if(amount < 100) {
                    this.fragment.amountLayout.setError(payFragment.getText(R.string.amountMinError));
                } else if(amount > 10000) {
                    this.fragment.amountLayout.setError(payFragment.getText(R.string.amountMaxError));
                } else {
                    this.fragment.amountLayout.setError(payFragment.getText(R.string.amountError));
                }
            } else {
                // Empty or whitespace-only input gets the generic amountError.
                this.fragment.amountLayout.setError(payFragment.getText(R.string.amountError));
            }
        }
    }

    public AmountFocusListener(AadhaarPayFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
