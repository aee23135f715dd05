/*
 * Runs a card transaction in two stages: the server opens an order, then CardReceiptCallback
 * drives the reader with the credentials from that order. The amount field is watched by
 * AmountRangeWatcher, whose error blocks proceed(), and the transaction type is picked from TYPES.
 * orderId is shared state: proceed() sets it from the order reply and handleSuccess shows it in
 * ResultView. The proceed button is disabled when the request goes out and re-enabled by the
 * completion action handed to CardReceiptCallback.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;

import org.json.JSONObject;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.db.LocalStore;
import app.model.ItemModel;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Withdrawal amount screen of the Micro ATM and POS withdraw dashboards: the amount (100 to 10000,
 * in tens), the picked option shown in textView, and the result panel that PaymentStatusListener
 * fills for the order in orderId.
 */
public class PaymentStatusScreen extends BaseFragment {
    public static final String TAG = PaymentStatusScreen.class.getSimpleName();
    public Context context;
    public TextInputEditText amountEdt;
    public TextView textView;
    public Button proceedButton;
    public ProgressBar progressBar;
    /**
     * Empty until an order is opened; showStatus prints no order line while it is empty.
     */
    public String orderId = "";
    public ResultView resultView;

    /** Result panel: a message, a success / failure icon with the order id, and its buttons. */
    public static class ResultView {
        public final View panel;
        public final TextView messageText;
        public final TextView orderText;
        public final ImageView statusImage;
        public final Button doneButton;

        public ResultView(View panel) {
            this.panel = panel;
            messageText = panel.findViewById(R.id.txtPaymentStatusMessage);
            orderText = panel.findViewById(R.id.txtPaymentStatusOrder);
            statusImage = panel.findViewById(R.id.imgPaymentStatus);
            doneButton = panel.findViewById(R.id.btnPaymentStatusDone);
            // Done only hides the panel; the amount and type stay as they were.
            doneButton.setOnClickListener(v -> panel.setVisibility(View.GONE));
        }

        public void showMessage(String message) {
            panel.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }

        public void showStatus(String orderId, boolean success) {
            panel.setVisibility(View.VISIBLE);
            // A null or empty id leaves the order line blank rather than showing a bare label.
            orderText.setText(orderId == null || orderId.isEmpty() ? "" : "Order ID : " + orderId);
            statusImage.setImageResource(success ? R.drawable.ic_done : R.drawable.ic_warning);
        }

        public void setButtonsEnabled(boolean enabled) {
            doneButton.setEnabled(enabled);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_status_screen, container, false);
        amountEdt = view.findViewById(R.id.etPaymentStatusAmount);
        textView = view.findViewById(R.id.txtPaymentStatusMode);
        proceedButton = view.findViewById(R.id.btnPaymentStatusProceed);
        progressBar = view.findViewById(R.id.pbPaymentStatus);
        resultView = new ResultView(view.findViewById(R.id.llPaymentStatusResult));
        // Hidden from the start, so the panel appears only when a reply fills it.
        resultView.panel.setVisibility(View.GONE);
        amountEdt.addTextChangedListener(new AmountRangeWatcher(this));
        // The default type is a withdrawal, so the amount is required until the user picks the
        // enquiry.
        textView.setText(TYPES[0]);
        textView.setOnClickListener(v -> pickType());
        proceedButton.setOnClickListener(v -> proceed());
        return view;
    }

    /** The card transactions this screen runs on the reader. */
    public static final String[] TYPES = {"Cash Withdrawal", "Balance Enquiry"};

    /** Offers the transactions; the picked one's text goes to textView (ItemSetTextListener). */
    public final void pickType() {
        new AlertDialog.Builder(context).setItems(TYPES, (dialog, which) -> {
            ItemModel item = new ItemModel();
            // which is the tapped row's index, so it always names an entry of TYPES.
            item.text = TYPES[which];
            new ItemSetTextListener(this).onItem(item);
        }).show();
    }

    /**
     * The server opens an order for the picked transaction (a balance enquiry has no amount); the mPOS reader then
     * runs it with the terminal login of the reply, and its answer shows as the card receipt. A refused order shows
     * in the result panel (PaymentStatusListener).
     */
    public final void proceed() {
        // contentEquals compares the shown text with the enquiry name whatever CharSequence type
        // getText returns.
        boolean enquiry = TYPES[1].contentEquals(textView.getText());
        if (!enquiry && (UiHelper.isTextEmpty(amountEdt) || amountEdt.getError() != null)) {
            // An error already set by the amount watcher is kept as it is; only an empty field
            // gets the generic message.
            amountEdt.setError(amountEdt.getError() != null ? amountEdt.getError() : "Please enter valid amount");
            return;
        }
        // An enquiry sends "0", so the parseInt below succeeds without an amount.
        String amount = enquiry ? "0" : amountEdt.getText().toString().trim();
        String type = textView.getText().toString();
        // Disabled before the request so repeated taps cannot open a second order.
        proceedButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        new PreferenceStore(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        // The user's mobile comes from LocalStore's stored user.
        String body = RequestPayloads.salePayload(Integer.parseInt(amount), new LocalStore(context).getUser().mobile, type, false, "mosambee");
        ApiClient.post(context, AppConstants.baseUrl, Request.Method.POST, body, new HashMap<>(), headers, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // A refused order goes to PaymentStatusListener as if it were its own reply, which
                // fills the result panel.
                if (!ResponseParser.isSuccessResponse(response)) {
                    new PaymentStatusListener(PaymentStatusScreen.this).onSuccess(response);
                    return;
                }
                try {
                    JSONObject order = new JSONObject(response).getJSONObject("service_response_data").getJSONObject("action_data");
                    // Saved in the field before the reader starts, so handleSuccess can show it
                    // later.
                    orderId = order.getString("order_id");
                    // The completion action hides the progress and re-enables proceed once
                    // CardReceiptCallback runs it.
                    new CardReceiptCallback(PaymentStatusScreen.this, () -> {
                        progressBar.setVisibility(View.GONE);
                        proceedButton.setEnabled(true);
                    }).start(order.getString("user_name"), order.getString("password"), type, orderId, amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                new PaymentStatusListener(PaymentStatusScreen.this).onError(error);
            }
        });
    }

    /** A successful reply: the message and a success mark for the order. */
    public static void handleSuccess(PaymentStatusScreen screen, String message) {
        // The server's message is shown on a second line under a fixed success heading.
        screen.resultView.showMessage("Transaction Successful \n" + message);
        screen.resultView.showStatus(screen.orderId, true);
        screen.resultView.setButtonsEnabled(true);
    }
}
