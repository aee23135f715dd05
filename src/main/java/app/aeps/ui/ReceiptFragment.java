/*
 * Shows the result of an AEPS transaction as a full-screen dialog receipt, with actions to share
 * it as an image, send it over WhatsApp, print it, close it or start a mini statement.
 * onCreateView reads the transaction and request parameters from the fragment arguments and
 * resolves the business name and address from AepsPreferences, using argument fallbacks. It then
 * wires the action buttons and fills a RecyclerView with key/value rows. The printed slip uses the
 * same fields, laid out for a 32-character printer line by centerText and formatLabelValue. Share
 * and WhatsApp render the scroll view's content through captureViewBitmap, and the mini statement
 * button sends the stored parameters back to the fingerprint screen.
 */
package app.aeps.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import in.lorvitor.app.aeps.scanner.FingerPrintScreen;
import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.aeps.adapter.BillDetailAdapter;
import app.model.KeyValue;
import app.model.MerchantProfile;
import app.model.Transaction2;
import app.aeps.util.AepsPreferences;
import app.aeps.util.PrinterHelper;
import app.aeps.util.ResponseInfo;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.ui.util.UiHelper;

/**
 * Implements ReceiptLineFormatter through formatReceiptLine, which delegates to formatLabelValue;
 * the print handler hands this fragment to UiHelper.appendReceiptResult.
 */
public class ReceiptFragment extends DialogFragment implements app.ui.util.ReceiptLineFormatter {

    public static final int NONE = 0;

    /**
     * Log tag used by the print handler and onDismiss.
     */
    public String tag = ReceiptFragment.class.getSimpleName();
    public ArrayList<ContentProviderOperation> operations = new ArrayList<>();
    public int operationCount = operations.size();
    public Transaction2 transaction;
    /**
     * Set to the host activity in onCreate. The click handlers use it, and the mini statement
     * handler casts it to Activity to finish it, so onCreate must run before onCreateView.
     */
    public Context context;
    public NestedScrollView billScroll;
    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public TextView timeView;
    public TextView amountView;
    public RecyclerView billRecycler;
    public BillDetailAdapter receiptAdapter;

    public LinearLayout miniStatementLayout;
    public MaterialButton miniStatementButton;
    public ReceiptContract.ReceiptState receiptState;
    public FloatingActionButton shareFab;
    public FloatingActionButton closeFab;
    public FloatingActionButton whatsAppFab;
    public FloatingActionButton printFab;
    /**
     * Request parameters copied from the arguments in onCreateView. Each keeps its empty default
     * when its key is absent, and the mini statement button forwards them to the fingerprint
     * screen.
     */
    public String transactionType = "";
    public String bankId = "";
    public String imeiNo = "";
    public String latitude = "";
    public String longitude = "";
    public String amount = "";
    public String remark = "";
    public String iris = "";
    public String channelId = "";
    public String receiptFlag = "";
    public String xDataCred = "";
    public String token = "";
    public String scannerType = "";
    public String isXml = "";
    public String fullAadhaar = "";
    /**
     * Business name and address shown on screen and printed. They come from AepsPreferences, and
     * the fallback pair below replaces them when needed.
     */
    public String businessName = "";
    public String businessAddress = "";
    public String fallbackBusinessName = "";
    public String fallbackBusinessAddress = "";

    /**
     * Renders a view into an ARGB_8888 bitmap that is as large as the view's measured size.
     */
    public static Bitmap captureViewBitmap(View view, int width, int height) {
        Log.e("Bitmap", "createBitmapFromView: " + width + " x " + height);
        // When both sizes are positive, the view is measured to exactly that size. Otherwise the
        // size from its last measure pass is used unchanged.
        if (width > 0 && height > 0) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }

