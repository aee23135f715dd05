/*
 * Shows a full-screen payout receipt built from Bundle arguments, with buttons to save it as a
 * PNG, close it, print it or open a WhatsApp number prompt. onCreateView copies seven string
 * arguments into fields, binds the views, wires the buttons and fills each text view, using "NA"
 * for empty or "null" values. Printing goes through printPayoutReceipt, which builds 32-column
 * text with centerText and justifyLine and hands the lines to PrinterManager. Saving renders
 * billDetailsScroll with createBitmapFromView. The context field is set in onCreate and every one
 * of these paths relies on it, so onCreate must run first.
 */
package app.ui.listeners2;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.razorpay.R;

import app.db.LocalStore;
import app.model.PrintLine;
import app.response.PrinterManager;
import app.ui.util.UiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PayoutReceiptDialog extends DialogFragment {
    /**
     * Zero, used here as an array index, a print style value and the layout origin.
     */
    public static final int DEFAULT_VALUE = 0;
    public Context context;
    public String logTag = PayoutReceiptDialog.class.getSimpleName();
    public NestedScrollView billDetailsScroll;
    public TextView titleView;
    public TextView subtitleView;
    public AppCompatTextView customerMobileView;
    public AppCompatTextView dateView;
    public AppCompatTextView emailView;
    public AppCompatTextView rrnView;
    public FloatingActionButton shareButton;
    public FloatingActionButton downloadButton;
    public FloatingActionButton whatsAppButton;
    public FloatingActionButton printButton;
    public String customerMobile = "";
    public String receiptDate = "";
    public String customerEmail = "";
    public String prnNumber = "";
    public String amountText = "";
    public AppCompatTextView amountView;
    public String transactionId = "";
    public AppCompatTextView transactionIdView;
    public String statusText = "";
    public AppCompatTextView statusView;

    public ArrayList<ContentProviderOperation> printOperations = new ArrayList<>();
    /**
     * Evaluated once at construction while the list is still empty, so it holds 0 and does not
     * follow later changes to printOperations.
     */
    public int itemCount = printOperations.size();

    /**
     * Static, with the dialog passed in for its context and helpers. Null field values become
     * "NA", but bill_date is split before any null check and must hold at least one space. Any
     * exception reaches the caller.
     */
    public static void printPayoutReceipt(PayoutReceiptDialog payoutDialog, String customer_mobile, String bill_date, String customer_email_id, String prn_number, String amount_text, String transaction_id, String status_text) {
        ArrayList<PrintLine> printLines = new ArrayList<>();

        // A null business name falls back to app_name, which resolves through the imported
        // com.razorpay.R rather than the in.co.gurupay.R used for layouts.
        String merchantName = new LocalStore(payoutDialog.context).getUser().businessName;

        if (merchantName == null)
            merchantName = payoutDialog.getContext().getString(R.string.app_name);

        PrintLine merchant_name = new PrintLine();
        String printerTag = PrinterManager.TAG;
        // 32 is the characters per printed line. For "Payout Receipt" (14 chars), 32 - 14 = 18 is
        // even, so 9 spaces go on each side.
        merchant_name.text = payoutDialog.centerText(merchantName, 32);
        merchant_name.printable = 1;
        merchant_name.style = 8;
        merchant_name.font = 3;

        PrintLine bill_date_time = new PrintLine();
        // Splits on single spaces and puts the first token at the left and the second at the
        // right. A value with no space throws ArrayIndexOutOfBoundsException on index 1.
        bill_date_time.text = payoutDialog.justifyLine(bill_date.trim().split(" ")[DEFAULT_VALUE], bill_date.trim().split(" ")[1], 32);
        bill_date_time.printable = 1;
        bill_date_time.style = DEFAULT_VALUE;
        bill_date_time.font = 3;

        PrintLine receipt_title = new PrintLine();
        receipt_title.text = payoutDialog.centerText("Payout Receipt", 32);
        receipt_title.printable = 1;
        receipt_title.style = DEFAULT_VALUE;
        receipt_title.font = 3;

        PrintLine centerDivider = new PrintLine();
        // Thirty dashes plus a newline, two short of the 32-column width.
        centerDivider.text = "------------------------------\n";
        centerDivider.printable = 1;
        centerDivider.style = DEFAULT_VALUE;
        centerDivider.font = 3;

        String billData = "";

        // The "NA" substitutions keep justifyLine from calling length() on null.
        if (amount_text == null)
            amount_text = "NA";

        if (transaction_id == null)
            transaction_id = "NA";

        if (status_text == null)
            status_text = "NA";

        if (customer_mobile == null)
            customer_mobile = "NA";

        if (customer_email_id == null)
            customer_email_id = "NA";

        if (prn_number == null)
            prn_number = "NA";

        // Each step copies billData into a builder, appends one label/value line and converts
        // back, giving seven lines in order. For example, "Amount" (6) and "500" (3) leave 32 - 9
        // = 23 spaces between them.
        billData = UiHelper.appendToNewBuilder(billData).append(payoutDialog.justifyLine("Customer Mobile", customer_mobile, 32)).toString();
        billData = UiHelper.appendToNewBuilder(billData).append(payoutDialog.justifyLine("Customer Email", customer_email_id, 32)).toString();
        billData = UiHelper.appendToNewBuilder(billData).append(payoutDialog.justifyLine("RRN", prn_number, 32)).toString();
        billData = UiHelper.appendToNewBuilder(billData).append(payoutDialog.justifyLine("Amount", amount_text, 32)).toString();
        billData = UiHelper.appendToNewBuilder(billData).append(payoutDialog.justifyLine("Transaction Id", transaction_id, 32)).toString();
        billData = UiHelper.appendToNewBuilder(billData).append(payoutDialog.justifyLine("Status", status_text, 32)).toString();
        billData = UiHelper.appendToNewBuilder(billData).append(payoutDialog.justifyLine("Date", bill_date, 32)).toString();


        PrintLine bill_details = new PrintLine();
        bill_details.text = billData;
        bill_details.printable = 1;
        bill_details.style = DEFAULT_VALUE;
        bill_details.font = 3;

        // The same centerDivider instance is added more than once, so changing its fields changes
        // every divider.
        UiHelper.addFourItems(printLines,merchant_name,bill_date_time,centerDivider,receipt_title);
        printLines.add(centerDivider);
        printLines.add(bill_details);
        printLines.add(centerDivider);


        Log.e(payoutDialog.logTag, "printReceipt: Init");
        // Printer failures surface as exceptions to the caller, where the print button turns them
        // into a toast.
        PrinterManager.getInstance().connectPrinter(payoutDialog.context,printLines);
    }

    /**
     * Uses exact measure specs only when both sizes are positive; otherwise it keeps the view's
     * previous measured size. A zero measured size makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        Log.e("Bitmap", "createBitmapFromView: " + width + " x " + height);
        if (width > 0 && height > 0) {
            // The scroll view is measured at its child's full size, so the image covers all of the
            // content, not only the visible part.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        view.layout(DEFAULT_VALUE, DEFAULT_VALUE, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Log.e("Bitmap", "createBitmapFromView: " + view.getMeasuredWidth() + " x " + view.getMeasuredHeight());
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // The background is drawn first so the view's content lands on top of it.
        if (bgDrawable != null) bgDrawable.draw(canvas);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is stored here and later cast to Activity for the isFinishing check.
        this.context = getActivity();
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, in.co.gurupay.R.style.AppTheme_FullScreenDialog_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(in.co.gurupay.R.layout.fragment_payout_receipt, container, false);

        Bundle bundle = getArguments();
        // With no arguments the fields keep "". A missing key makes getString return null, and the
        // display checks below handle that.
        if (bundle != null) {
            customerMobile = bundle.getString("strMobileNo");
            receiptDate = bundle.getString("strDate");
            customerEmail = bundle.getString("strEmailId");
            prnNumber = bundle.getString("strPrnNo");
            amountText = bundle.getString("strAmount");
            transactionId = bundle.getString("strTransactionId");
            statusText = bundle.getString("strStatus");
        }

        ConstraintLayout rootLayout = view.findViewById(in.co.gurupay.R.id.rootReceipt);
        shareButton = view.findViewById(in.co.gurupay.R.id.fabShareReceipt);
        downloadButton = view.findViewById(in.co.gurupay.R.id.fabDownloadReceipt);
        printButton = view.findViewById(in.co.gurupay.R.id.fabPrintReceipt);
        titleView = view.findViewById(in.co.gurupay.R.id.tvTitle);
        subtitleView = view.findViewById(in.co.gurupay.R.id.tvSubtitle);
        LinearLayout receiptLayout = view.findViewById(in.co.gurupay.R.id.llReceipt);
        billDetailsScroll = view.findViewById(in.co.gurupay.R.id.nsvBillDetails);
        customerMobileView = view.findViewById(in.co.gurupay.R.id.tvCustomerMobile);
        emailView = view.findViewById(in.co.gurupay.R.id.tvEmailId);
        rrnView = view.findViewById(in.co.gurupay.R.id.tvRrn);
        amountView = view.findViewById(in.co.gurupay.R.id.tvAmount);
        transactionIdView = view.findViewById(in.co.gurupay.R.id.tvTransactionId);
        statusView = view.findViewById(in.co.gurupay.R.id.tvStatus);
        dateView = view.findViewById(in.co.gurupay.R.id.tvDate);
        whatsAppButton = view.findViewById(in.co.gurupay.R.id.fabShareToWhatsApp);

        // Saves the receipt as a PNG in the app's external files folder
        shareButton.setOnClickListener(view1 -> {
            String transactionIdText_dialog = transactionId;
            String rrnText_dialog = prnNumber;
            // Child 0 is the scroll content, and its full size is used for the image.
            int width = billDetailsScroll.getChildAt(DEFAULT_VALUE).getWidth();
            int height = billDetailsScroll.getChildAt(DEFAULT_VALUE).getHeight();
            Bitmap bitmap = createBitmapFromView(billDetailsScroll, width, height);
            try {
                // getExternalFilesDir can return null when storage is unavailable. The resulting
                // exception lands in the catch block and shows the error toast.
                String path = context.getExternalFilesDir(null).getAbsolutePath();
                String folderName = context.getResources().getString(R.string.app_name) + "/Payout Receipt";
                File folder = new File(path, folderName);
                if (!folder.exists())
                    folder.mkdirs();

                // The name comes from the transaction id and RRN. A null value appears as the text
                // "null", and an older file with the same name is deleted first, so saving again
                // overwrites it.
                String imageName = "Receipt_" + transactionIdText_dialog + "_" + rrnText_dialog;
                File file = new File(folder, imageName + ".png");
                if (file.exists())
                    file.delete();

                FileOutputStream fout = new FileOutputStream(file);
                // The quality argument is ignored for lossless PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

                fout.flush();
                fout.close();
                file.setReadable(true, false);
                System.out.println("file_download:" + file.getPath().toString());
                Toast.makeText(context, "File downloaded at " + file.getPath().toString(), Toast.LENGTH_LONG).show();
                // The dialog closes only when the save succeeded. On failure it stays open with
                // the toast.
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Something went wrong...Download later", Toast.LENGTH_LONG).show();
            }
        });

        // This button only closes the dialog.
        downloadButton.setOnClickListener(view1 -> dismiss());

        printButton.setOnClickListener(view1 -> {
            try {
                // Every exception, including a date without a space, shows the same "Please
                // connect printer" toast.
                printPayoutReceipt(PayoutReceiptDialog.this,customerMobile,receiptDate,customerEmail,prnNumber,amountText,transactionId,statusText);
            } catch (Exception e) {
                Toast.makeText(context, "Please connect printer", Toast.LENGTH_SHORT).show();
            }
        });

        whatsAppButton.setOnClickListener(view1 -> {
            // The receipt dialog closes first. The values and views the prompt needs are captured
            // in locals, and the prompt is shown on the activity context.
            dismiss();

            String customerMobile_Dialog = customerMobile;
            Context hostContext = context;
            NestedScrollView billDetailsScroll_dialog = billDetailsScroll;

            View dialogView = LayoutInflater.from(hostContext).inflate(in.co.gurupay.R.layout.whats_app_call_dialog, null);

            Button whatsAppShareButton = dialogView.findViewById(in.co.gurupay.R.id.btnShareWhatsAppMobNoShareDialog);
            Button whatsAppCancelButton = dialogView.findViewById(in.co.gurupay.R.id.btnShareWhatsAppMobNoCancelDialog);
            TextInputEditText whatsAppMobNo = dialogView.findViewById(in.co.gurupay.R.id.etShareWhatsAppMobNo);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(hostContext);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            AlertDialog shareToWhatsAppDialog = dialogBuilder.create();
            UiHelper.prefillDialogInput(0,shareToWhatsAppDialog.getWindow(), whatsAppMobNo, customerMobile_Dialog);
            // The prompt is shown only while the activity is not finishing. The button listeners
            // are attached afterwards, before any click can arrive.
            if (!((Activity) hostContext).isFinishing())
                shareToWhatsAppDialog.show();

            whatsAppShareButton.setOnClickListener(new WhatsAppShareClickListener(this, whatsAppMobNo, shareToWhatsAppDialog, hostContext, billDetailsScroll_dialog));
            whatsAppCancelButton.setOnClickListener(new WhatsAppCancelClickListener(this, shareToWhatsAppDialog));
        });

        String customerMobile_dialog = customerMobile;
        String receiptDate_dialog = receiptDate;
        String customerEmail_dialog = customerEmail;
        String prnNumber_dialog = prnNumber;
        String amountText_dialog = amountText;
        // The title and transactionIdView show the transaction id; statusView shows the status.
        String transactionIdText_dialog = transactionId;
        String statusText_dialog = statusText;

        String titleText = "Trn ID : ";
        // A null id shows "NA" in the title, but the text "null" passes through unchanged.
        titleView.setText(UiHelper.concatTwoStrings(titleText, transactionIdText_dialog != null ? transactionIdText_dialog : "NA"));

        subtitleView.setVisibility(View.VISIBLE);

        // Each field follows the same rule: null, empty or "null" in any letter case is shown as
        // "NA".
        if (!TextUtils.isEmpty(customerMobile_dialog) && !customerMobile_dialog.equalsIgnoreCase("null"))
            customerMobileView.setText(customerMobile_dialog);
        else
            customerMobileView.setText("NA");

        if (!TextUtils.isEmpty(customerEmail_dialog) && !customerEmail_dialog.equalsIgnoreCase("null"))
            emailView.setText(customerEmail_dialog);
        else
            emailView.setText("NA");



        if (!TextUtils.isEmpty(prnNumber_dialog) && !prnNumber_dialog.equalsIgnoreCase("null"))
            rrnView.setText(prnNumber_dialog);
        else
            rrnView.setText("NA");


        if (!TextUtils.isEmpty(amountText_dialog) && !amountText_dialog.equalsIgnoreCase("null"))
            amountView.setText(amountText_dialog);
        else
            amountView.setText("NA");

        if (!TextUtils.isEmpty(transactionIdText_dialog) && !transactionIdText_dialog.equalsIgnoreCase("null"))
            transactionIdView.setText(transactionIdText_dialog);
        else
            transactionIdView.setText("NA");

        if (!TextUtils.isEmpty(statusText_dialog) && !statusText_dialog.equalsIgnoreCase("null"))
            statusView.setText(statusText_dialog);
        else
            statusView.setText("NA");

        if (!TextUtils.isEmpty(receiptDate_dialog) && !receiptDate_dialog.equalsIgnoreCase("null"))
            dateView.setText(receiptDate_dialog);
        else
            dateView.setText("NA");

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e(logTag, "onDismiss:");

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog. The window exists once
        // super.onStart has run.
        if (getDialog() != null) {
            // The window fills the screen in both directions.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setWindowAnimations(in.co.gurupay.R.style.AppTheme_Slide);
        }
    }

    // Pads the text with spaces on both sides so it sits centered within the given width
    public final String centerText(String text, int width) {
        String str = "";
        int strlen = text.length();
        StringBuffer temps = new StringBuffer();
        StringBuffer temps1 = new StringBuffer();
        // For a width of 32, 15 characters leave 17 spaces, so 8 go before and 9 after. Text at or
        // over the width is returned unpadded and untrimmed, with only a newline added.
        if (strlen < width) {
            int sp = width - strlen;
            if (sp % 2 == 0) {
                sp = sp / 2;
                for (int i = 1; i <= sp; i++) {
                    temps.append(" ");
                }
                temps1.append(temps);
                str = temps + text + temps1 + "\n";
            } else {
                sp = sp / 2;
                for (int i = 1; i <= sp; i++) {
                    temps.append(" ");

                }
                for (int i = 1; i <= sp + 1; i++) {
                    temps1.append(" ");
                }
                str = temps + text + temps1 + "\n";
            }
        } else {
            str = UiHelper.concatTwoStrings(text, "\n");
        }
        return str;


    }

    // Puts the label on the left and the value on the right; falls back to two lines if they don't fit
    public final String justifyLine(String text1, String text2, int width) {
        String text3 = "";
        int strlen = text1.length();
        int strlen1 = text2.length();
        // Needs a gap of at least two spaces. "Customer Email" (14) with a 20-character value
        // gives 32 - 34 = -2, so label and value go on separate lines.
        int sp = width - (strlen + strlen1);

        if (sp >= 2) {
            StringBuffer temps = new StringBuffer();
            for (int i = 1; i <= sp; i++) {
                temps.append(" ");
            }
            text3 = text1 + temps + text2 + "\n";
        } else {
            text3 = UiHelper.concatFourStrings(text1, "\n", text2, "\n");
        }
        return text3;
    }

}
