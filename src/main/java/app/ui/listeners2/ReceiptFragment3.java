/*
 * Shows a full-screen receipt dialog for a card transaction passed in the fragment arguments, and
 * lets the user share it as an image, print it or send it over WhatsApp. onCreate captures the
 * activity as context and sets the dialog style, then onCreateView binds the views, wires the four
 * buttons and, when a transaction is present, fills the header fields and the details list.
 * Sharing renders the scroll view's content to a PNG in the external cache. Printing builds
 * PrintLine entries with centerText and formatLine at 32 columns and hands them to PrinterManager.
 * formatReceiptLine makes formatLine available to UiHelper's receipt helpers.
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
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import app.adapter.DetailAdapter;
import app.db.LocalStore;
import app.model.B2BUser;
import app.model.CardTransactionData;
import app.model.DetailItem;
import app.model.PrintLine;
import app.response.PreferenceStore;
import app.response.PrinterManager;
import app.response.ResponseParser;
import app.ui.util.ReceiptLineFormatter;
import app.ui.util.UiHelper;

public class ReceiptFragment3 extends DialogFragment implements ReceiptLineFormatter {

//    All views
    public NestedScrollView billDetailsScroll;
    /**
     * Header and summary fields of the receipt layout, all bound in onCreateView and filled only
     * when a transaction is present.
     */
    public TextView titleView, subtitleView , dateView, timeView, merchantIdView, terminalIdView, batchNoView, invoiceNoView, tranTypeView, amountView, tranStatusView, statusView, authCodeView, rrnView;
    public FloatingActionButton shareFab, closeFab, printFab, whatsAppFab;
    public RecyclerView billDetailsList;
    /**
     * Set from the "Transaction" argument in onCreateView and read by the print and WhatsApp
     * handlers.
     */
    public CardTransactionData transaction;
    public DetailAdapter detailsAdapter;
    /**
     * Log tag used by the print, dismiss and balance logging.
     */
    public String tag = ReceiptFragment3.class.getSimpleName();

    public static final int NO_FLAGS = 0;

    public ArrayList<ContentProviderOperation> operations=new ArrayList<ContentProviderOperation>();
    public int operationCount=operations.size();
    /**
     * Set to the host activity in onCreate. The share, print and WhatsApp handlers and
     * getBusinessName depend on it.
     */
    public Context context;

    //    Function to create bitmap from View
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        Log.e("Bitmap", "createBitmapFromView: " + width + " x " + height);

        // With a non-positive width or height the view is not re-measured, so the size from its
        // last measure pass is used.
        if (width > 0 && height > 0)
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        // Lays the view out at the origin with its measured size so draw paints it into the bitmap
        // from the top-left corner.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Bitmap.createBitmap throws IllegalArgumentException when either measured dimension is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Log.e("Bitmap", "createBitmapFromView: " + view.getMeasuredWidth() + " x " + view.getMeasuredHeight());

        Canvas canvas = new Canvas(bitmap);

        // The background drawable, if any, is painted onto the canvas before the view draws
        // itself.
        final Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        view.draw(canvas);
        return bitmap;
    }

//    Function to calculate spaces and center align text
    public final String centerText(String text, int rownum) {
        String s = "";
        int textLength = text.length();
        // Negative when the text is longer than the row, but it is only used inside the branch
        // where the text fits.
        int spaces = rownum - textLength;
        if (textLength < rownum) {
            // Any odd space goes to the right. For "ABC" in 10 columns: spaces 7, left 3, right 4,
            // giving three spaces, ABC, four spaces and a newline.
            int left = spaces / 2;
            int right = spaces - left;

            StringBuffer sb = new StringBuffer();
            StringBuffer sb1 = new StringBuffer();
            for (int i = 1; i <= left; i++)
            {
                sb = sb.append(" ");
            }
            for (int j = 1; j <= right; j++)
            {
                sb1 = sb1.append(" ");
            }
            s =  sb+text+sb1+"\n";
        } else {
            // Text as long as the row or longer is returned unpadded and is not cut.
            s = text+"\n";
        }
        return s;
    }

