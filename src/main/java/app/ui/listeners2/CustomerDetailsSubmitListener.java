/*
 * Validates the insurance customer form held by InsuranceCustomerDetailsFragment. When every check
 * passes, it packs the trimmed field values and the owner's productCode into a CustomerDetails
 * parcelable under the "Customer" argument key. It then shows a CustomerDetailsFragment through
 * the owner's navigator. Validation stops at the first failing field, so each tap marks at most
 * one error.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.model.CustomerDetails;
import app.net.validation.MobileValidator;
import app.ui.util.UiHelper;

import java.util.regex.Pattern;

public class CustomerDetailsSubmitListener implements View.OnClickListener {

    private final InsuranceCustomerDetailsFragment owner;

    public CustomerDetailsSubmitListener(InsuranceCustomerDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (validateCustomerDetails(owner)) {
            // The button text is cleared, progress shown and the button disabled before
            // navigating. Nothing in this listener sets them back.
            owner.submitButton.setText("");
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.submitButton.setEnabled(false);
            CustomerDetails details = new CustomerDetails();
            details.firstName = UiHelper.trimmedPlainText(owner.firstNameField);
            details.lastName = UiHelper.trimmedPlainText(owner.lastNameField);
            details.email = UiHelper.trimmedPlainText(owner.emailField);
            details.mobilePhone = UiHelper.trimmedPlainText(owner.mobileField);
            details.birthDate = UiHelper.trimmedPlainText(owner.dobField);
            details.productCode = owner.productCode;
            Fragment fragment = new CustomerDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("Customer", details);
            fragment.setArguments(bundle);
            owner.navigator.showFragment(fragment);
        }
    }

    /**
     * Checks run in a fixed order: first name, last name, mobile, email present, email format,
     * date of birth selected, then age. The first failure sets its error and skips the rest, and
     * true is returned only when all checks pass.
     */
    private boolean validateCustomerDetails(InsuranceCustomerDetailsFragment owner) {
        boolean valid = true;
        if ((UiHelper.isTextEmpty(owner.firstNameField))) {
            owner.firstNameLayout.setError("Please enter valid first name");
            valid = false;
        } else if ((UiHelper.isTextEmpty(owner.lastNameField))) {
            owner.lastNameLayout.setError("Please enter valid last name");
            valid = false;
        } else if ((!MobileValidator.isValid(owner.mobileField.getText().toString().trim()))) {
            owner.mobileLayout.setError("Please enter valid mobile");
            valid = false;
        } else if ((UiHelper.isTextEmpty(owner.emailField))) {
            owner.emailLayout.setError("Please enter valid Email");
            valid = false;
        } else {
            String email = UiHelper.trimmedPlainText(owner.emailField);
            if (!(MobileValidator.matcher = (MobileValidator.pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
                    .matcher(email)).matches()){
                owner.emailField.setError("Please enter valid Email");
                valid = false;
            }
            else if (!owner.dobSelected) {
                owner.dobLayout.setError("Please select Date Of Birth");
                valid = false;
            } else {
                Log.e(owner.logTag, "validateCustomerDetails Age: " + owner.age);
                // Both bounds are inclusive, so ages 18 and 55 pass while 17 and 56 get the range
                // error.
                if ((!(owner.age >= 18 && owner.age <= 55))) {
                    owner.dobLayout.setError("Your age should be in between 18 to 55");
                    valid = false;
                }
            }
        }
        return valid;
    }
}
