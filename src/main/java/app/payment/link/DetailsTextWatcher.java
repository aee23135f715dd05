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
        // Name and email are both required. While either is blank, a change only shows a toast and
        // no request is sent.
        if (UiHelper.isEditTextEmptyTrimmed(this.owner.nameInput) || UiHelper.isEditTextEmptyTrimmed(this.owner.emailInput)) {
            Toast.makeText(CreateQrFragment.context, "Fill all fields.", 0).show();
            return;
        }
        // The static flag is cleared before the call, so requestQr always gets false from here.
        CreateQrFragment.isReset = false;
        CreateQrFragment owner = this.owner;
        String trimmedText = UiHelper.trimmedText(owner.amountInput);
        String sanitizeValue = MessageUtils.sanitizeValue(owner.nameInput.getText().toString().trim());
        String sanitizeValue2 = MessageUtils.sanitizeValue(owner.emailInput.getText().toString().trim());
        CreateQrFragment owner2 = this.owner;
        // Each character change sends a new request built from the current amount, the sanitized
        // name and email, and the checked chip.
        owner.requestQr(CreateQrFragment.isReset, trimmedText, sanitizeValue, sanitizeValue2, owner2.getForValue(owner2.forChipGroup.getCheckedChipId()));
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
