package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

/**
 * Payment request form: asks a customer (name, email, mobile) to pay an amount, with a description
 * and the retailer's acknowledgement. Submit validates and posts it (AddBankClickListener); the
 * reply goes to PaymentRequestResponseListener.
 */
public class WalletRequestFragment extends Fragment {

    public static final String TAG = WalletRequestFragment.class.getSimpleName();

    public Context context;
    public TextInputEditText nameInput, emailInput, mobileInput, amountInput, descriptionInput;
    public CheckBox acknowledgementCheckBox;
    public Button submitButton;
    public ProgressBar progressBar;

    public String name, email, mobile, amount, description;
    /** Where the request comes from, sent with it. */
    public String requestType = "app";
    public boolean acknowledged = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_request, container, false);
        nameInput = view.findViewById(R.id.etCustomerName);
        emailInput = view.findViewById(R.id.etCustomerEmail);
        mobileInput = view.findViewById(R.id.etCustomerMobile);
        amountInput = view.findViewById(R.id.etRequestAmount);
        descriptionInput = view.findViewById(R.id.etRequestDescription);
        acknowledgementCheckBox = view.findViewById(R.id.cbAcknowledgement);
        submitButton = view.findViewById(R.id.btnSubmitRequest);
        progressBar = view.findViewById(R.id.pbProgress);
        submitButton.setOnClickListener(new AddBankClickListener(this));
        return view;
    }

    /** Empties the form after a request was accepted. */
    public final void clearForm() {
        nameInput.setText("");
        emailInput.setText("");
        mobileInput.setText("");
        amountInput.setText("");
        descriptionInput.setText("");
        acknowledgementCheckBox.setChecked(false);
        acknowledged = false;
    }
}
