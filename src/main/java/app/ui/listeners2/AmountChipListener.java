/*
 * Keeps a chip group of preset top-up amounts in step with AmountScreen's amount field. Checking a
 * chip writes that chip's amount into the field and stores the chip id in the screen's
 * selectedChipId. When an uncheck leaves no chip selected, the stored id is checked again.
 */
package app.ui.listeners2;

import android.view.View;

import com.google.android.material.chip.ChipGroup;

import in.co.gurupay.R;

public class AmountChipListener implements ChipGroup.OnCheckedChangeListener {
    private final AmountScreen owner;

    public AmountChipListener(AmountScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // If nothing is checked, re-check the previous selection
        if (checkedId == View.NO_ID) {
            // Re-checking makes the chip group call this listener again with the stored id, which
            // then takes the normal path below and rewrites the same amount.
            group.check(owner.selectedChipId);
            return;
        }

        // Fill in the amount of the chosen chip
        if (checkedId == R.id.chip500)   owner.amountField.setText("500");
        if (checkedId == R.id.chip1000)  owner.amountField.setText("1000");
        if (checkedId == R.id.chip3000)  owner.amountField.setText("3000");
        if (checkedId == R.id.chip3100)  owner.amountField.setText("3100");
        if (checkedId == R.id.chip4000)  owner.amountField.setText("4000");
        if (checkedId == R.id.chip5000)  owner.amountField.setText("5000");
        if (checkedId == R.id.chip6000)  owner.amountField.setText("6000");
        if (checkedId == R.id.chip10000) owner.amountField.setText("10000");

        // Remember the new selection
        owner.selectedChipId = checkedId;
    }
}
