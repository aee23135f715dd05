/*
 * Validates a withdraw amount and remark, then posts a wallet-to-bank request through
 * FormSubmitHelper. The bank id comes from the user stored in LocalStore, and the fields are
 * cleared once the server reports success.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.db.LocalStore;
import app.model.B2BUser;

import in.co.gurupay.R;

/**
 * Withdraw request form: an amount and a remark, sent as a withdraw request from the wallet to the
 * user's registered bank account.
 */
public class LimitWithdrawFragment extends Fragment {

    public Context context;
    public TextInputLayout amountLayout, remarkLayout;
    public TextInputEditText amountInput, remarkInput;
    public Button submitButton;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_limit_withdraw, container, false);
        context = getActivity();
        amountLayout = view.findViewById(R.id.tilWithdrawAmount);
        amountInput = view.findViewById(R.id.etWithdrawAmount);
        remarkLayout = view.findViewById(R.id.tilWithdrawRemark);
        remarkInput = view.findViewById(R.id.etWithdrawRemark);
        submitButton = view.findViewById(R.id.btnWithdrawSubmit);
        progressBar = view.findViewById(R.id.pbWithdraw);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    public void submit() {
        amountLayout.setError(null);
        remarkLayout.setError(null);
        // Null text counts as empty, and the trimmed strings are what get checked and sent.
        String amountText = amountInput.getText() == null ? "" : amountInput.getText().toString().trim();
        String remark = remarkInput.getText() == null ? "" : remarkInput.getText().toString().trim();
        int amount;
        // Only whole numbers parse. "100.50", an empty field and values above 2147483647 fall back
        // to 0 and are rejected below.
        try {
            amount = Integer.parseInt(amountText);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // This check also rejects negative amounts such as "-50", which parse but are not above
        // zero.
        if (amount <= 0) {
            amountLayout.setError("Please enter valid amount");
            return;
        }
        // The remark is checked only after the amount passes, so the amount error always shows
        // first.
        if (remark.isEmpty()) {
            remarkLayout.setError("Please enter remark");
            return;
        }
        // The stored user supplies bankId, the account the request is sent against.
        B2BUser user = new LocalStore(context).getUser();
        // The channel is fixed to "app" and the mode to "IMPS". The other literal arguments are
        // fixed values passed unchanged on each request.
        String body = RequestPayloads.withdrawPayload(amount, user.bankId, "app", "0", "false", remark, "IMPS");
        FormSubmitHelper.post(context, AppConstants.WALLET_TO_BANK_URL, body, submitButton, progressBar,
                "Withdraw request submitted", new Runnable() {
                    @Override
                    public void run() {
                        // Only the two text fields are reset, and only after a reported success; a
                        // failed request keeps the input for another try.
                        amountInput.setText("");
                        remarkInput.setText("");
                    }
                });
    }
}
