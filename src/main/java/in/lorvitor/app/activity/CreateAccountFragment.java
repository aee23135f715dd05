/*
 * Collects a khata account form and validates it in order: name, then mobile, then optional email.
 * The first failure stops the save. A valid form becomes a JSON body through RequestPayloads and
 * is posted through FormSubmitHelper, which clears the text fields after a success.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.api2.RequestPayloads;

import in.co.gurupay.R;

/**
 * Accounts tab of the khata dashboard: adds a customer or supplier account (name, mobile, optional
 * email, shop name and address).
 */
public class CreateAccountFragment extends Fragment {

    public static final String KHATA_ACCOUNT_URL = "https://payments.example/api/khata/add-account";

    public Context context;
    public RadioGroup accountTypeGroup;
    public TextInputLayout nameLayout, mobileLayout, mailLayout;
    public TextInputEditText nameInput, mobileInput, mailInput, shopInput, addressInput;
    public Button saveButton;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        context = getActivity();
        accountTypeGroup = view.findViewById(R.id.rgAccountType);
        nameLayout = view.findViewById(R.id.tilAccountName);
        nameInput = view.findViewById(R.id.etAccountName);
        mobileLayout = view.findViewById(R.id.tilAccountMobile);
        mobileInput = view.findViewById(R.id.etAccountMobile);
        mailLayout = view.findViewById(R.id.tilAccountMail);
        mailInput = view.findViewById(R.id.etAccountMail);
        shopInput = view.findViewById(R.id.etAccountShop);
        addressInput = view.findViewById(R.id.etAccountAddress);
        saveButton = view.findViewById(R.id.btnSaveAccount);
        progressBar = view.findViewById(R.id.pbCreateAccount);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    /**
     * Returns "" for a null Editable, otherwise the trimmed text. Spaces inside the text are kept.
     */
    public static String value(TextInputEditText input) {
        return input.getText() == null ? "" : input.getText().toString().trim();
    }

    /**
     * Old errors are cleared first, so only the field that fails this attempt shows an error.
     */
    public void save() {
        nameLayout.setError(null);
        mobileLayout.setError(null);
        mailLayout.setError(null);
        String name = value(nameInput);
        String mobile = value(mobileInput);
        String mail = value(mailInput);
        // Length is counted after trimming, so "  Al " counts as 2 and fails.
        if (name.length() < 3) {
            nameLayout.setError("Name should contain minimum 3 letters");
            return;
        }
        // Ten digits starting with 6–9 are needed: "9876543210" passes, while "5876543210" and
        // "98765 43210" fail. A country prefix such as +91 is rejected.
        if (!mobile.matches("[6-9][0-9]{9}")) {
            mobileLayout.setError("Please enter valid mobile number");
            return;
        }
        // An empty email skips the pattern check, so the field is optional.
        if (!mail.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            mailLayout.setError("Please enter valid email id");
            return;
        }
        // Any state other than the supplier button being checked, including no selection, sends
        // "Customer".
        String accountType = accountTypeGroup.getCheckedRadioButtonId() == R.id.rbSupplier ? "Supplier" : "Customer";
        String body = RequestPayloads.khataAccountPayload("", accountType, name, mobile, mail, value(shopInput), value(addressInput));
        FormSubmitHelper.post(context, KHATA_ACCOUNT_URL, body, saveButton, progressBar, "Account added", new Runnable() {
            @Override
            public void run() {
                // Only the text fields are cleared on success. The chosen account type stays as it
                // was.
                nameInput.setText("");
                mobileInput.setText("");
                mailInput.setText("");
                shopInput.setText("");
                addressInput.setText("");
            }
        });
    }
}
