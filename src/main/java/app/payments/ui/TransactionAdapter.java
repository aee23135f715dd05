/*
 * Shows payment transactions as rows and lets the user act on each one: copy its id, raise a
 * complaint, share its payment link, request a refund or check its status. onBindViewHolder fills
 * the texts and chooses which action buttons appear from the status name, the paymode id and the
 * link. The handlers in TransactionViewHolder read the row's current item at tap time. The refund
 * and status actions swap their button for a progress bar and send an authorised GET, whose reply
 * goes to RefundStatusCallback or CheckStatusCallback. Those callbacks restore the views and show
 * the result through MessageUtils.
 */
package app.payments.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.textview.MaterialTextView;

import app.api2.ApiUrls;
import app.api2.RequestPayloads;
import app.payment.link.PaymentSession;
import app.model2.Transaction;
import app.response.ApiClient;
import app.dmt.util.MessageUtils;
import app.dmt.util.SessionPrefs;
import app.ui.util.UiHelper;

import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;
import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, dialogs, toasts, the clipboard and network requests; the callbacks also
     * reach it through their adapter reference.
     */
    public Context context;
    public static final String TAG = "TransactionAdapter";
    /**
     * The handlers index this list with the current adapter position, so it must stay in step with
     * what the RecyclerView shows.
     */
    public ArrayList<Transaction> transactions;

    public TransactionAdapter(Context context, ArrayList<Transaction> transactionArrayList) {
        this.context = context;
        transactions = transactionArrayList;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TransactionViewHolder holder = (TransactionViewHolder) viewHolder;
        Transaction transaction = transactions.get(position);

        // Each text field treats an empty value and the text "null", in any letter case, alike and
        // shows a blank.
        if (!TextUtils.isEmpty(transaction.transactionId) && !transaction.transactionId.equalsIgnoreCase("null")) {
            holder.transactionIdText.setText(transaction.transactionId);
        } else {
            holder.transactionIdText.setText("");
        }

        if (!TextUtils.isEmpty(transaction.insertedOn) && !transaction.insertedOn.equalsIgnoreCase("null")) {
            holder.timeText.setText(transaction.insertedOn);
        } else {
            holder.timeText.setText("");
        }

        // Status matching ignores case, and the four checks are independent ifs. A status outside
        // refunded, rejected, pending and successful gets its text set but leaves colour, icon and
        // check-status visibility as last set on this row view.
        if (!TextUtils.isEmpty(transaction.statusName) && !transaction.statusName.equalsIgnoreCase("null")) {
            if (transaction.statusName.equalsIgnoreCase("refunded")) {
                UiHelper.setMaterialTextColor(context, R.color.colorWarning, holder.statusText);
                Glide.with(context).load(R.drawable.ic_warning).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.checkedIcon);
                UiHelper.setImageTintColor(context, R.color.colorWarning, holder.checkedIcon);
                holder.checkStatusLayout.setVisibility(View.GONE);
            }
            if (transaction.statusName.equalsIgnoreCase("rejected")) {
                UiHelper.setMaterialTextColor(context, R.color.colorError, holder.statusText);
                Glide.with(context).load(R.drawable.ic_warning).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.checkedIcon);
                UiHelper.setImageTintColor(context, R.color.colorError, holder.checkedIcon);
                holder.checkStatusLayout.setVisibility(View.GONE);
            }
            // Only pending shows the check-status button here. The paymode test below sets that
            // visibility again on every bind, so the final state depends on paymodeId; for
            // example, a pending row with paymodeId 18 ends with the button hidden.
            if (transaction.statusName.equalsIgnoreCase("pending")) {
                UiHelper.setMaterialTextColor(context, R.color.colorWarning, holder.statusText);
                Glide.with(context).load(R.drawable.ic_warning).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.checkedIcon);
                UiHelper.setImageTintColor(context, R.color.colorWarning, holder.checkedIcon);
                holder.checkStatusLayout.setVisibility(View.VISIBLE);
            }
            if (transaction.statusName.equalsIgnoreCase("successful")) {
                UiHelper.setMaterialTextColor(context, R.color.colorSuccess, holder.statusText);
                Glide.with(context).load(R.drawable.ic_check_circle_black).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.checkedIcon);
                UiHelper.setImageTintColor(context, R.color.colorSuccess, holder.checkedIcon);
                holder.checkStatusLayout.setVisibility(View.GONE);
            }
            holder.statusText.setText(transaction.statusName);
        } else {
            holder.statusText.setText("");
            holder.checkStatusLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(transaction.customerMobile) && !transaction.customerMobile.equalsIgnoreCase("null")) {
            holder.mobileText.setText(transaction.customerMobile);
        } else {
            holder.mobileText.setText("");
        }

        if (!TextUtils.isEmpty(transaction.customerEmail) && !transaction.customerEmail.equalsIgnoreCase("null")) {
            holder.emailText.setText(transaction.customerEmail);
        } else {
            holder.emailText.setText("");
        }

        if (!TextUtils.isEmpty(transaction.customerName) && !transaction.customerName.equalsIgnoreCase("null")) {
            holder.nameText.setText(transaction.customerName);
        } else {
            holder.nameText.setText("");
        }

        // Double.toString gives the raw double form: 250 shows as "250.0" and 12345678 as
        // "1.2345678E7", with no currency or rounding.
        holder.amountText.setText(Double.toString(transaction.amount));

        // paymodeId 19 and 21 show the check-status button, and 18, 19 and 21 show the refund
        // button. So 19 and 21 offer both, 18 offers refund only, and any other id hides both.
        if (transaction.paymodeId == 19 || transaction.paymodeId == 21) {
            holder.checkStatusLayout.setVisibility(View.VISIBLE);
        } else {
            holder.checkStatusLayout.setVisibility(View.GONE);
        }

        if (transaction.paymodeId == 18 || transaction.paymodeId == 19 || transaction.paymodeId == 21) {
            holder.refundLayout.setVisibility(View.VISIBLE);
        } else {
            holder.refundLayout.setVisibility(View.GONE);
        }

        // The share button appears only when the link is neither empty nor "null", matching what
        // the share handler sends.
        if (!TextUtils.isEmpty(transaction.url) && !transaction.url.equalsIgnoreCase("null")) {
            holder.payLinkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.payLinkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_pa_transaction, parent, false);
        return new TransactionViewHolder(v);
    }

    /**
     * Looks up the row's views once and wires every action button. The handlers call
     * getAdapterPosition at click time, so they act on the item the row currently shows, not the
     * one it was created for.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView checkedIcon;
        public FrameLayout refundLayout;
        public FrameLayout complainLayout;
        public FrameLayout payLinkLayout;
        public FrameLayout checkStatusLayout;
        public AppCompatImageView copyButton;
        public MaterialTextView timeText;
        public MaterialTextView statusText;
        public MaterialTextView transactionIdText;
        public MaterialTextView mobileText;
        public MaterialTextView amountText;
        public MaterialTextView nameText;
        public MaterialTextView emailText;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            checkedIcon = itemView.findViewById(R.id.aeps_history_img_checked);
            checkStatusLayout = itemView.findViewById(R.id.flCheckStatus);
            refundLayout = itemView.findViewById(R.id.flRefund);
            complainLayout = itemView.findViewById(R.id.flComplain);
            payLinkLayout = itemView.findViewById(R.id.flPayLink);
            ProgressBar refundProgressBar = itemView.findViewById(R.id.pbRefundProgress);
            ProgressBar statusProgressBar = itemView.findViewById(R.id.pbStatusProgress);
            timeText = itemView.findViewById(R.id.aeps_history_txt_time);
            statusText = itemView.findViewById(R.id.aeps_history_txt_status);
            transactionIdText = itemView.findViewById(R.id.aeps_history_txt_transaction_id);
            mobileText = itemView.findViewById(R.id.aeps_history_txt_mobile);
            emailText = itemView.findViewById(R.id.aeps_history_txt_email);
            nameText = itemView.findViewById(R.id.aeps_history_txt_name);
            amountText = itemView.findViewById(R.id.aeps_history_txt_amount);
            copyButton = itemView.findViewById(R.id.ivTransactionIdCopy);

            // The copy icon uses the holder's own onClick, which checks the view id; the other
            // buttons get anonymous listeners.
            copyButton.setOnClickListener(this);
            complainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The complaint type is the fixed value "23", passed as a string with
                    // isService true and the row's transaction id. The screen is launched from
                    // PaymentSession.activity with request code 100, so that activity receives the
                    // result.
                    String complaintType = String.valueOf(23);
                    String transactionId = transactions.get(getAdapterPosition()).transactionId;
                    String serviceName = PaymentSession.serviceName;
                    Intent intent = new Intent(PaymentSession.context, RaiseComplaintScreen.class);
                    Bundle bundle = UiHelper.buildStringBoolBundle("complaintType", complaintType, "isService", true);
                    bundle.putString("transactionId", transactionId);
                    intent.putExtras(bundle);
                    PaymentSession.activity.startActivityForResult(intent, 100);
                }
            });
            checkStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The try also catches the failure of get when the row has no current
                        // position and getAdapterPosition returns -1.
                        String transactionId = transactions.get(getAdapterPosition()).transactionId;
                        // itemView is passed so the static helper can find this row's status
                        // button and progress bar.
                        checkTransactionStatus(TransactionAdapter.this, transactionId, itemView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            refundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final String transactionId = transactions.get(getAdapterPosition()).transactionId;
                        // Nothing is sent until the user confirms. Cancel has an empty handler,
                        // and the dialog's default dismissal closes it.
                        new AlertDialog.Builder(context).setTitle("Refund")
                                .setMessage("Cancel this transaction and refund full amount?")
                                .setPositiveButton("Refund", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The row was looked up when the dialog opened, so this
                                        // names the item the user chose.
                                        try {
                                            FrameLayout layout = itemView.findViewById(R.id.flRefund);
                                            ProgressBar progressBar = itemView.findViewById(R.id.pbRefundProgress);
                                            // INVISIBLE keeps the button's space, so the progress
                                            // bar replaces it without shifting the row.
                                            // RefundStatusCallback later sets the button GONE on a
                                            // reply or VISIBLE on an error.
                                            layout.setVisibility(View.INVISIBLE);
                                            progressBar.setVisibility(View.VISIBLE);
                                            new SessionPrefs(context);
                                            HashMap<String, String> headers = new HashMap<>();
                                            // The bearer token is read from SessionPrefs after it
                                            // is constructed with the context;
                                            // checkTransactionStatus builds the same header.
                                            headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
                                            HashMap<String, String> params = new HashMap<>();
                                            // The id is appended as is: id TX123 gives qrRefundUrl
                                            // + "?TransactionId=TX123". params is empty, and the
                                            // body is the empty string for this GET.
                                            String mURL = ApiUrls.qrRefundUrl + "?TransactionId=" + transactionId;
                                            Log.e(TAG, "mURL: " + mURL);
                                            // When offline no request is made, so neither callback
                                            // runs and only the no-internet message appears.
                                            if (RequestPayloads.isNetworkConnected(context)) {
                                                ApiClient.request(context, mURL, Request.Method.GET, "", params, headers, new RefundStatusCallback(TransactionAdapter.this, layout, progressBar, transactionId));
                                            } else {
                                                MessageUtils.showMessage(context, context.getResources().getString(R.string.no_internet), "Please check your internet settings", 0);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            payLinkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Shares the raw link as plain text with a fixed subject through the
                        // system chooser, which lets the user pick the target app.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Payment Acceptance");
                        String payLink = transactions.get(getAdapterPosition()).url;
                        sendIntent.putExtra(Intent.EXTRA_TEXT, payLink);
                        context.startActivity(Intent.createChooser(sendIntent, "Share "));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Reacts only to the copy icon: the id is copied as plain text under the label "link", and
         * a toast confirms it.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (v.getId() == R.id.ivTransactionIdCopy) {
                String transactionId = transactions.get(position).transactionId;
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("link", transactionId);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Transaction Id Copied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Swaps the row's check-status button for its progress bar and sends an authorised GET to
     * qrCallbackStatusUrl, with the id as the TransactionId query value. The reply goes to
     * CheckStatusCallback, which restores the button and on success sends message 0 to
     * PaymentSession.handler. Being static, it needs the adapter for the context and the row's
     * itemView for the views; exceptions are printed, not rethrown.
     */
    public static void checkTransactionStatus(TransactionAdapter adapter, String transactionId, View itemView) {
        try {
            FrameLayout layout = itemView.findViewById(R.id.flCheckStatus);
            ProgressBar progressBar = itemView.findViewById(R.id.pbStatusProgress);
            // INVISIBLE keeps the button's space while the progress bar shows, and the callback
            // sets it back to VISIBLE on either outcome.
            layout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            new SessionPrefs(adapter.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = ApiUrls.qrCallbackStatusUrl + "?TransactionId=" + transactionId;
            Log.e(TAG, "mURL: " + mURL);
            if (RequestPayloads.isNetworkConnected(adapter.context)) {
                ApiClient.request(adapter.context, mURL, Request.Method.GET, "", params, headers, new CheckStatusCallback(adapter, layout, progressBar, transactionId));
            } else {
                MessageUtils.showMessage(adapter.context, adapter.context.getResources().getString(R.string.no_internet), "Please check your internet settings", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
