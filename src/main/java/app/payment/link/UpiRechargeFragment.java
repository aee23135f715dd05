package app.payment.link;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

/**
 * UPI collect: sends a payment request for the amount to the customer's UPI id
 * (RechargeClickListener); ReceiptScreen shows the outcome.
 */
public class UpiRechargeFragment extends AppBaseFragment {
    public static final String TAG = UpiRechargeFragment.class.getSimpleName();
    public Context context;
    public View rootLayout;
    public TextInputEditText amountInput, upiIdInput, mobileInput;
    public Button rechargeButton;
    public ProgressBar progressBar;

    public void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("OK", SnackbarOkClickListener.INSTANCE);
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upi_recharge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view;
        amountInput = view.findViewById(R.id.etUpiAmount);
        upiIdInput = view.findViewById(R.id.etUpiId);
        mobileInput = view.findViewById(R.id.etUpiMobile);
        rechargeButton = view.findViewById(R.id.btnUpiRequest);
        progressBar = view.findViewById(R.id.pbProgress);
        rechargeButton.setOnClickListener(new RechargeClickListener(this));
    }
}
