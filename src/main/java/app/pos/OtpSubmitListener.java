/*
 * Handles the OTP submit tap on MerchantPhotoFragment. When the checked text is non-empty, the raw
 * input becomes the shared state's OTP and a wallet debit is posted; otherwise a toast asks for
 * the OTP and nothing is posted.
 */
package app.pos;

import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class OtpSubmitListener implements View.OnClickListener
{
    public final MerchantPhotoFragment owner;

    public OtpSubmitListener(MerchantPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.emptyText = UiHelper.trimmedText(owner.scanCodeInput);
        // The checked value is kept in the fragment's emptyText field, not in a local.
        if (owner.emptyText.length() > 0) {
            owner.state.otp = owner.scanCodeInput.getText().toString();
            owner.state.showCommand("Processing");
            owner.state.postTransaction(ActionEvents.TransactionType.DEBIT_WALLET);
        } else {
            Toast.makeText(owner.state.appContext, "Please enter OTP.", Toast.LENGTH_SHORT).show();
        }
    }
}
