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

import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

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
            doneButton.setOnClickListener(v -> panel.setVisibility(View.GONE));
        }

        public void showMessage(String message) {
            panel.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }

        public void showStatus(String orderId, boolean success) {
            panel.setVisibility(View.VISIBLE);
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
        resultView.panel.setVisibility(View.GONE);
        amountEdt.addTextChangedListener(new AmountRangeWatcher(this));
        return view;
    }

    /** A successful reply: the message and a success mark for the order. */
    public static void handleSuccess(PaymentStatusScreen screen, String message) {
        screen.resultView.showMessage("Transaction Successful \n" + message);
        screen.resultView.showStatus(screen.orderId, true);
        screen.resultView.setButtonsEnabled(true);
    }
}
