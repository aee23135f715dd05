/*
 * Shows a full-screen receipt dialog for the cash deposit transaction passed in the arguments
 * under "Transaction", filling header text views and a list of labelled detail rows. It offers
 * four actions: share the receipt as an image, close it, print it, or send it to a WhatsApp
 * number. Sharing renders the scroll view's content to a bitmap through createBitmapFromView,
 * writes it to the external cache and sends it through a FileProvider URI. Printing builds
 * PrintLine objects whose text is laid out to 32 columns by padCenter and padBetween, then hands
 * them to PrinterManager. The click handlers read the context field that onCreate sets.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

import app.adapter.DetailAdapter;
import app.model.DetailItem;
import app.model.PrintLine;
import app.model.TransactionDetail;
import app.response.PreferenceStore;
import app.response.PrinterManager;
import app.response.ResponseParser;
import app.db.LocalStore;
import app.ui.util.UiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class CashDepositReceiptFragment extends DialogFragment {
    public static final int NO_FLAGS = 0;
    public Context context;
    public FloatingActionButton fabShareReceipt;
    public FloatingActionButton fabCloseReceipt;
    public FloatingActionButton fabPrintReceipt;
    public FloatingActionButton fabShareToWhatsApp;

    public TextView tvTitle, tvSubtitle, tvDate, tvTime, tvTranType, tvAmount;
    public TextView tvTranStatus, tvRrnNo, tvStatus;
    public DetailAdapter receiptAdapter;
    /**
     * Log tag used by the print handler and onDismiss.
     */
    public String tag = CashDepositReceiptFragment.class.getSimpleName();

    public RecyclerView rvBillDetails;

    public NestedScrollView nsvBillDetails;

    /**
     * Stays null until onCreateView reads the "Transaction" parcelable; the print and WhatsApp
     * handlers dereference it directly, so they need that argument to have been supplied.
     */
    public TransactionDetail transaction;
    /**
     * Measures the view at exactly width x height when both are positive, otherwise keeps its last
     * measured size. It lays the view out at the origin and draws it onto a new ARGB_8888 bitmap
     * of the measured size. For example, 720 x 1800 gives a bitmap of 720*1800*4 = 5,184,000
     * bytes, about 5.2 MB.
     */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        Log.e("Bitmap", "createBitmapFromView: "+width +" x "+height);
        // A zero or negative size skips measuring; if the view was never measured, both measured
        // sizes are 0 and Bitmap.createBitmap throws IllegalArgumentException.
        if (width > 0 && height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }

        // Layout must follow measure so that draw uses the new measured bounds rather than the
        // on-screen ones.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Log.e("Bitmap", "createBitmapFromView: "+view.getMeasuredWidth() +" x "+view.getMeasuredHeight());

        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        // The background is painted before the view so the content lands on top of it.
        if (background != null) {
            background.draw(canvas);
        }

        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept here; the share, print and WhatsApp handlers use it, and the
        // WhatsApp handler casts it to Activity.
        context = getActivity();

        // Full-screen transparent theme; onStart also stretches the window to match the parent.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Transparent);
    }

    public ArrayList<ContentProviderOperation> deadSmsOps = new ArrayList<>();

    public int deadsmsOpsCount = deadSmsOps.size();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cash_deposit_receipt, container, false);

        Bundle args = getArguments();
        // Without the argument, transaction stays null and the block that fills the text views and
        // list is skipped, leaving the layout's defaults.
        if (args != null && args.containsKey("Transaction")) {
            transaction = args.getParcelable("Transaction");
        }

        ConstraintLayout rootReceipt = rootView.findViewById(R.id.rootReceipt);

        fabShareReceipt = rootView.findViewById(R.id.fabShareReceipt);
        fabCloseReceipt = rootView.findViewById(R.id.fabCloseReceipt);
        fabPrintReceipt = rootView.findViewById(R.id.fabPrintReceipt);

        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvSubtitle = rootView.findViewById(R.id.tvSubtitle);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvTime = rootView.findViewById(R.id.tvTime);
        TextView tvMID = rootView.findViewById(R.id.tvMID);
        TextView tvTID = rootView.findViewById(R.id.tvTID);
        TextView tvBatchNo = rootView.findViewById(R.id.tvBatchNo);
        TextView tvInvoiceNo = rootView.findViewById(R.id.tvInvoiceNo);
        tvTranType = rootView.findViewById(R.id.tvTranType);
        tvAmount = rootView.findViewById(R.id.tvAmount);
        tvTranStatus = rootView.findViewById(R.id.tvTranStatus);
        tvStatus = rootView.findViewById(R.id.tvStatus);
        TextView tvAuthCode = rootView.findViewById(R.id.tvAuthCode);
        tvRrnNo = rootView.findViewById(R.id.tvRRNNo);

        fabShareToWhatsApp = rootView.findViewById(R.id.fabShareToWhatsApp);

        rvBillDetails = rootView.findViewById(R.id.rvBillDetails);

        nsvBillDetails = rootView.findViewById(R.id.nsvBillDetails);
        LinearLayout llReceipt = rootView.findViewById(R.id.llReceipt);

        // With nested scrolling off, the RecyclerView scrolls as part of the enclosing
        // NestedScrollView, so its rows sit inside the scroll view's single child that the share
        // action renders.
        rvBillDetails.setNestedScrollingEnabled(false);

        fabShareReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sizes come from the scroll view's first child, not the visible viewport, so the
                // image covers content scrolled off screen.
                Bitmap bitmap = createBitmapFromView(nsvBillDetails, nsvBillDetails.getChildAt(0).getWidth(), nsvBillDetails.getChildAt(0).getHeight());

                try {
                    // A fixed file name means each share overwrites the previous image in the
                    // external cache.
                    File file = new File(context.getExternalCacheDir(),"transreceipt.png");
                    FileOutputStream fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority must match a provider declared as the package name plus
                    // ".provider". getUriForFile throws IllegalArgumentException for a file
                    // outside its configured paths, which the catch below absorbs.
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    intent.setType("image/png");
                    startActivity(Intent.createChooser(intent, "Share image via"));
                    // The dialog closes only after the chooser starts; on any exception the
                    // receipt stays open and only a stack trace is printed.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fabCloseReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        fabPrintReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionDetail detail = transaction;
                ArrayList<PrintLine> printLines = new ArrayList<>();
                // Business Name
                String merchantName = "";
                // The merchant name comes from the "business_name" key of the stored
                // service-access JSON; any parse failure leaves it empty, which padCenter turns
                // into 32 spaces and a newline.
                try {
                    PreferenceStore preferenceStore = new PreferenceStore(context);
                    String accessString = PreferenceStore.getUserServiceAccess();
                    if (accessString != null && !accessString.isEmpty()) {
                        String actionData = ResponseParser.parseActionDataJson(accessString);
                        JSONObject jsonObject = new JSONObject(actionData);
                        if (jsonObject.has("business_name")) {
                            merchantName = jsonObject.getString("business_name");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PrintLine merchantLine = new PrintLine();
                merchantLine.text = PrinterManager.TAG;
                // For example, a 10-character name at width 32 leaves 22 spaces, which are split
                // as 11 before and 11 after.
                merchantLine.text = padCenter(merchantName, 32);
                merchantLine.style = 1;
                merchantLine.size = 8;
                merchantLine.alignment = 3;

                // Date & Time
                String[] dateTimeSplit = detail.dateTime.split(" ");
                String date = dateTimeSplit[0];
                String time = dateTimeSplit[1];
                PrintLine dateTimeLine = new PrintLine();
                dateTimeLine.text = padBetween(date, time, 32);
                dateTimeLine.style = 1;
                dateTimeLine.size = 0;
                dateTimeLine.alignment = 3;

                // Title
                PrintLine titleLine = new PrintLine();
                titleLine.text = padCenter("CASH DEPOSIT", 32);
                titleLine.style = 1;
                titleLine.size = 0;
                titleLine.alignment = 3;

                // Separator
                PrintLine separator = new PrintLine();
                // The separator is 30 dashes with its own newline and is not padded to the
                // 32-column width.
                separator.text = "------------------------------\n";
                separator.style = 1;
                separator.size = 0;
                separator.alignment = 3;

                // A null field prints as "NA" so padBetween never receives null.
                String txnId = detail.transactionId == null ? "NA" : detail.transactionId;
                String bankName = detail.bankName == null ? "NA" : detail.bankName;
                String accNo = detail.accountNumber == null ? "NA" : detail.accountNumber;
                String benificiaryName = detail.beneficiaryName == null ? "NA" : detail.beneficiaryName;
                String mobileNo = detail.mobileNumber == null ? "NA" : detail.mobileNumber;
                String rrn = detail.bankRrn == null ? "NA" : detail.bankRrn;

                String transactionDetails = "";

                // Each padBetween result ends in a newline, so the concatenation holds one row per
                // field inside a single PrintLine. For example, "Txn ID" (6) with a 9-character ID
                // gets 32-6-9 = 17 spaces between them.
                transactionDetails += padBetween("Txn ID", txnId, 32);
                transactionDetails += padBetween("Bank Name", bankName, 32);
                transactionDetails += padBetween("Account Number", accNo, 32);
                transactionDetails += padBetween("Beneficiary Name", benificiaryName, 32);
                transactionDetails += padBetween("Mobile No", mobileNo, 32);
                transactionDetails += padBetween("Bank RRN", rrn, 32);

                PrintLine transactionDetailLine = new PrintLine();
                transactionDetailLine.text = transactionDetails;
                transactionDetailLine.style = 1;
                transactionDetailLine.size = 0;
                transactionDetailLine.alignment = 3;

                PrintLine totalLine = new PrintLine();
                // The amount uses Java's double string form. For example, 500.0 gives "Rs.500.0"
                // (8 characters), and with "Deposit Amount" (14) that leaves 10 spaces.
                String amountRs = padBetween("Deposit Amount", "Rs." + detail.amount, 32);
                totalLine.text = amountRs;
                totalLine.style = 1;
                totalLine.size = 0;
                totalLine.alignment = 3;

                // The same separator PrintLine is passed at several positions; its fields are not
                // changed after setup, so each occurrence prints the same.
                UiHelper.addFourItems(printLines, merchantLine, dateTimeLine, separator, titleLine);
                UiHelper.addFourItems(printLines, separator, transactionDetailLine, separator, totalLine);
                printLines.add(separator);

                Log.e(tag, "printReceipt: Init");
                // The whole assembled list goes to the shared PrinterManager instance together
                // with the activity context.
                PrinterManager.getInstance().connectPrinter(context, printLines);
            }
        });


        fabShareToWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receipt closes first, so the prompt is built from the activity context
                // stored in the field rather than from this dialog.
                dismiss();

                String mobNo = "";
                // The transaction's mobile number prefills the prompt's input field.
                mobNo = transaction.mobileNumber;

                Context context = CashDepositReceiptFragment.this.context;
                NestedScrollView nestedScrollView = nsvBillDetails;

                View promptsView = LayoutInflater.from(context).inflate(R.layout.whats_app_call_dialog, null);

                final Button mobNoShareBtn = promptsView.findViewById(R.id.btnShareWhatsAppMobNoShareDialog);
                final Button mobNoCancelBtn = promptsView.findViewById(R.id.btnShareWhatsAppMobNoCancelDialog);
                final TextInputEditText mobNoEditText = promptsView.findViewById(R.id.etShareWhatsAppMobNo);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // set the dialog layout to the alert dialog builder
                alertDialogBuilder.setView(promptsView);

                // Not cancelable, so only the prompt's Share and Cancel buttons close it.
                alertDialogBuilder.setCancelable(false);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                final Window window = alertDialog.getWindow();

                UiHelper.setWindowColorAndText(0, window, mobNoEditText, mobNo);

                // show it
                if (!((Activity) context).isFinishing())
                    alertDialog.show();

                // The share listener receives the scroll view to render along with the number
                // field and the prompt to dismiss.
                mobNoShareBtn.setOnClickListener(new WhatsAppShareClickListener(CashDepositReceiptFragment.this,mobNoEditText,alertDialog,context, nestedScrollView));

                mobNoCancelBtn.setOnClickListener(new DismissDialogListener(CashDepositReceiptFragment.this, alertDialog));
            }
        });


        if (transaction != null) {
            tvTitle.setText("Trn ID : " + transaction.transactionId);
            tvSubtitle.setVisibility(View.VISIBLE);


            // The status comparison ignores case. "successful" shows "Approved" as the transaction
            // status; any other status is shown verbatim in all three views. A null status throws
            // NullPointerException here.
            if (transaction.status.equalsIgnoreCase("successful")) {
                tvSubtitle.setText("Your transaction was successful");
                tvStatus.setText(transaction.status);

                tvTranStatus.setText("Approved");
            } else {
                tvSubtitle.setText("Your transaction was " + transaction.status);
                tvStatus.setText(transaction.status);
                tvTranStatus.setText(transaction.status);
            }

            String dateTime = transaction.dateTime;
            // This uses the same space split as the print handler, with the same requirement of at
            // least two parts.
            String[] expSplits = dateTime.split(" ");

            String date = expSplits[0];

            String time = expSplits[1];

            tvDate.setText(date.trim());
            tvTime.setText(time.trim());
            tvTranType.setText("CASH DEPOSIT");
            // Double.toString shows whole amounts with a trailing ".0", e.g. 1500 becomes
            // "1500.0".
            tvAmount.setText(Double.toString(transaction.amount));

            rvBillDetails.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvBillDetails.setLayoutManager(mLayoutManager);
            rvBillDetails.setItemAnimator(new DefaultItemAnimator());
            // Initialize Adapter
            LocalStore localStore = new LocalStore(context);
            localStore.getUser();

            ArrayList<DetailItem> detailItems = new ArrayList<>();
            // Bank, account and beneficiary rows appear only when non-null, while the mobile and
            // RRN rows are always added, using "NA" when null.
            if (transaction.bankName != null) {
                DetailItem detailItem = new DetailItem();
                detailItem.label = "Bank Name";
                detailItem.value = transaction.bankName;
                detailItems.add(detailItem);
            }
            if (transaction.accountNumber != null) {
                DetailItem detailItem = new DetailItem();
                detailItem.label = "Account Number";
                detailItem.value = transaction.accountNumber;
                detailItems.add(detailItem);
            }
            if (transaction.beneficiaryName != null) {
                DetailItem detailItem = new DetailItem();
                detailItem.label = "Beneficiary Name";
                detailItem.value = transaction.beneficiaryName;
                detailItems.add(detailItem);
            }

            DetailItem mobileItem = new DetailItem();
            mobileItem.label = "Mobile No.";
            mobileItem.value = transaction.mobileNumber == null ? "NA" : transaction.mobileNumber;
            detailItems.add(mobileItem);

            DetailItem rrnItem = new DetailItem();
            rrnItem.label = "Bank RRN";
            rrnItem.value = transaction.bankRrn == null ? "NA" : transaction.bankRrn;
            detailItems.add(rrnItem);


            receiptAdapter = new DetailAdapter(context, detailItems);
            rvBillDetails.setAdapter(receiptAdapter);

            // bankRrn is concatenated as is, so a null RRN shows as "RRN : null".
            tvRrnNo.setText("RRN : " + transaction.bankRrn);
        }

        return rootView;
    }

    /**
     * Joins two strings with enough spaces to fill size columns, plus a newline. If fewer than 2
     * spaces would remain, the strings are put on separate lines instead. For example, "Bank Name"
     * (9) and "SBI" (3) at 32 get 20 spaces; "Beneficiary Name" (16) with a 15-character name
     * leaves 1 space, so it splits. A null argument throws NullPointerException.
     */
    public final String padBetween(String leftstring, String rightstring, int size) {
        int leftLength = leftstring.length();
        int rightLength = rightstring.length();
        int total = leftLength + rightLength;
        int spaces = size - total;
        String finalString;
        if (spaces >= 2) {
            StringBuffer strBuff = new StringBuffer();
            if (spaces >= 2) {
                for (int i = 1; i <= spaces; i++) {
                    strBuff.append(" ");
                }
            }
            finalString = leftstring + strBuff + rightstring + "\n";
        } else {
            finalString = leftstring + "\n" + rightstring + "\n";
        }

        return finalString;
    }

    /**
     * Centres text in size columns, and an odd extra space goes after the text: 9 characters at 32
     * gives 11 spaces before and 12 after. Text at or beyond size is returned unchanged with a
     * newline, without truncation.
     */
    public final String padCenter(String leftstring, int size) {
        int len = leftstring.length();
        String finalLeft = leftstring;
        if (len < size) {
            int spaces = size - len;
            int before = spaces / 2;
            int after = spaces - before;

            StringBuffer beforePadding = new StringBuffer();
            StringBuffer afterPadding = new StringBuffer();

            if (before >= 1) {
                for (int i = 1; i <= before; i++) {
                    beforePadding.append(" ");
                }
            }

            if (after >= 1) {
                for (int i = 1; i <= after; i++) {
                    afterPadding.append(" ");
                }
            }

            finalLeft = beforePadding + leftstring + afterPadding + "\n";
        } else {
            finalLeft = leftstring + "\n";
        }
        return finalLeft;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal is only logged here after the base handling.
        Log.e(tag, "onDismiss:");
    }

    @Override
    public void onStart() {
        // The window size and animation are applied in onStart because the dialog window exists by
        // then; it is stretched to fill the parent and uses a slide animation.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }
}
