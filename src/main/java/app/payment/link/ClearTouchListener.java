/*
 * Makes a tap on the amount field's right-hand drawable clear the amount and request a fresh QR
 * from CreateQrFragment. The request carries the empty amount, the current sanitized name and
 * email, and the checked chip value. It then hides the keyboard for the stored view and consumes
 * the event; any other touch returns false so the field handles it normally.
 */
package app.payment.link;

import android.view.MotionEvent;
import android.view.View;

import app.dmt.util.MessageUtils;

public final class ClearTouchListener implements View.OnTouchListener {
    public final CreateQrFragment owner;
    public final View view;

    public ClearTouchListener(CreateQrFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CreateQrFragment owner = this.owner;
        // Index 2 of getCompoundDrawables is the right drawable.
        try {
            // Tap on the right-hand compound drawable clears the amount
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && owner.amountInput.getCompoundDrawables()[2] != null && motionEvent.getRawX() >= owner.amountInput.getRight() - owner.amountInput.getCompoundDrawables()[2].getBounds().width()) {
                owner.amountInput.setText("");
                // isReset is passed as it stands, and no blank-name or blank-email check runs
                // here, unlike in the text watchers.
                owner.requestQr(CreateQrFragment.isReset, owner.amountInput.getText().toString().trim(), MessageUtils.sanitizeValue(owner.nameInput.getText().toString().trim()), MessageUtils.sanitizeValue(owner.emailInput.getText().toString().trim()), owner.getForValue(owner.forChipGroup.getCheckedChipId()));
                MessageUtils.hideKeyboard(CreateQrFragment.activity, this.view);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
