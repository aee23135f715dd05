/*
 * Turns the shared e2 form layout into the wallet-to-wallet transfer form by retitling it and
 * rehinting its first field, then hands Proceed to SubmitPaymentClickListener with this fragment.
 * The listener and the reply handler work on the public fields: both inputs, the progress bar and
 * the last sent mobileOrEmail and amount.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.co.gurupay.R;

/**
 * Transfer tab of the wallet transfer screen: the receiver's mobile number or email id and the
 * amount (100 to 100000). Proceed looks the receiver up (SubmitPaymentClickListener).
 */
public class TransferHomeFragment extends BaseFragment {
    public static final String TAG = TransferHomeFragment.class.getSimpleName();

    public Context context;
    /**
     * TransferResponseCallback also empties this field, together with amountInput, after a
     * completed transfer.
     */
    public TextInputEditText mobileOrEmailInput;
    public TextInputEditText amountInput;
    public MaterialButton proceedButton;
    public ProgressBar progressBar;
    /** The values last sent by Proceed. */
    public String mobileOrEmail;
    public String amount;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_e2_form, container, false);
        ((TextView) view.findViewById(R.id.tvE2FormTitle)).setText("Wallet to wallet transfer");
        ((TextInputLayout) view.findViewById(R.id.tilE2FormFirst)).setHint("Mobile number / Email id");
        mobileOrEmailInput = view.findViewById(R.id.etE2FormFirst);
        amountInput = view.findViewById(R.id.etE2FormAmount);
        proceedButton = view.findViewById(R.id.btnE2FormSubmit);
        progressBar = view.findViewById(R.id.pbE2Form);
        // The listener gets the fragment rather than the views, so it reads the inputs when
        // tapped.
        proceedButton.setOnClickListener(new SubmitPaymentClickListener(this));
        return view;
    }
}