        // Laying the view out at the origin makes the bitmap start at its top-left corner,
        // whatever its position on screen.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Log.e("Bitmap", "createBitmapFromView: " + view.getMeasuredWidth() + " x " + view.getMeasuredHeight());
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The background is drawn first so the view's own content paints over it; a view without a
        // background leaves transparent pixels.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        view.draw(canvas);
        return returnedBitmap;
    }

    // Pads the text with spaces so that it sits centered in a line of the given width
    public final String centerText(String value, int total) {
        StringBuffer headerBuffer = new StringBuffer();
        StringBuffer trailerBuffer = new StringBuffer();

        String initString = value;
        int actualLen = initString.length();
        // The left padding gets the floor of the gap and the right padding the rest. For example,
        // "ABC" in a width of 8 leaves a gap of 5, so 2 spaces go before and 3 after, while "AEPS"
        // in 32 gets 14 on each side.
        if (actualLen < total) {
            int blankSpace = total - actualLen;
            int radius = blankSpace / 2;
            int endRadius = blankSpace - radius;
            for (int r = 1; r <= radius; r++) {
                headerBuffer.append(" ");
            }
            for (int r = 1; r <= endRadius; r++) {
                trailerBuffer.append(" ");
            }
            initString = headerBuffer + initString + trailerBuffer + "\n";
        } else {
            // Text as long as the width or longer is returned unpadded and not cut, but it still
            // ends in a newline so each item stays on its own printer line.
            initString += "\n";
        }
        return initString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept for the whole life of the fragment.
        context = getActivity();
        // The style must be set before the dialog is built, which happens after onCreate. The
        // transparent full-screen theme pairs with the window size set in onStart.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt_layout_new, container, false);


        // Every argument is optional. When "Transaction" is absent, transaction stays null; the
        // on-screen details and the print handler check for that case.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("Transaction")) {
                transaction = bundle.getParcelable("Transaction");
            }
            if (bundle.containsKey("Transaction_Type")) {
                transactionType = bundle.getString("Transaction_Type");
            }
            if (bundle.containsKey("Bank_Id")) {
                bankId = bundle.getString("Bank_Id");
            }
            if (bundle.containsKey("strImeiNo")) {
                imeiNo = bundle.getString("strImeiNo");
            }
            if (bundle.containsKey("strLatitude")) {
                latitude = bundle.getString("strLatitude");
            }
            if (bundle.containsKey("strLongitude")) {
                longitude = bundle.getString("strLongitude");
            }
            if (bundle.containsKey("strAmount")) {
                amount = bundle.getString("strAmount");
            }
            if (bundle.containsKey("strRemark")) {
                remark = bundle.getString("strRemark");
            }
            if (bundle.containsKey("strIris")) {
                iris = bundle.getString("strIris");
            }
            if (bundle.containsKey("strChannelId")) {
                channelId = bundle.getString("strChannelId");
            }
            if (bundle.containsKey("receiptFlag")) {
                receiptFlag = bundle.getString("receiptFlag");
            }
            if (bundle.containsKey("xDataCred")) {
                xDataCred = bundle.getString("xDataCred");
            }
            if (bundle.containsKey("token")) {
                token = bundle.getString("token");
            }
            if (bundle.containsKey("scannerType")) {
                scannerType = bundle.getString("scannerType");
            }
            if (bundle.containsKey("strIsXml")) {
                isXml = bundle.getString("strIsXml");
            }
            if (bundle.containsKey("full_aadhaar")) {
                fullAadhaar = bundle.getString("full_aadhaar");
            }
            if (bundle.containsKey("businessName_If_Empty")) {
                fallbackBusinessName = bundle.getString("businessName_If_Empty");
            }
            if (bundle.containsKey("businessAddress_If_Empty")) {
                fallbackBusinessAddress = bundle.getString("businessAddress_If_Empty");
            }
        }


        AepsPreferences aepsPreferences = new AepsPreferences(context);
        businessName = aepsPreferences.getBusinessName();
        businessAddress = aepsPreferences.getBusinessAddress();
        System.out.println("comp_code_Pref:"+aepsPreferences.getCompCode());
        // Stored preference values win. The argument fallbacks are used only when the stored text
        // is empty or equals "null" in any letter case.
        if (businessName.isEmpty() || businessName.equalsIgnoreCase(null) || businessName.equalsIgnoreCase("null")) {
            businessName = fallbackBusinessName;
        }

        if (businessAddress.isEmpty() || businessAddress.equalsIgnoreCase(null) || businessAddress.equalsIgnoreCase("null")) {
            businessAddress = fallbackBusinessAddress;
        }
        ConstraintLayout rootReceipt = view.findViewById(R.id.rootReceipt);
        shareFab = view.findViewById(R.id.fabShareReceipt);
        closeFab = view.findViewById(R.id.fabCloseReceipt);
        whatsAppFab = view.findViewById(R.id.fabShareToWhatsApp);
        miniStatementLayout = view.findViewById(R.id.llReceiptMiniStatement);
        printFab = view.findViewById(R.id.fabPrintReceipt);

        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
        dateView = view.findViewById(R.id.tvDate);
        timeView = view.findViewById(R.id.tvTime);
        amountView = view.findViewById(R.id.tvAmount);
        billRecycler = view.findViewById(R.id.rvBillDetails);
        billScroll = view.findViewById(R.id.nsvBillDetails);
        LinearLayout llReceipt = view.findViewById(R.id.llReceipt);
        miniStatementButton = view.findViewById(R.id.btnReceiptMiniStatement);

        receiptState = ReceiptConfig.defaultState;

        // Nested scrolling is turned off so the list moves with the outer NestedScrollView, which
        // is captured as one image.
        billRecycler.setNestedScrollingEnabled(false);

        // Only the text "true", in any letter case, shows the mini statement block. Any other
        // value, including the empty default, hides it.
        if (receiptFlag.equalsIgnoreCase("true")) {
            miniStatementLayout.setVisibility(View.VISIBLE);
        } else {
            miniStatementLayout.setVisibility(View.GONE);
        }

        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Measures the scroll view to the size of its first child, so the image holds the
                // whole receipt, including parts scrolled off screen.
                Bitmap billBitmap = captureViewBitmap(billScroll, billScroll.getChildAt(0).getWidth(),
                        billScroll.getChildAt(0).getHeight());
                try {
                    // The PNG has a fixed name in the external cache, so each share overwrites the
                    // previous image. The stream is closed before the URI is built so the
                    // receiving app reads a complete file.
                    File cachePath = new File(context.getExternalCacheDir(), "transreceipt.png");
                    FileOutputStream fos = new FileOutputStream(cachePath);
                    billBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    cachePath.setReadable(true, false);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", cachePath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    shareIntent.setType("image/png");
                    startActivity(Intent.createChooser(shareIntent, "Share image via"));
                    // The receipt closes only after the chooser has started. On any exception, the
                    // stack trace is printed and the dialog stays open.
                    dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //Mini Statement
        miniStatementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the receipt and relaunches the fingerprint screen with the same
                // request parameters, so the mini statement runs for the same customer, bank and
                // device. FLAG_ACTIVITY_FORWARD_RESULT passes any pending result on to the new
                // activity, and finishing the host takes it off the back stack.
                dismiss();
                Intent intent = new Intent(context, FingerPrintScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("Token", token);
                intent.putExtra("x-data-enc-cred", xDataCred);
                intent.putExtra("Scanner_Type", scannerType);
                intent.putExtra("IMEINo", imeiNo);
                intent.putExtra("aadhar_number", fullAadhaar);
                intent.putExtra("mobile", transaction.mobile);
                intent.putExtra("transaction_type", transactionType);
                intent.putExtra("bank_id", bankId);
                intent.putExtra("bank_name", transaction.bankName);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("amount", amount);
                intent.putExtra("Remark", remark);
                intent.putExtra("iris", iris);
                intent.putExtra("channel_id", channelId);
                intent.putExtra("strIsXml", isXml);
                // The resolved name and address go out under the same fallback keys this fragment
                // reads, so the next receipt can show them when preferences are empty.
                intent.putExtra("businessName_If_Empty", businessName);
                intent.putExtra("businessAddress_If_Empty", businessAddress);
                context.startActivity(intent);
                ((Activity) context).finish();
                System.out.println("Mini_scannerType:" + scannerType);
                System.out.println("Mini_strImeiNo:" + imeiNo);
                System.out.println("Mini_getAadharNumber:" +
                                transaction.aadhaarNumber);
                System.out.println("Mini_getMobile:" + transaction.mobile);
                System.out.println("Mini_strTransactionType:" + transactionType);
                System.out.println("Mini_strBankId:" + bankId);
                System.out.println("Mini_getBankName:" + transaction.bankName);
                System.out.println("Mini_strLatitude:" + latitude);
                System.out.println("Mini_strLongitude:" + longitude);
                System.out.println("Mini_strAmount:" + amount);
                System.out.println("Mini_strRemark:" + remark);
                System.out.println("Mini_strIris:" + iris);
                System.out.println("Mini_strChannelId:" + channelId);
            }
        });

        //Close Receipt
        closeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //Whatsapp Ka Opreation Is Here

        whatsAppFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receipt is dismissed before the number prompt opens. The prompt is built on
                // the saved activity context rather than on the fragment.
                dismiss();
                // Without a transaction, the number field starts empty.
                String trans_mob_no = transaction == null ? "" : transaction.mobile;

                View dialogView = LayoutInflater.from(context).inflate(R.layout.whats_app_call_dialog, null);
                Button share = (MaterialButton) dialogView.findViewById(R.id.btnShareWhatsAppMobNoShareDialog);
                Button cancel = (MaterialButton) dialogView.findViewById(R.id.btnShareWhatsAppMobNoCancelDialog);
                TextInputEditText share_mobno = (TextInputEditText) dialogView.findViewById(R.id.etShareWhatsAppMobNo);

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setView(dialogView);
                alert.setCancelable(false);

                AlertDialog dialog = alert.create();
                // Gives the helper a transparent colour, the prompt's window, the number field and
                // the number to prefill.
                UiHelper.setWindowColorAndText(Color.TRANSPARENT, dialog.getWindow(), share_mobno, trans_mob_no);

                // The prompt is shown only while the host activity is not finishing.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }

                //Whatsapp Dialog Yes button
                share.setOnClickListener(new WhatsAppShareListener(ReceiptFragment.this, share_mobno, dialog, context, billScroll));

                //Whatsapp Dialog Cancel button
                cancel.setOnClickListener(new WhatsAppCancelListener(ReceiptFragment.this, dialog));

            }
        });

        //Print Receipt
        printFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Printing needs a transaction, so the tap does nothing without one.
                Transaction2 transactionResponse = transaction;
                if (transactionResponse == null) {
                    return;
                }
                AepsPreferences aepsPreferences = new AepsPreferences(context);
                MerchantProfile merchantProfile = AepsPreferences.getUserData();

                // Creating an array of items to print with the help of the printer
                ArrayList<ResponseInfo> items = new ArrayList<>();
                // Merchant Details
                String mBusinessName = merchantProfile.businessName;
                String appName = "";
                // A null merchant business name falls back to the app name string resource for the
                // header.
                if (mBusinessName == null) {
                    appName = getContext().getString(com.razorpay.R.string.app_name);
                } else {
                    appName = mBusinessName;
                }
                ResponseInfo header = new ResponseInfo();
                String printerTag = PrinterHelper.TAG;
                // Every printed line is laid out for 32 characters, and the header is centred on
                // that width.
                header.title = centerText(appName, 32);
                header.count = 1;
                header.type = 8;
                header.flags = 3;

                // Category details
                ResponseInfo category = new ResponseInfo();
                category.title = centerText("AEPS", 32);
                category.count = 1;
                category.type = 0;
                category.flags = 3;

                // Horizontal line
                ResponseInfo divider = new ResponseInfo();
                divider.title = "------------------------------\n";
                divider.count = 1;
                divider.type = 0;
                divider.flags = 3;

                // detailsText grows by one key/value block per call. Each appendReceiptResult call
                // gets this fragment, a label, its value, width 32 and a builder seeded with the
                // text so far, and its result replaces detailsText. Missing values print as "NA".
                String detailsText = "";
                String fdr_BC_Name = businessName == null ? "NA" : businessName;
                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "BC Name", fdr_BC_Name, 32,
                        new StringBuilder(detailsText)).toString();

                String fdr_BC_Location = businessAddress == null ? "NA" : businessAddress;
                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "BC Location", fdr_BC_Location, 32,
                                new StringBuilder(detailsText))
                        .toString();

                String BankName = transactionResponse.bankName == null ? "NA" : transactionResponse.bankName;
                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "Bank Name", BankName, 32,
                        new StringBuilder(detailsText)).toString();

                // The agent id comes from the stored company code rather than from the
                // transaction, as in the on-screen list.
                String agentId_From_Cust_Prof = aepsPreferences.getCompCode() != null ? aepsPreferences.getCompCode() : "NA";
                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "Agent Id", agentId_From_Cust_Prof, 32,
                                new StringBuilder(detailsText))
                        .toString();

                String terminalId = transactionResponse.terminalId == null ? "NA" : transactionResponse.terminalId;
                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "Terminal Id", terminalId, 32,
                                new StringBuilder(detailsText)
                        )
                        .toString();
                String aadhaarNumberCustomer = transactionResponse.aadhaarNumber == null ? "NA" : transactionResponse.aadhaarNumber;
                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "Customer Aadhaar Number", aadhaarNumberCustomer, 32,
                        new StringBuilder(detailsText)).toString();

                String TxnId = transactionResponse.transactionId == null ? "NA" : transactionResponse.transactionId;
                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "Txn ID", TxnId, 32,
                                new StringBuilder(detailsText))
                        .toString();


                String stan = transactionResponse.stan == null ? "NA" : transactionResponse.stan;
                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "STAN", stan, 32,
                                new StringBuilder(detailsText))
                        .toString();

                String RRN = transactionResponse.rrn == null ? "NA" : transactionResponse.rrn;
                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "RRN", RRN, 32,
                                new StringBuilder(detailsText))
                        .toString();

                detailsText = UiHelper.appendReceiptResult(ReceiptFragment.this, "Account Balance",
                                transactionResponse.accountBalance, 32,
                                new StringBuilder(detailsText)).toString();


                ResponseInfo details = new ResponseInfo();
                details.title = detailsText;
                details.count = 1;
                details.type = 0;
                details.flags = 3;

                // Amount details
                ResponseInfo amountLine = new ResponseInfo();
                // "Amount" and "Rs.500" are 6 characters each, so 20 spaces separate them on the
                // 32-character line.
                amountLine.title = formatLabelValue("Amount", "Rs." + transactionResponse.amount, 32);
                amountLine.count = 1;
                amountLine.type = 0;
                amountLine.flags = 3;

                // The print order is the header, then the date/time line when there is one, then
                // the category, details and amount blocks, each closed by the same divider object,
                // which is added four times.
                items.add(header);

                if (transactionResponse.dateTime != null) {
                    // Date and time details
                    ResponseInfo dateLine = new ResponseInfo();
                    // dateTime is trimmed and split on single spaces. The first part becomes the
                    // left text and the second the right text, so a value "D T" prints D at the
                    // start of the line and T at its end.
                    dateLine.title = formatLabelValue(transactionResponse.dateTime.trim().split(" ")[0],
                            transactionResponse.dateTime.trim().split(" ")[1], 32);
                    dateLine.count = 1;
                    dateLine.type = 0;
                    dateLine.flags = 3;
                    items.add(dateLine);
                }

                items.add(divider);
                items.add(category);
                items.add(divider);
                items.add(details);
                items.add(divider);
                items.add(amountLine);
                items.add(divider);

                Log.e(tag, "printReceipt: " + "Init");

                // Calling on the printer helper class to order a print
                if (PrinterHelper.instance == null)
                    PrinterHelper.instance = new PrinterHelper();
                // One shared PrinterHelper is created on the first print and reused.
                // connectPrinter gets the activity context and the ordered items.
                PrinterHelper.instance.connectPrinter(context, items);
            }
        });

        // The on-screen receipt is filled only when a transaction was passed. Otherwise the title,
        // amount and list keep their layout defaults.
        if (transaction != null) {
            titleView.setText("Trn ID : " + transaction.transactionId);
            subtitleView.setVisibility(View.VISIBLE);
            // Date and time are taken from the same space-separated dateTime as the printed slip;
            // a null value blanks both fields.
            if (transaction.dateTime != null) {
                dateView.setText(transaction.dateTime.trim().split(" ")[0]);
                timeView.setText(transaction.dateTime.trim().split(" ")[1]);
            } else {
                dateView.setText("");
                timeView.setText("");
            }
            amountView.setText(transaction.amount);

            // setHasFixedSize tells the RecyclerView that its own size does not depend on the
            // adapter contents.
            billRecycler.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            billRecycler.setLayoutManager(layoutManager);
            billRecycler.setItemAnimator(new DefaultItemAnimator());

            Context mContext = context;
            AepsPreferences preferences = new AepsPreferences(mContext);

            ArrayList<KeyValue> dataList = new ArrayList<>();

            KeyValue data;

            // Each addDataItem call stores the filled item and hands back a fresh one
            data = new KeyValue();
            data.key = "BC Name";
            data.value = businessName == null ? "NA" : businessName;

            // Each call stores the item before it, so the last item of a chain is never stored by
            // the chain itself. That is why agentItem and balanceItem are added with dataList.add
            // directly.
            KeyValue locationItem = UiHelper.addDataItem(dataList, data);
            locationItem.key = "BC Location";
            locationItem.value = businessAddress == null ? "NA" : businessAddress;

            KeyValue bankItem = UiHelper.addDataItem(dataList, locationItem);
            bankItem.key = "Bank Name";
            bankItem.value = transaction.bankName == null ? "NA" : transaction.bankName;

            KeyValue agentItem = UiHelper.addDataItem(dataList, bankItem);
            agentItem.key = "Agent Id";
            agentItem.value = preferences.getCompCode() != null ? preferences.getCompCode() : "NA";
            dataList.add(agentItem);
            System.out.println("Agent Id:" + transaction.agentId);
            // A second chain starts here with a new KeyValue, which the next addDataItem call
            // stores.
            KeyValue terminalItem = new KeyValue();
            terminalItem.key = "Terminal Id";
            terminalItem.value = transaction.terminalId == null ? "NA" : transaction.terminalId;

            KeyValue aadhaarItem = UiHelper.addDataItem(dataList, terminalItem);
            aadhaarItem.key = "Customer Aadhaar Number";
            aadhaarItem.value = transaction.aadhaarNumber == null ? "NA" : transaction.aadhaarNumber;

            KeyValue txnIdItem = UiHelper.addDataItem(dataList, aadhaarItem);
            txnIdItem.key = "Txn Id";
            txnIdItem.value = transaction.transactionId == null ? "NA" : transaction.transactionId;

            KeyValue stanItem = UiHelper.addDataItem(dataList, txnIdItem);
            stanItem.key = "STAN";
            stanItem.value = transaction.stan == null ? "NA" : transaction.stan;

            KeyValue rrnItem = UiHelper.addDataItem(dataList, stanItem);
            rrnItem.key = "RRN";
            rrnItem.value = transaction.rrn == null ? "NA" : transaction.rrn;

            KeyValue balanceItem = UiHelper.addDataItem(dataList, rrnItem);
            balanceItem.key = "Account Balance";
            balanceItem.value = transaction.accountBalance == null ? "NA" : transaction.accountBalance;
            dataList.add(balanceItem);

            // The adapter gets ten rows, in the same order as the printed details block.
            receiptAdapter = new BillDetailAdapter(mContext, dataList);
            billRecycler.setAdapter(receiptAdapter);
        }

        return view;
    }

    /** One printer line "key ... value" of the given width (see formatLabelValue). */
    @Override
    public String formatReceiptLine(String key, String value, int width) {
        return formatLabelValue(key, value, width);
    }

    // Puts the two texts on one line of the given width, or on two lines if they do not fit
    public final String formatLabelValue(String leftText, String rightText, int totalCharCount) {
        String line = "";
        int valueLen = leftText.length();
        valueLen += rightText.length();
        // remain is the padding between the two texts, and at least 2 spaces are required. "Txn
        // ID" (6) with a 20-character value on 32 leaves 6, giving one line with 6 spaces. With a
        // 25-character value only 1 is left, so the key and the value go on separate lines, each
        // ending in a newline.
        int remain = totalCharCount - valueLen;
        if (remain >= 2) {
            StringBuffer formatedString = new StringBuffer();
            for (int i = 1; i <= remain; i++) {
                formatedString.append(" ");
            }
            line = leftText + formatedString + rightText + "\n";
        } else {
            line = UiHelper.concatFourStrings(leftText, "\n", rightText, "\n");
        }
        return line;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only logs; dismissal itself is handled by the superclass.
        Log.e(tag, "onDismiss:");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Runs in onStart because the dialog window exists by then. MATCH_PARENT in both
            // directions makes the dialog cover the screen, and the slide style animates it in and
            // out.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }
}
