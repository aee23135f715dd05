/*
 * Requests a new QR from CreateQrFragment on each text change of the field it watches, once name
 * and email are both non-blank. The amount is only trimmed, while name and email are trimmed and
 * sanitized. All three go to requestQr together with the value for the checked chip.
 */
package app.payment.link;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.dmt.util.MessageUtils;
import app.ui.util.UiHelper;

public class DetailsTextWatcher implements TextWatcher {
    public final CreateQrFragment owner;

    public DetailsTextWatcher(CreateQrFragment owner) {
        this.owner = owner;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Either field blank after trimming shows "Fill all fields." and skips the request; the
        // check repeats on every change.
        if (UiHelper.isEditTextEmptyTrimmed(this.owner.nameInput) || UiHelper.isEditTextEmptyTrimmed(this.owner.emailInput)) {
            Toast.makeText(CreateQrFragment.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Setting the shared static isReset to false before the call means requestQr gets false
        // from this watcher.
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
