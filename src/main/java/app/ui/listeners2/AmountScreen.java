package app.ui.listeners2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import app.response.AppUtils;
import in.co.gurupay.R;

/**
 * First tab of the Fingpay micro-ATM dashboard: the withdrawal amount, typed or picked from the
 * preset chips. "Proceed" hands the amount to the micro-ATM app, which runs the card transaction
 * on the device and returns its status here; "Balance Enquiry" asks it for the card account's balance.
 */
public class AmountScreen extends BaseFragment {

    public static final String TAG = AmountScreen.class.getSimpleName();
    public static final int TRANSACTION_REQUEST = 1001;
    /** The micro-ATM app activity that performs the card transaction. */
    public static final String MICRO_ATM_PACKAGE = "com.fingpay.microatmsdk";
    public static final String MICRO_ATM_ACTIVITY = "com.fingpay.microatmsdk.MicroAtmLoginScreen";

    public Context context;
    public TextInputEditText amountField;
    public ChipGroup amountChips;
    public MaterialButton proceedButton;
    /** The chip checked last; a deselection checks it again. */
    public int selectedChipId = View.NO_ID;

    public AmountScreen() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matm_amount, container, false);
        amountField = view.findViewById(R.id.etMatmAmount);
        amountChips = view.findViewById(R.id.cgMatmAmount);
        proceedButton = view.findViewById(R.id.btnMatmProceed);
        amountChips.setSingleSelection(true);
        amountChips.setOnCheckedChangeListener(new AmountChipListener(this));
        amountField.addTextChangedListener(new AmountValidationWatcher2(this));
        view.findViewById(R.id.btnMatmBalance).setOnClickListener(v -> startTransaction("0", "BALANCE_ENQUIRY"));
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithdrawal();
            }
        });
        return view;
    }

    /**
     * Starts the withdrawal when the amount passes the same rules the field shows: 100 to 10000
     * in multiples of 100.
     */
    public final void startWithdrawal() {
        String text = amountField.getText() == null ? "" : amountField.getText().toString().trim();
        if (text.isEmpty()) {
            amountField.setError("Please enter valid amount");
            return;
        }
        double amount = Double.parseDouble(text);
        if (amount < 100 || amount > 10000 || amount % 100 != 0) {
            amountField.setError("Amount should be between 100 and 10000 in multiple of 100");
            return;
        }
        startTransaction(text, "CASH_WITHDRAWAL");
    }

    /** Hands a transaction (CASH_WITHDRAWAL, or BALANCE_ENQUIRY of the card's account) to the micro-ATM app. */
    public final void startTransaction(String amount, String type) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(MICRO_ATM_PACKAGE, MICRO_ATM_ACTIVITY));
        intent.putExtra("AMOUNT", amount);
        intent.putExtra("TYPE", type);
        try {
            startActivityForResult(intent, TRANSACTION_REQUEST);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Micro ATM service is not installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TRANSACTION_REQUEST) {
            return;
        }
        String message = data != null ? data.getStringExtra("MESSAGE") : null;
        if (resultCode == Activity.RESULT_OK) {
            AppUtils.showStatusDialog(context, "Success", message != null ? message : "Transaction completed", 1);
            amountField.setText("");
        } else {
            AppUtils.showStatusDialog(context, "Error", message != null ? message : "Transaction not completed", 0);
        }
    }
}
