/*
 * On each text change, asks the owning CreateQrFragment for a new QR, but only when its name and
 * email fields are both filled. It reads the trimmed amount, sanitizes the trimmed name and email
 * with MessageUtils, and passes them to requestQr. The value of the chip checked in forChipGroup
 * goes with them.
 */
package app.payment.link;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.dmt.util.MessageUtils;
import app.ui.util.UiHelper;

public class AmountTextWatcher implements TextWatcher {
    public final CreateQrFragment owner;

    public AmountTextWatcher(CreateQrFragment owner) {
        this.owner = owner;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A name or email that is blank after trimming stops the request and shows a short toast.
        // This runs on every keystroke, so the toast repeats while either field is empty.
        if (UiHelper.isEditTextEmptyTrimmed(this.owner.nameInput) || UiHelper.isEditTextEmptyTrimmed(this.owner.emailInput)) {
            Toast.makeText(CreateQrFragment.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
            return;
        }
        // isReset is a static flag shared through CreateQrFragment; clearing it first means this
        // path always hands requestQr false.
        CreateQrFragment.isReset = false;
        CreateQrFragment owner = this.owner;
        String amount = UiHelper.trimmedText(owner.amountInput);
        String name = MessageUtils.sanitizeValue(owner.nameInput.getText().toString().trim());
        String email = MessageUtils.sanitizeValue(owner.emailInput.getText().toString().trim());
        owner.requestQr(CreateQrFragment.isReset, amount, name, email, owner.getForValue(owner.forChipGroup.getCheckedChipId()));
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
