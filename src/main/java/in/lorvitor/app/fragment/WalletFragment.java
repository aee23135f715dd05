/*
 * Collects a top-up amount and a payment wallet, then starts a payment through the gateway screen.
 * The wallet choices come from the "WalletList" argument and are handed to WalletListScreen, whose
 * pick returns through onActivityResult. proceed checks both fields and POSTs the payment request.
 * On success it opens PaymentsActivity with the order id, transaction id, amount and wallet. The
 * payment outcome comes back through onActivityResult as a status dialog. The two request codes
 * keep these two results apart.
 */
package in.lorvitor.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.AppConstants;
import app.model.WalletItem;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.listeners2.BaseFragment;
import app.ui.listeners2.NetBankingFragment;

import in.co.gurupay.R;
import in.lorvitor.app.activity.WalletListScreen;
import in.lorvitor.app.payment.PaymentsActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wallet top-up: the user enters an amount and picks a payment wallet (from the "WalletList"
 * argument); Proceed creates the payment request and opens the gateway with that wallet. The
 * gateway's outcome is shown in a status dialog.
 */
public class WalletFragment extends BaseFragment {

    public static final String TAG = WalletFragment.class.getSimpleName();
    /**
     * This code and REQUEST_PAYMENT must differ, or onActivityResult could not tell a wallet pick
     * from a payment result.
     */
    public static final int REQUEST_SELECT_WALLET = 235;
    public static final int REQUEST_PAYMENT = 241;

    public Context context;
    /**
     * The list starts empty, so the picker still gets a list when no argument was given.
     */
    public ArrayList<WalletItem> walletList = new ArrayList<>();
    public WalletItem selectedWallet;
    public TextInputLayout amountLayout, walletLayout;
    public TextInputEditText amountInput, walletInput;
    public Button proceedButton;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("WalletList")) {
            // A null list from the bundle keeps the empty default.
            ArrayList<WalletItem> list = bundle.getParcelableArrayList("WalletList");
            if (list != null) {
                walletList = list;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_payment, container, false);
        context = getActivity();
        amountLayout = view.findViewById(R.id.tilWalletAmount);
        amountInput = view.findViewById(R.id.etWalletAmount);
        walletLayout = view.findViewById(R.id.tilSelectWallet);
        walletInput = view.findViewById(R.id.etSelectWallet);
        proceedButton = view.findViewById(R.id.btnWalletProceed);
        progressBar = view.findViewById(R.id.pbWallet);

        // The field is not focusable, so a tap opens the picker instead of a keyboard.
        walletInput.setFocusable(false);
        walletInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WalletListScreen.class);
                intent.putParcelableArrayListExtra("DataList", walletList);
                // The picked wallet comes back under "SelWallet" with this request code.
                startActivityForResult(intent, REQUEST_SELECT_WALLET);
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed();
            }
        });
        return view;
    }

    public void proceed() {
        // Old errors are cleared first, so only the current check's error shows.
        amountLayout.setError(null);
        walletLayout.setError(null);
        String amountText = amountInput.getText() == null ? "" : amountInput.getText().toString().trim();
        int amount;
        try {
            // Non-numbers fail to parse, as do decimals like "12.5", an empty field and values
            // above int range. Each failure becomes 0 and is then rejected as invalid.
            amount = Integer.parseInt(amountText);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            amountLayout.setError("Please enter valid amount");
            return;
        }
        // The amount is checked first. With both fields wrong, only the amount error shows.
        if (selectedWallet == null) {
            walletLayout.setError("Please select wallet");
            return;
        }
        // The callback needs an effectively final copy of the amount.
        final int payAmount = amount;
        // The button stays disabled until a reply or a failure re-enables it. This stops a second
        // tap from sending a second request.
        proceedButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        try {
            JSONObject body = new JSONObject();
            body.put("amount", amount);
            body.put("payment_mode", "wallet");
            body.put("wallet", selectedWallet.id);
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            Log.e(TAG, "mURL: " + AppConstants.PAYMENT_REQUEST_URL + " body: " + body);
            ApiClient.request(context, AppConstants.PAYMENT_REQUEST_URL, Request.Method.POST, body.toString(), params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Both callbacks restore the button and hide the spinner before anything else.
                    proceedButton.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    if (ResponseParser.isSuccessResponse(response)) {
                        String actionUrl = ResponseParser.parseActionDataText(response);
                        // The order id is the order_id query parameter of the action URL. A URL
                        // ending in ?order_id=A1&x=2 gives A1. A missing URL or parameter gives
                        // null.
                        String orderId = actionUrl == null ? null : Uri.parse(actionUrl).getQueryParameter("order_id");
                        Intent intent = new Intent(context, PaymentsActivity.class);
                        Bundle args = new Bundle();
                        args.putString("OrderID", orderId);
                        args.putString("TransactionID", ResponseParser.parseTransactionId(response));
                        args.putString("Amount", String.valueOf(payAmount));
                        args.putString("Method", "wallet");
                        // selectedWallet is read when the reply arrives, not when the request was
                        // sent.
                        args.putString("Wallet", selectedWallet.id);
                        intent.putExtras(args);
                        // The outcome arrives in onActivityResult under REQUEST_PAYMENT.
                        startActivityForResult(intent, REQUEST_PAYMENT);
                    } else {
                        String error = ResponseParser.getErrorMessage(response);
                        AppUtils.showStatusDialog(context, "Error", error != null ? error : "Request failed", 0);
                    }
                }

                @Override
                public void onError(String error) {
                    proceedButton.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showStatusDialog(context, "Error", error != null ? error : "Request failed", 0);
                }
            });
        } catch (Exception e) {
            // A failure while building or sending the request resets the UI without any message.
            e.printStackTrace();
            proceedButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_WALLET && resultCode == Activity.RESULT_OK && data != null) {
            selectedWallet = data.getParcelableExtra("SelWallet");
            // A null wallet clears the field, so proceed will reject it.
            walletInput.setText(selectedWallet == null ? "" : selectedWallet.name);
        } else if (requestCode == REQUEST_PAYMENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing "result" extra counts as a failure.
                boolean result = data.getBooleanExtra("result", false);
                String message = data.getStringExtra("message");
                if (result) {
                    amountInput.setText("");
                    AppUtils.showStatusDialog(context, "Payment Successful", message, 1);
                } else {
                    // Only the text after the first colon is passed on. "Error: low balance"
                    // becomes "low balance". Text without a colon is passed whole, since indexOf
                    // gives -1.
                    AppUtils.showStatusDialog(context, "Payment Failed", NetBankingFragment.parseErrorMessage(message.substring(message.indexOf(':') + 1).trim()), 0);
                }
            } else {
                // Any result other than OK, or an OK without data, is reported as a cancellation.
                AppUtils.showStatusDialog(context, "Payment Failed", "Payment cancelled by you", 0);
            }
        }
    }
}
