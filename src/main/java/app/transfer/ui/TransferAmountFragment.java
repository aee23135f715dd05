/*
 * Shows the beneficiary and channel from the arguments, loads the sender's remaining limit on that
 * channel and wires Next to TransferClickListener. Accepting the service charge in
 * showServiceChargeDialog calls sendTransfer, which blocks the screen with the shared
 * TransactionDialog and posts the transfer to TransactionStatusListener. showReceipt dismisses
 * that dialog and opens TransferReceiptScreen with the transaction id, service charge and sender
 * mobile. The fields are public so these static helpers and the listeners can read the amount,
 * charge and channel and reset the views.
 */
package app.transfer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import app.net.ApiUrls;
import app.net.RequestBodies;
import app.net.request.ChannelRequest;
import app.response.ApiClient;
import app.response.TransactionDialog;
import app.transfer.model.Channel;
import app.transfer.util.ApiCallback;
import app.transfer.util.AppPrefs;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;
import in.co.gurupay.R;

/**
 * Amount step of a money transfer to one beneficiary on the chosen channel. Next asks for the
 * service charge (TransferClickListener); once the user accepts it the transfer is sent and its
 * receipt opens.
 */
public class TransferAmountFragment extends Fragment {
    public String tag = TransferAmountFragment.class.getSimpleName();
    public Context context;
    public Channel selectedChannel;
    public String senderMobile;
    public String beneficiaryId;
    public String beneficiaryName;
    /**
     * Remaining limit from the balance reply; it stays 0 until that reply succeeds.
     */
    public double availableLimit;
    public String amount;
    /**
     * Service charge as text, read by sendTransfer and passed on to the receipt. A value that does
     * not parse as a number is sent as 0.
     */
    public String serviceCharge;
    public TextInputEditText amountField;
    public TextView limitText;
    public Button submitButton;
    public Button nextButton;
    public ProgressBar progressBar;
    /**
     * Shared instance from TransactionDialog.getInstance(); sendTransfer shows it and showReceipt
     * dismisses it.
     */
    public TransactionDialog progressDialog;

    /** Opens the receipt of the transfer just made. */
    public static void showReceipt(TransferAmountFragment fragment, String transactionId) {
        // Dismisses the processing dialog only when one exists, then opens the receipt as a dialog
        // in the parent fragment manager.
        if (fragment.progressDialog.dialog != null) {
            fragment.progressDialog.dialog.dismiss();
        }
        TransferReceiptScreen receipt = new TransferReceiptScreen();
        Bundle bundle = new Bundle();
        bundle.putString("TransactionID", transactionId);
        bundle.putString("ServiceCharge", fragment.serviceCharge);
        bundle.putString("SenderMobile", fragment.senderMobile);
        receipt.setArguments(bundle);
        receipt.show(fragment.getParentFragmentManager(), receipt.tag);
    }

    /** Asks the user to accept the service charge; Proceed sends the transfer. */
    public static void showServiceChargeDialog(final TransferAmountFragment fragment, Context context, String title, String message) {
        // The dialog cannot be cancelled with back or an outside tap, so the user must pick
        // Proceed or Cancel. Cancel only closes it and sends no request.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendTransfer(fragment);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Posts the transfer; TransactionStatusListener shows the outcome. */
    public static void sendTransfer(TransferAmountFragment fragment) {
        try {
            // The screen is blocked and Next is blanked and disabled before the request, so a
            // second tap cannot send the transfer again while the reply is pending.
            fragment.progressDialog.showDialog(fragment.getActivity());
            fragment.progressDialog.setProgressText("Processing...");
            fragment.nextButton.setText("");
            fragment.nextButton.setEnabled(false);
            fragment.progressBar.setVisibility(View.VISIBLE);
            new AppPrefs(fragment.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + AppPrefs.getToken());
            HashMap<String, String> params = new HashMap<>();
            // The amount is parsed as a double and truncated to an int, so "1500.75" is sent as
            // 1500. Text that does not parse throws, and the outer catch ends the method without a
            // request.
            int transferAmount = (int) Double.parseDouble(fragment.amountField.getText().toString().trim());
            double charge = 0.0d;
            // A missing or non-numeric service charge throws inside this inner try and leaves
            // charge at 0.0, so the transfer is still sent.
            try {
                charge = Double.parseDouble(fragment.serviceCharge);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sends the channel's name rather than its id, together with a fixed true flag.
            String body = RequestBodies.buildTransferJson(fragment.senderMobile, transferAmount,
                    fragment.beneficiaryId, fragment.selectedChannel.name, true, charge);
            Log.e(fragment.tag, "mURL: " + ApiUrls.transferFundUrl);
            ApiClient.request(fragment.context, ApiUrls.transferFundUrl, Request.Method.POST, body, params, headers,
                    new TransactionStatusListener(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the hosting activity, captured once here and used by every request and dialog
        // in this class.
        context = getActivity();
        progressDialog = TransactionDialog.getInstance();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The Channel is rebuilt from only its id and name, which is all the balance request
            // and the transfer use.
            selectedChannel = new Channel();
            selectedChannel.id = arguments.getString("ChannelID");
            selectedChannel.name = arguments.getString("ChannelName");
            senderMobile = arguments.getString("MobileNo");
            beneficiaryId = arguments.getString("BeneficiaryID");
            beneficiaryName = arguments.getString("BeneficiaryName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer_amount, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvBeneficiaryName)).setText(beneficiaryName);
        ((TextView) view.findViewById(R.id.tvChannelName)).setText(selectedChannel.name);
        limitText = view.findViewById(R.id.tvAvailableLimit);
        amountField = view.findViewById(R.id.etAmount);
        nextButton = view.findViewById(R.id.btnNext);
        // submitButton refers to the same Button as nextButton, so either field can reset it.
        submitButton = nextButton;
        progressBar = view.findViewById(R.id.pbProgress);
        nextButton.setOnClickListener(new TransferClickListener(this));
        // The limit is fetched again each time the view is created.
        loadAvailableLimit();
    }

    /** Reads the sender's remaining limit on the channel into availableLimit. */
    public void loadAvailableLimit() {
        try {
            new AppPrefs(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + AppPrefs.getToken());
            HashMap<String, String> params = new HashMap<>();
            ChannelRequest channel = new ChannelRequest();
            channel.channel = selectedChannel.name;
            channel.channelCode = selectedChannel.id;
            // The sender's mobile goes in as a path segment, giving senderBalanceUrl/<mobile>,
            // while the channel name and id go in the POST body.
            String url = ApiUrls.senderBalanceUrl + "/" + senderMobile;
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.request(context, url, Request.Method.POST, RequestBodies.buildChannelJson(channel), params, headers, new ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    // Progress is hidden on both outcomes before anything else runs.
                    progressBar.setVisibility(View.GONE);
                    if (ResponseParser.isSuccess(result)) {
                        availableLimit = ResponseParser.parseAvailableLimit(result);
                        // The double is appended as Java prints it, so a limit of 5000 shows as
                        // 5000.0 after the rupee string.
                        limitText.setText("Available limit: " + getString(R.string.rupee) + availableLimit);
                    } else {
                        String error = ResponseParser.getErrorMessage(result);
                        if (error != null) {
                            DialogUtils.showMessage(context, "Error", error, 0);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    progressBar.setVisibility(View.GONE);
                    if (error != null) {
                        DialogUtils.showMessage(context, "Error", error, 0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
