/*
 * Checks the step-three business form field by field when submit is clicked, showing an error
 * under the first field that fails and stopping there. Each passing check clears that field's
 * error, so messages left from earlier taps disappear as the user fixes fields in order. Only
 * after every check passes does it blank the button text, show the progress bar, disable the
 * button and schedule a SubmitComplaintTask 400 ms later.
 */
package app.ui.listeners2;

import android.view.View;

import app.response.PanValidator;
import app.ui.util.UiHelper;

public final class BusinessDetailsClickListener implements View.OnClickListener {
    /**
     * The form whose inputs, layouts and validation flags are read and written; the listener keeps
     * no state of its own.
     */
    public final StepThreeFragment fragment;

    @Override
    public final void onClick(View v) {
        // Validation stops at the first invalid field.
        if (UiHelper.isTextEmpty(fragment.firstNameInput)) {
            fragment.firstNameLayout.setError("Please enter first name");
            return;
        }
        fragment.firstNameLayout.setError("");

        if (UiHelper.isTextEmpty(fragment.lastNameInput)) {
            fragment.lastNameLayout.setError("Please enter last name");
            return;
        }
        fragment.lastNameLayout.setError("");

        if (!fragment.isDobSelected) {
            fragment.dobLayout.setError("Please select date of birth");
            return;
        }
        fragment.dobLayout.setError("");

        // The range is inclusive: an age of 18 or 100 passes, while 17 or 101 fails. The message
        // goes under the date-of-birth field.
        if (fragment.age < 18 || fragment.age > 100) {
            fragment.dobLayout.setError("Your age should be in between 18 to 100");
            return;
        }
        fragment.dobLayout.setError("");

        if (UiHelper.isTextEmpty(fragment.addressInput)) {
            fragment.addressLayout.setError("Please enter permanent address");
            return;
        }
        fragment.addressLayout.setError("");

        // The trimmed address must be longer than ten characters, so ten characters fail and
        // eleven pass.
        if (UiHelper.textLengthTrimmed(fragment.addressInput) <= 10) {
            fragment.addressLayout.setError("Please enter valid permanent address");
            return;
        }
        fragment.addressLayout.setError("");

        // The pin code checks run in order: is the field empty, then the fragment's service-area
        // flag, then whether a pin code id has been picked. isServiceAvailable and
        // selectedPinCodeId are read from the fragment.
        if (UiHelper.isTextEmptyNoTrim(fragment.pinCodeInput)) {
            fragment.pinCodeLayout.setError("Please enter pincode");
            return;
        } else if (!fragment.isServiceAvailable) {
            fragment.pinCodeLayout.setError("Service currently not available in your area");
            return;
        } else if (fragment.selectedPinCodeId == null) {
            fragment.pinCodeLayout.setError("Please enter valid pincode");
            return;
        }
        fragment.pinCodeLayout.setError("");

        if (UiHelper.isTextEmptyNoTrim(fragment.panInput)) {
            fragment.panLayout.setError("Please enter pan card number");
            return;
        }
        fragment.panLayout.setError("");

        // PanValidator checks the format of the trimmed text. The fragment's isPanValid flag below
        // is a separate check that only runs once the format passes.
        if (!PanValidator.isValid(fragment.panInput.getText().toString().trim())) {
            fragment.panLayout.setError("Please enter valid pan card number");
            return;
        }
        fragment.panLayout.setError("");

        if (!fragment.isPanValid) {
            fragment.panLayout.setError("This pan card number is not valid");
            return;
        }
        fragment.panLayout.setError("");

        if (UiHelper.isTextEmpty(fragment.businessNameInput)) {
            fragment.businessNameLayout.setError("Please enter business name");
            return;
        }
        fragment.businessNameLayout.setError("");

        // The business name and the business address each need at least three trimmed characters.
        if (UiHelper.textLengthTrimmed(fragment.businessNameInput) < 3) {
            fragment.businessNameLayout.setError("Please enter valid business name");
            return;
        }
        fragment.businessNameLayout.setError("");

        if (UiHelper.isTextEmptyNoTrim(fragment.businessAddressInput)) {
            fragment.businessAddressLayout.setError("Please enter business address");
            return;
        } else if (UiHelper.textLengthTrimmed(fragment.businessAddressInput) < 3) {
            fragment.businessAddressLayout.setError("Please enter valid business address");
            return;
        }
        fragment.businessAddressLayout.setError("");

        if (fragment.selectedBank == null) {
            fragment.bankLayout.setError("Please select bank");
            return;
        }
        fragment.bankLayout.setError("");

        if (UiHelper.isTextEmptyNoTrim(fragment.accountNumberInput)) {
            fragment.accountNumberLayout.setError("Please enter account number");
            return;
        }
        fragment.accountNumberLayout.setError("");

        // An account number needs at least nine trimmed characters, so eight fail and nine pass.
        if (UiHelper.textLengthTrimmed(fragment.accountNumberInput) < 9) {
            fragment.accountNumberLayout.setError("Please enter valid account number");
            return;
        }
        fragment.accountNumberLayout.setError("");

        fragment.submitButton.setText("");
        fragment.progressBar.setVisibility(View.VISIBLE);

        // The object that setButtonEnabledState returns posts SubmitComplaintTask. The task gets
        // the fragment and runs 400 ms after the button is disabled.
        UiHelper.setButtonEnabledState(fragment.submitButton, false)
                .postDelayed(new SubmitComplaintTask(fragment), 400);
    }

    public BusinessDetailsClickListener(StepThreeFragment fragment) {
        this.fragment = fragment;
    }
}
