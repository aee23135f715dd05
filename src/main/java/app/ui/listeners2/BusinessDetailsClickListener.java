package app.ui.listeners2;

import android.view.View;

import app.response.PanValidator;
import app.ui.util.UiHelper;

/**
 * Validates the personal, business and bank fields in screen order. Each passing field has its
 * error cleared, and only a complete pass submits.
 */
public final class BusinessDetailsClickListener implements View.OnClickListener {
    public final StepThreeFragment fragment;

    @Override
    public final void onClick(View v) {
        StepThreeFragment f = this.fragment;
        // Validation stops at the first invalid field.
        if (UiHelper.isTextEmpty(f.firstNameInput)) {
            f.firstNameLayout.setError("Please enter first name");
            return;
        }
        f.firstNameLayout.setError("");

        if (UiHelper.isTextEmpty(f.lastNameInput)) {
            f.lastNameLayout.setError("Please enter last name");
            return;
        }
        f.lastNameLayout.setError("");

        if (!f.isDobSelected) {
            f.dobLayout.setError("Please select date of birth");
            return;
        }
        f.dobLayout.setError("");

        // Inclusive range: 18 and 100 pass, 17 and 101 fail.
        if (f.age < 18 || f.age > 100) {
            f.dobLayout.setError("Your age should be in between 18 to 100");
            return;
        }
        f.dobLayout.setError("");

        if (UiHelper.isTextEmpty(f.addressInput)) {
            f.addressLayout.setError("Please enter permanent address");
            return;
        }
        f.addressLayout.setError("");

        // The trimmed address must be longer than 10 characters, so exactly 10 fails.
        if (UiHelper.textLengthTrimmed(f.addressInput) <= 10) {
            f.addressLayout.setError("Please enter valid permanent address");
            return;
        }
        f.addressLayout.setError("");

        // This emptiness test does not trim, so whitespace-only input passes it. Service
        // availability is checked before the pincode id.
        if (UiHelper.isTextEmptyNoTrim(f.pinCodeInput)) {
            f.pinCodeLayout.setError("Please enter pincode");
            return;
        } else if (!f.isServiceAvailable) {
            f.pinCodeLayout.setError("Service currently not available in your area");
            return;
        } else if (f.selectedPinCodeId == null) {
            f.pinCodeLayout.setError("Please enter valid pincode");
            return;
        }
        f.pinCodeLayout.setError("");

        if (UiHelper.isTextEmptyNoTrim(f.panInput)) {
            f.panLayout.setError("Please enter pan card number");
            return;
        }
        f.panLayout.setError("");

        // Format is checked first. The separate isPanValid flag must also be true.
        if (!PanValidator.isValid(f.panInput.getText().toString().trim())) {
            f.panLayout.setError("Please enter valid pan card number");
            return;
        }
        f.panLayout.setError("");

        if (!f.isPanValid) {
            f.panLayout.setError("This pan card number is not valid");
            return;
        }
        f.panLayout.setError("");

        if (UiHelper.isTextEmpty(f.businessNameInput)) {
            f.businessNameLayout.setError("Please enter business name");
            return;
        }
        f.businessNameLayout.setError("");

        // At least 3 trimmed characters.
        if (UiHelper.textLengthTrimmed(f.businessNameInput) < 3) {
            f.businessNameLayout.setError("Please enter valid business name");
            return;
        }
        f.businessNameLayout.setError("");

        if (UiHelper.isTextEmptyNoTrim(f.businessAddressInput)) {
            f.businessAddressLayout.setError("Please enter business address");
            return;
        } else if (UiHelper.textLengthTrimmed(f.businessAddressInput) < 3) {
            f.businessAddressLayout.setError("Please enter valid business address");
            return;
        }
        f.businessAddressLayout.setError("");

        if (f.selectedBank == null) {
            f.bankLayout.setError("Please select bank");
            return;
        }
        f.bankLayout.setError("");

        if (UiHelper.isTextEmptyNoTrim(f.accountNumberInput)) {
            f.accountNumberLayout.setError("Please enter account number");
            return;
        }
        f.accountNumberLayout.setError("");

        // At least 9 trimmed characters; 8 fails.
        if (UiHelper.textLengthTrimmed(f.accountNumberInput) < 9) {
            f.accountNumberLayout.setError("Please enter valid account number");
            return;
        }
        f.accountNumberLayout.setError("");

        // The label is cleared and progress shown while the submit is pending.
        f.submitButton.setText("");
        f.progressBar.setVisibility(View.VISIBLE);

        // The button is disabled before the submit task runs 400 ms later, so repeated taps cannot
        // queue a second submit.
        UiHelper.setButtonEnabledState(f.submitButton, false)
                .postDelayed(new SubmitComplaintTask(f), 400);
    }

    public BusinessDetailsClickListener(StepThreeFragment fragment) {
        this.fragment = fragment;
    }
}
