/*
 * Opens with the receipt hidden behind a progress bar, then sends two identical GET requests for
 * the transaction's details, one to ProgressUpdateListener and one to ReceiptLoadListener.
 * updateTotal shows the total passed to it and swaps the progress bar for the content. The header
 * lines come from the arguments set by TransferAmountFragment.showReceipt. Print passes the
 * server's receipt when one is set, and otherwise a Transaction holding only the id and sender
 * mobile. The two format methods build the fixed-width lines used by ReceiptLineSource.
 */
package app.transfer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.ApiUrls;
import app.response.ApiClient;
import app.transfer.adapter.TransactionAdapter;
import app.transfer.model.Transaction;
import app.transfer.util.AppPrefs;
import app.ui.util.ReceiptLineSource;
import in.co.gurupay.R;

/**
 * Receipt of a money transfer ("TransactionID"): its details, the parts it was split into and
 * their total, with print and WhatsApp share.
 */
public class TransferReceiptScreen extends DialogFragment implements ReceiptLineSource {
    public String tag = TransferReceiptScreen.class.getSimpleName();
    public Context context;
    public String transactionId;
    public String serviceCharge;
    /**
     * Built from the arguments; its txnId and senderMobile fill the header, and it is printed
     * while receipt is still null.
     */
    public Transaction transaction = new Transaction();
    /**
     * Stays null until set from outside this class; Print falls back to transaction while it is
     * null.
     */
    public Transaction receipt;
    public ArrayList<Transaction> transactions = new ArrayList<>();
    public TransactionAdapter adapter;
    /**
     * Total of the parts as a number for the printed receipt; it stays 0 until updateTotal parses
     * one.
     */
    public double totalAmount;
    public double progress;
    public boolean showProgress = true;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView progressLabel;
    public TextView totalText;
    public View contentView;
    public NestedScrollView scrollView;

    /** Shows the total of the parts and keeps it for the printed receipt. */
    public static void updateTotal(TransferReceiptScreen screen, Transaction transaction, String total) {
        try {
            // A total that does not parse leaves totalAmount unchanged, while the text below still
            // shows the raw string.
            screen.totalAmount = Double.parseDouble(total);
        } catch (Exception e) {
            e.printStackTrace();
        }
        screen.totalText.setText(screen.getString(R.string.rupee) + total);
        // Shows the receipt content and hides the progress bar once the total is known.
        screen.setViewsVisible(true, false);
    }

    /** content: the receipt; loading: the progress bar. */
    public void setViewsVisible(boolean content, boolean loading) {
        contentView.setVisibility(content ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** text centred on a line of width characters. */
    public String formatCentered(String text, int width) {
        // Text as long as the width or longer gets no padding, only the newline.
        if (text.length() >= width) {
            return text + "\n";
        }
        // Adds left padding only, rounded down: "RECEIPT" (7 characters) on width 32 gets (32 - 7)
        // / 2 = 12 spaces before it and nothing after it.
        int left = (width - text.length()) / 2;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < left; i++) {
            builder.append(' ');
        }
        return builder.append(text).append("\n").toString();
    }

    /** left and right at the two ends of a line of width characters. */
    @Override
    public String formatColumns(String left, String right, int width) {
        // The gap fills the line so right ends at the last column: "Amount" (6) and "1500.00" (7)
        // on width 32 give 19 spaces.
        int gap = width - left.length() - right.length();
        // When the two parts do not fit with at least one space between them, they go on separate
        // lines, each ending in a newline.
        if (gap < 1) {
            return left + "\n" + right + "\n";
        }
        StringBuilder builder = new StringBuilder(left);
        for (int i = 0; i < gap; i++) {
            builder.append(' ');
        }
        return builder.append(right).append("\n").toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            transactionId = arguments.getString("TransactionID");
            serviceCharge = arguments.getString("ServiceCharge");
            transaction.txnId = transactionId;
            transaction.senderMobile = arguments.getString("SenderMobile");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Stretches the dialog window to fill the screen; the dialog or its window may be
            // null, so both are checked.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer_receipt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.llReceiptContent);
        scrollView = view.findViewById(R.id.nsvReceipt);
        recyclerView = view.findViewById(R.id.rvTransferParts);
        progressBar = view.findViewById(R.id.pbProgress);
        progressLabel = view.findViewById(R.id.tvProgressLabel);
        totalText = view.findViewById(R.id.tvTotalAmount);
        ((TextView) view.findViewById(R.id.tvTransactionId)).setText(transactionId);
        ((TextView) view.findViewById(R.id.tvSenderMobile)).setText(transaction.senderMobile);
        ((TextView) view.findViewById(R.id.tvServiceCharge)).setText(serviceCharge);
        Button printButton = view.findViewById(R.id.btnPrint);
        Button shareButton = view.findViewById(R.id.btnShare);
        Button closeButton = view.findViewById(R.id.btnClose);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prints the receipt the server sent (ProgressUpdateListener): its date and details.
                new PrintReceiptListener(TransferReceiptScreen.this, receipt != null ? receipt : transaction, serviceCharge).onClick(v);
            }
        });
        shareButton.setOnClickListener(new WhatsAppShareListener(this));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The content stays hidden until updateTotal makes it visible.
        setViewsVisible(false, true);
        new AppPrefs(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppPrefs.getToken());
        String url = ApiUrls.transactionDetailsUrl + "/" + transactionId;
        // Both requests use the same URL and headers, and each listener receives its own reply.
        ApiClient.request(context, url, Request.Method.GET, "", new HashMap<String, String>(), headers, new ProgressUpdateListener(this));
        ApiClient.request(context, url, Request.Method.GET, "", new HashMap<String, String>(), headers, new ReceiptLoadListener(this));
    }
}