//    Function to print label and value on one line, or on 2 lines when they do not fit
    public final String formatLine(String text, String centString, int rowNumChar) {
        String rowString = "";
        int charCount = text.length();
        int centCount = centString.length();
        // Columns left after label and value. For "Amount" and "Rs.100" in 32 columns: 32 - (6 +
        // 6) = 20 spaces, so the line is exactly 32 characters before the newline.
        int remainingNum = rowNumChar-(charCount+centCount);
        // At least two spaces are needed to keep label and value apart. With a 20-character label
        // and an 11-character value only 1 would remain, so the value moves to its own line. The
        // count can also be negative, with the same result.
        if (remainingNum >= 2)
        {
            StringBuffer sb = new StringBuffer();

            for (int j = 1; j <= remainingNum; j++)
            {
                sb = sb.append(" ");
            }
            rowString = text+sb+centString+"\n";
        }
        else
        {
            rowString = text+"\n"+centString+"\n";
        }
        return rowString;
    }

//    Method to get business name from the stored user details
    public final String getBusinessName(){

        // Starts empty, so the method returns "" and never null when nothing is stored, the key is
        // absent or parsing fails.
        String businessName = "";
        try {

            // A PreferenceStore is built with this fragment's context before its static getter is
            // read; the instance itself is not kept.
            new PreferenceStore(context);

            String userDetails1 = PreferenceStore.getUserServiceAccess();

            if (userDetails1 != null && !userDetails1.isEmpty()) {
                // The stored string is first passed through parseActionDataJson, and that result
                // is what gets parsed as a JSON object.
                String userDetails = ResponseParser.parseActionDataJson(userDetails1);
                JSONObject userDetailsObj = new JSONObject(userDetails);
                if (userDetailsObj.has("business_name")) {
                    businessName = userDetailsObj.getString("business_name");
                }
            }
        }
        catch (Exception e) {
            // Any parse or lookup failure is only logged, and the empty name is returned.
            e.printStackTrace();
        }

        return businessName;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field because the click handlers and getBusinessName use it later.
        context = getActivity();

//        Setting full screen transparent dialog style
        setStyle(STYLE_NORMAL, in.co.gurupay.R.style.AppTheme_FullScreenDialog_Transparent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(in.co.gurupay.R.layout.fragment_pos_receipt, container, false);

//        Get Transaction Object from bundle
        Bundle fragmentBundle = getArguments();
        // Without a "Transaction" argument the field stays null and the whole fill block near the
        // end of this method is skipped.
        if (fragmentBundle != null && fragmentBundle.containsKey("Transaction"))
            transaction = fragmentBundle.getParcelable("Transaction");

        ConstraintLayout cLayout = view.findViewById(in.co.gurupay.R.id.rootReceipt);
        shareFab = view.findViewById(in.co.gurupay.R.id.fabShareReceipt);
        closeFab = view.findViewById(in.co.gurupay.R.id.fabCloseReceipt);
        printFab = view.findViewById(in.co.gurupay.R.id.fabPrintReceipt);
        titleView = view.findViewById(in.co.gurupay.R.id.tvTitle);
        subtitleView = view.findViewById(in.co.gurupay.R.id.tvSubtitle);
        dateView = view.findViewById(in.co.gurupay.R.id.tvDate);
        timeView = view.findViewById(in.co.gurupay.R.id.tvTime);
        merchantIdView = view.findViewById(in.co.gurupay.R.id.tvMID);
        terminalIdView = view.findViewById(in.co.gurupay.R.id.tvTID);
        batchNoView = view.findViewById(in.co.gurupay.R.id.tvBatchNo);
        invoiceNoView = view.findViewById(in.co.gurupay.R.id.tvInvoiceNo);
        tranTypeView = view.findViewById(in.co.gurupay.R.id.tvTranType);
        amountView = view.findViewById(in.co.gurupay.R.id.tvAmount);
        tranStatusView = view.findViewById(in.co.gurupay.R.id.tvTranStatus);
        statusView = view.findViewById(in.co.gurupay.R.id.tvStatus);
        authCodeView = view.findViewById(in.co.gurupay.R.id.tvAuthCode);
        rrnView = view.findViewById(in.co.gurupay.R.id.tvRRNNo);
        whatsAppFab = view.findViewById(in.co.gurupay.R.id.fabShareToWhatsApp);
        billDetailsList = view.findViewById(in.co.gurupay.R.id.rvBillDetails);
        billDetailsScroll = view.findViewById(in.co.gurupay.R.id.nsvBillDetails);
        LinearLayout receiptLayout = view.findViewById(in.co.gurupay.R.id.llReceipt);

        // Stops the list from scrolling on its own, so it scrolls as part of the enclosing
        // NestedScrollView.
        billDetailsList.setNestedScrollingEnabled(false);

        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sized from the scroll view's first child, so the image covers the whole receipt
                // content and not only the visible part.
                Bitmap receiptBitmap = createBitmapFromView(billDetailsScroll, billDetailsScroll.getChildAt(0).getWidth(), billDetailsScroll.getChildAt(0).getHeight());

                try {
                    // A fixed file name in the external cache, overwritten on each share.
                    File file = new File(context.getExternalCacheDir(), "transreceipt.png");
                    FileOutputStream fOut = new FileOutputStream(file);
                    receiptBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);

                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared in the app's manifest, or getUriForFile throws.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
                    intent.setType("image/png");
                    startActivity(Intent.createChooser(intent, "Share image via"));
                    // The receipt closes only after the chooser is launched. If writing or sharing
                    // fails, the exception is logged and the dialog stays open.
                    dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        closeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        printFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardTransactionData t = transaction;

                ArrayList<PrintLine> items = new ArrayList<>();

                PrintLine line1 = new PrintLine();
                // Every printed line is laid out for a 32-column row. The business name comes from
                // the stored user data and is "" when none is found.
                line1.text = centerText(getBusinessName(), 32);
                line1.printable = 1;
                line1.style = 8;
                line1.font = 3;

                PrintLine line2 = new PrintLine();
                line2.text = formatLine(t.date, t.time, 32);
                line2.printable = 1;
                line2.style = 0;
                line2.font = 3;

                PrintLine line3 = new PrintLine();
                String typeText = t.transactionType;
                // A null type prints as "NA"; the date, time and amount are used as they are.
                if (typeText == null) typeText = "NA";
                line3.text = centerText(typeText, 32);
                line3.printable = 1;
                line3.style = 0;
                line3.font = 3;

                PrintLine line4 = new PrintLine();
                // A single divider object, added to the list four times below.
                line4.text = "------------------------------\n";
                line4.printable = 1;
                line4.style = 0;
                line4.font = 3;

                StringBuilder sb = new StringBuilder("");

                // Each call hands the text built so far to UiHelper along with this fragment, the
                // label, the value and the 32-column width. The returned string is wrapped in a
                // fresh builder for the next field, and the last call yields the finished block as
                // a String. Null values print as "NA".
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Txn ID", (t.transactionId == null ? "NA" : t.transactionId), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Comp Code", (t.compCode == null ? "NA" : t.compCode), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Card Number", (t.cardNumber == null ? "NA" : t.cardNumber), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Card Type", (t.cardType == null ? "NA" : t.cardType), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Mobile No", (t.mobileNo == null ? "NA" : t.mobileNo), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "MID", (t.merchantId == null ? "NA" : t.merchantId), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "TID", (t.terminalId == null ? "NA" : t.terminalId), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Batch No", (t.batchNo == null ? "NA" : t.batchNo), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Invoice No", (t.invoiceNo == null ? "NA" : t.invoiceNo), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Appl Identifier", (t.applIdentifier == null ? "NA" : t.applIdentifier), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Appl Name", (t.applName == null ? "NA" : t.applName), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Auth Code", (t.authCode == null ? "NA" : t.authCode), 32, sb));
                sb = new StringBuilder(UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "RRN", (t.rrn == null ? "NA" : t.rrn), 32, sb));
                String details = UiHelper.appendReceiptFragment3Result(ReceiptFragment3.this, "Status", (t.status == null ? "NA" : t.status), 32, sb);

                PrintLine line5 = new PrintLine();
                line5.text = details;
                line5.printable = 1;
                line5.style = 0;
                line5.font = 3;

                PrintLine line6 = new PrintLine();
                line6.text = formatLine("Amount", "Rs."+t.amount, 32);
                line6.printable = 1;
                line6.style = 0;
                line6.font = 3;

                // Print order: business name, date and time, divider, transaction type, divider,
                // detail block, divider, amount, divider.
                items.add(line1);
                items.add(line2);
                items.add(line4);
                items.add(line3);

                items.add(line4);
                items.add(line5);
                items.add(line4);
                items.add(line6);

                items.add(line4);

                Log.e(tag, "printReceipt: Init");

                // Hands the assembled lines and the context to the PrinterManager singleton, which
                // takes over connecting and printing.
                PrinterManager.getInstance().connectPrinter(context, items);
            }
        });

        whatsAppFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The receipt dialog is dismissed first. The number prompt below is built from the
                // saved context and scroll view references, which stay usable after that.
                dismiss();

