package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.callbacks.MarkerCallback;

import in.co.gurupay.R;

/**
 * Cash deposit tab of the ICICI cash deposit dashboard: customer mobile, account number and
 * amount. "Get OTP" opens CashDepositOtpFragment; once the OTP is verified the three inputs are
 * emptied for the next deposit.
 */
public class OtpScreen extends BaseFragment {
    public static final String TAG = OtpScreen.class.getSimpleName();
    public Context context;
    public TextInputEditText mobileEdt, accountNumberEdt, amountEdt;
    // The same three inputs, as the amount watcher and the OTP callback name them.
    public TextInputEditText amountField;
    public TextInputEditText otpInput1, otpInput2, otpInput3;
    public MaterialButton submitButton;
    public ProgressBar progressBar;
    public MarkerCallback otpCallback;
    public CashDepositOtpFragment otpFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_deposit_otp_screen, container, false);
        mobileEdt = view.findViewById(R.id.etCashDepositMobile);
        accountNumberEdt = view.findViewById(R.id.etCashDepositAccountNumber);
        amountEdt = view.findViewById(R.id.etCashDepositAmount);
        submitButton = view.findViewById(R.id.btnCashDepositGetOtp);
        progressBar = view.findViewById(R.id.pbCashDepositProgress);
        amountField = amountEdt;
        otpInput1 = mobileEdt;
        otpInput2 = accountNumberEdt;
        otpInput3 = amountEdt;
        otpCallback = new OtpVerifiedCallback(this);
        amountEdt.addTextChangedListener(new AmountTextWatcher(this));
        submitButton.setOnClickListener(new TransferSubmitListener(this));
        return view;
    }
}