//                Share Whatsapp
                String strNumber = transaction.mobileNo;

                Context context = ReceiptFragment3.this.context;
                NestedScrollView view = billDetailsScroll;

                View dialogView = LayoutInflater.from(context).inflate(in.co.gurupay.R.layout.whats_app_call_dialog, null);

                Button shareButton = dialogView.findViewById(in.co.gurupay.R.id.btnShareWhatsAppMobNoShareDialog);
                Button cancelButton = dialogView.findViewById(in.co.gurupay.R.id.btnShareWhatsAppMobNoCancelDialog);
                TextInputEditText etMobNo = dialogView.findViewById(in.co.gurupay.R.id.etShareWhatsAppMobNo);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(dialogView);
                builder.setCancelable(false);

//      Make the builder object as alert dialog and show it
                AlertDialog dialog = builder.create();
//                        Get dialog's current window
                Window dialogWindow = dialog.getWindow();

                UiHelper.setWindowColorAndText(0, dialogWindow, etMobNo, strNumber);

                // The cast requires the context to be an Activity. The prompt is shown only while
                // that activity is not finishing.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
                // The share listener gets the number field, the prompt dialog, the context and the
                // receipt scroll view. The cancel listener only needs the prompt dialog.
                shareButton.setOnClickListener(new WhatsAppShareClickListener(ReceiptFragment3.this, etMobNo, dialog, context, view));
                cancelButton.setOnClickListener(new WhatsAppCancelClickListener(ReceiptFragment3.this, dialog));

            }
        });

        if (transaction != null) {
            CardTransactionData t = transaction;

            titleView.setText("Trn ID : " + (t.transactionId != null ? t.transactionId : "NA"));
            subtitleView.setVisibility(View.VISIBLE);
            // Each text view shows "NA" for a null value. The date and time are also trimmed.
            subtitleView.setText(t.status == null ? "NA" : t.status);
            dateView.setText(t.date != null ? t.date.trim() : "NA");
            timeView.setText(t.time != null ? t.time.trim() : "NA");
            merchantIdView.setText(t.merchantId == null ? "NA" : t.merchantId);
            terminalIdView.setText(t.terminalId == null ? "NA" : t.terminalId);
            batchNoView.setText(t.batchNo == null ? "NA" : t.batchNo);
            invoiceNoView.setText(t.invoiceNo == null ? "NA" : t.invoiceNo);
            tranTypeView.setText(t.transactionType == null ? "NA" : t.transactionType);
            amountView.setText(t.amount == null ? "NA" : t.amount);

            //        Configuring recycler view
            //        Loading and initializing Details Adapter
            billDetailsList.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            billDetailsList.setLayoutManager(linearLayoutManager);
            billDetailsList.setItemAnimator(new DefaultItemAnimator());

            // The comp code on screen comes from the locally stored user, while the printed
            // receipt uses the transaction's own comp code.
            B2BUser user = new LocalStore(context).getUser();
            ArrayList<DetailItem> detailItems = new ArrayList<>();
            String businessName = getBusinessName();
            DetailItem detailItem = new DetailItem();
            detailItem.label = "Business Name";
            detailItem.value = businessName != null ? businessName : "NA";
            detailItems.add(detailItem);

            DetailItem detailItem2 = new DetailItem();
            detailItem2.label = "Comp Code";
            detailItem2.value = user.compCode == null ? "NA" : user.compCode;
            detailItems.add(detailItem2);

            // The optional card, mobile, balance and application rows are added only when their
            // values are present, so the list length varies per transaction.
            if (t.cardNumber != null) {
                DetailItem detailItem5 = new DetailItem();
                detailItem5.label = "Card Number";
                detailItem5.value = t.cardNumber;
                detailItems.add(detailItem5);
            }
            if (t.cardType != null) {
                DetailItem detailItem6 = new DetailItem();
                detailItem6.label = "Card Type";
                detailItem6.value = t.cardType;
                detailItems.add(detailItem6);
            }
            if (t.mobileNo != null) {
                DetailItem detailItem7 = new DetailItem();
                detailItem7.label = "Mobile No.";
                detailItem7.value = t.mobileNo;
                detailItems.add(detailItem7);
            }
            if (t.balanceInfo != null) {
                DetailItem detailItem8 = new DetailItem();
                detailItem8.label = "Available Balance";
                UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("getReceiptDetails: "), t.balanceInfo, tag);
                String bal = "";
                // Balance is the value after ':' in the second '|'-separated part
                String[] parts = t.balanceInfo.split("\\|");
                if (parts.length > 1) {
                    String[] pair = parts[1].split(":");
                    if (pair.length > 1) {
                        bal = pair[1];
                    }
                }
                detailItem8.value = bal;
                if (!bal.isEmpty()) {
                    detailItems.add(detailItem8);
                }
            }
            if (t.applIdentifier != null) {
                DetailItem detailItem3 = new DetailItem();
                detailItem3.label = "Appl Identifier";
                detailItem3.value = t.applIdentifier;
                detailItems.add(detailItem3);
            }
            if (t.applName != null) {
                DetailItem detailItem4 = new DetailItem();
                detailItem4.label = "Appl Name";
                detailItem4.value = t.applName;
                detailItems.add(detailItem4);
            }

            // The adapter receives the finished list once and is set on the already configured
            // RecyclerView.
            detailsAdapter = new DetailAdapter(context, detailItems);
            billDetailsList.setAdapter(detailsAdapter);

            //        Get transtatus
            if (t.statusCode != null && !t.statusCode.isEmpty()) {
                String status = "";
                // Integer.parseInt throws NumberFormatException for a non-numeric code. A code
                // outside 1 to 8 leaves the status empty, and codes 5 and 8 both read "Reversed".
                switch (Integer.parseInt(t.statusCode)) {
                    case 1:
                        status = "In Process";
                        break;
                    case 2:
                        status = "Approved";
                        break;
                    case 3:
                        status = "Declined";
                        break;
                    case 4:
                        status = "Settled";
                        break;
                    case 5:
                        status = "Reversed";
                        break;
                    case 6:
                        status = "Settlement Failed";
                        break;
                    case 7:
                        status = "Successful";
                        break;
                    case 8:
                        status = "Reversed";
                        break;
                }
                tranStatusView.setText(status);
            }
            // The status message and status text are shown in separate views, and a null message
            // reads "NA".
            statusView.setText(t.statusMessage == null ? "NA" : t.statusMessage);
            authCodeView.setText("AUTHCODE : " + (t.authCode != null ? t.authCode : "NA"));
            rrnView.setText("RRN : " + (t.rrn != null ? t.rrn : "NA"));

        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Apart from the base dismissal handling, this only logs.
        super.onDismiss(dialog);

        Log.e(tag, "onDismiss:");

    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, so it is stretched to fill the screen here. The
        // style set in onCreate alone does not size it.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            // Applies the slide animation style to the window's enter and exit.
            dialog.getWindow().setWindowAnimations(in.co.gurupay.R.style.AppTheme_Slide);
        }
    }


    /**
     * The receipt line format UiHelper's receipt helpers append: label and value on one line.
     */
    @Override
    public String formatReceiptLine(String key, String value, int flag) {
        // Uses the flag as the row width for formatLine, so a flag of 32 gives a 32-column line,
        // or two lines when label and value do not fit with two spaces between them.
        return formatLine(key, value, flag);
    }
}
