/*
 * Full-screen dialog that shows an AEPS mini-statement receipt for a Transaction2 passed in its
 * arguments, and lets the user close, share, print or send it over WhatsApp. onCreate captures the
 * host activity as context. onCreateView reads the arguments and the stored business details,
 * wires the four buttons and fills two RecyclerViews: one of key/value receipt fields and one of
 * statement entries parsed from the transaction's JSON miniStatement. Sharing renders the
 * scrollable receipt content to a PNG, while printing rebuilds the same fields as 32-column text
 * blocks for PrinterHelper. Every dismissal passes through onDismiss, which notifies the Marker
 * callback when one was given.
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
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import in.co.gurupay.R;

import app.aeps.adapter.BillDetailAdapter;
import app.aeps.adapter.MiniStatementAdapter;
import app.model.KeyValue;
import app.model.Statement;
import app.model.Transaction2;
import app.aeps.util.AepsPreferences;
import app.aeps.util.Marker;
import app.aeps.util.PrinterHelper;
import app.aeps.util.ResponseInfo;
import app.ui.util.UiHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ReceiptLineFormatter through formatReceiptLine, which delegates to formatLabelValue.
 * The print listener passes this fragment to UiHelper.appendMiniStatementResult for every row.
 */
public class MiniStatementReceiptFragment extends androidx.fragment.app.DialogFragment implements app.ui.util.ReceiptLineFormatter {
    /**
     * Index of the date part in the space-split dateTime; the time part is read at the next index.
     */
    public static final int INITIAL_INDEX = 0;
    /**
     * Notified from onDismiss; it may be null, in which case a dismissal notifies nobody.
     */
    public Marker callback;

    /**
     * Set to the host activity in onCreate and used afterwards for every inflation, preference
     * read, file and dialog; the WhatsApp flow casts it to Activity.
     */
    public Context context;
    public TextView titleView;
    /**
     * Business name and address shown and printed on the receipt. onCreateView fills them from
     * preferences and falls back to the argument values when the stored text is empty or the
     * literal "null".
     */
    public String bcName = "", bcLocation = "";
    public TextView subtitleView;
    public TextView dateView;
    public TextView timeView;
    public FloatingActionButton shareButton;
    public FloatingActionButton closeButton;
    public FloatingActionButton printButton;
    public FloatingActionButton whatsAppButton;
    public RecyclerView miniStatementList;
    public NestedScrollView billDetailsScroll;
    /**
     * Receipt data read from the "Transaction" argument. It stays null when that key is missing;
     * the fields are then left unfilled and printing returns at once.
     */
    public Transaction2 transaction;

    /**
     * Fallbacks taken from the businessName_If_Empty and businessAddress_If_Empty arguments; they
     * stay empty strings when those keys are absent.
     */
    public String fallbackBusinessName = "";
    public String fallbackBusinessAddress = "";

    public String logTag = MiniStatementReceiptFragment.class.getSimpleName();

    public RecyclerView billDetailsList;
    /**
     * Both adapters are created only when a transaction is present.
     */
    public BillDetailAdapter billDetailAdapter;
    public MiniStatementAdapter miniStatementAdapter;


    /**
     * Only stores the dismissal listener; the receipt data must arrive through setArguments before
     * the view is created.
     */
    public MiniStatementReceiptFragment(
            final Marker callback
    ) {
        super();
        this.callback = callback;
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap. With a positive width and height, the view is
     * first measured to exactly that size; otherwise its last measured size is kept. It is then
     * laid out at the origin and drawn, background drawable first. A measured size of zero makes
     * Bitmap.createBitmap throw.
     */
    public static Bitmap createBitmapFromView(View view, int width, int height){
        Log.e("Bitmap", "createBitmapFromView: " + width + " x " + height);
        if (width > 0 && height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        // Layout has to follow the measure so that drawing uses the measured bounds rather than
        // the on-screen ones.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //Create the bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Log.e("Bitmap", UiHelper.appendToNewBuilder("createBitmapFromView: ").append(view.getMeasuredWidth()).append(" x ").append(view.getMeasuredHeight()).toString());

        //Create a canvas with the specified bitmap to draw into
        Canvas canvas = new Canvas(bitmap);
        //Render this view (and all of its children) to the given Canvas
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Centres s in a field of maxLen characters by padding it with spaces, and ends it with a
     * newline. The smaller half of the padding goes left: "AEPS" (4) in 32 gives a pad of 28, so
     * 14 spaces on each side; a 5-character string gets 13 on the left and 14 on the right. Text
     * at or over maxLen is returned whole plus a newline, not cut.
     */
    public final String padCenter(
            String s, int maxLen
    ) {
        final int strLen;
        final String centeredString;
        strLen = s.length();
        if (strLen < maxLen) {
            final int pad = maxLen - strLen;
            final int padChars = (pad / 2);
            final int start = padChars;
            // end takes the remainder, so an odd pad puts the extra space on the right.
            final int end = pad - start;
            final StringBuffer lpad =
                    new StringBuffer();
            final StringBuffer rpad =
                    new StringBuffer();
            for (int i=1; i<=start; i++) {
                lpad.append(" ");
            }
            for (int i=1; i<=end; i++) {
                rpad.append(" ");
            }
            centeredString = lpad + s + rpad + "\n";
        } else {
            centeredString = UiHelper.concatTwoStrings(s, "\n");
        }
        return centeredString;
    }

    /** One printer line "key ... value" of the given width (see formatLabelValue). */
    @Override
    public String formatReceiptLine(String key, String value, int width) {
        return formatLabelValue(key, value, width);
    }

    /**
     * Puts the two texts on one printer line of the given width, or on two lines if they do not
     * fit.
     */
    public final String formatLabelValue(String leftText, String rightText, int totalCharCount) {
        // remain is the number of spare columns left for spaces. For example, "RRN" (3) with a
        // 12-character value at width 32 gives 17 spaces, so the line fills exactly 32 columns.
        int remain = totalCharCount - (leftText.length() + rightText.length());
        // With fewer than two spare columns, the key and value go on separate lines; neither text
        // is shortened in either case.
        if (remain >= 2) {
            StringBuilder spaces = new StringBuilder();
            for (int i = 1; i <= remain; i++) {
                spaces.append(" ");
            }
            return leftText + spaces + rightText + "\n";
        }
        return UiHelper.concatFourStrings(leftText, "\n", rightText, "\n");
    }

    @Override
    public void onCreate(
            final Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        // Captured once here so the listeners created in onCreateView use the activity even after
        // the dialog is dismissed.
        context = this.getActivity();
        // setStyle has to run in onCreate, before the dialog is built, for the transparent
        // full-screen style to take effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Transparent);
    }
    public ArrayList<ContentProviderOperation> operations = new ArrayList<>();
    public int operationCount = operations.size();

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        // Inflated without attaching; the DialogFragment places this view inside its dialog.
        final View rootView = inflater.inflate(
                R.layout.fragment_mini_statement_receipt,
                container, false
        );

        // Every argument is optional: missing keys leave transaction null and the fallbacks empty.
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("Transaction")) {
                transaction = args.getParcelable("Transaction");
            }
            if (args.containsKey("businessName_If_Empty")) {
                fallbackBusinessName = args.getString("businessName_If_Empty");
            }
            if (args.containsKey("businessAddress_If_Empty")) {
                fallbackBusinessAddress = args.getString("businessAddress_If_Empty");
            }

        }
        AepsPreferences sharedPreferences = new AepsPreferences(context);

        // getUserData is called statically before the instance getters below are read.
        AepsPreferences.getUserData();
        bcName   = sharedPreferences.getBusinessName();
        bcLocation  = sharedPreferences.getBusinessAddress();
        bcLocation  = sharedPreferences.getBusinessAddress();
        // These tests call isEmpty first, so they expect non-null strings from the preference
        // getters.
        if (bcName.isEmpty() || bcName.equalsIgnoreCase(null) || bcName.equalsIgnoreCase("null")){
            bcName = fallbackBusinessName;
        }
        if (bcLocation.isEmpty() || bcLocation.equalsIgnoreCase(null) || bcLocation.equalsIgnoreCase("null")){
            bcLocation = fallbackBusinessAddress;
        }
        System.out.println("********************************************************************************************");
        System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

        final ConstraintLayout mainRoot =
                rootView.findViewById(
                R.id.rootReceipt
        );

        shareButton = rootView .findViewById(R.id.fabShareReceipt);
        closeButton = rootView.findViewById(R.id.fabCloseReceipt)  ;
        printButton = rootView.findViewById(R.id.fabPrintReceipt);

        titleView =  rootView.findViewById(R.id.tvTitle);
        subtitleView =  rootView.findViewById(R.id.tvSubtitle);

        dateView =  rootView.findViewById(R.id.tvDate);
        timeView =  rootView.findViewById(R.id.tvTime);

        billDetailsList =  rootView.findViewById(
                R.id.rvBillDetails
        );

        miniStatementList =  rootView.findViewById(
                R.id.rvMiniStatement
        );

        billDetailsScroll =  rootView.findViewById(
                R.id.nsvBillDetails
        );

        LinearLayout receiptLayout = rootView.findViewById(R.id.llReceipt);

        whatsAppButton   = rootView.findViewById(R.id.fabShareToWhatsApp);


        // Nested scrolling is turned off on both lists so the enclosing NestedScrollView scrolls
        // them together with the rest of the receipt.
        billDetailsList.setNestedScrollingEnabled(false);
        miniStatementList.setNestedScrollingEnabled(false);

        // Share renders the whole receipt content to a PNG and offers it through a chooser. It
        // uses the scroll view's first child at its full width and height, so rows scrolled out of
        // view are included.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bitmap from view
                Bitmap bitmap = createBitmapFromView(billDetailsScroll, billDetailsScroll.getChildAt(0).getWidth(), billDetailsScroll.getChildAt(0).getHeight());
                try {


                    // Written to the external cache under a fixed name, so each share overwrites
                    // the previous image.
                    File file = new File(context.getExternalCacheDir(), "transreceipt.png");
                    FileOutputStream fOut = null;
                    fOut = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    file.setReadable(true, false);
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority packageName + ".provider" must match a FileProvider declared
                    // by the app. Otherwise getUriForFile throws, and the catch below handles it.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,context.getPackageName() +".provider", file));
                    intent.setType("image/png");
                    startActivity(Intent.createChooser(intent, "Share image via"));
                } catch (
                        Exception e
                ) {
                    // Any failure is only logged, and the user sees no chooser.
                    e.printStackTrace();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The dismissal goes through onDismiss, which notifies the callback.
                dismiss();
            }
        });

        // on click printer button
        printButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Parse data, String line should be upto max of 32 Characters
                Transaction2 props = transaction;
                // Without a transaction there is nothing to print, so the click is ignored.
                if (props == null) {
                    return;
                }
                AepsPreferences sharedPreferences = new AepsPreferences(context);
                AepsPreferences.getUserData();

                String aepsTitle = "AEPS";
                ArrayList<ResponseInfo> itemsAemps = new ArrayList<ResponseInfo>();
                // Every ResponseInfo block below uses numCopies as its count and 3 as its flags.
                // Only the company header has type 8; the rest use type 0.
                int numCopies = 1;

                // Company Info
                String companyText;
                final String companyName = sharedPreferences.getBusinessName();

                // A null stored name falls back to the app_name string, while an empty name is
                // used as it is.
                if (companyName == null) {
                    companyText = getContext().getString(com.razorpay.R.string.app_name);
                } else {
                    companyText = companyName;
                }


                ResponseInfo responseInfo = new ResponseInfo();
                String printerTag = PrinterHelper.TAG;
                // Centred in 32 columns, the printer line width used throughout this listener.
                responseInfo .title = padCenter(companyText,32);

                responseInfo .count = numCopies;
                responseInfo .type = 8;
                responseInfo .flags = 3;

                ResponseInfo responseInfoAEPS = new ResponseInfo();
                responseInfoAEPS .title = padCenter(aepsTitle,32);

                responseInfoAEPS .count = numCopies;
                responseInfoAEPS .type = 0;
                responseInfoAEPS .flags = 3;

                ResponseInfo responseInfoAEPSSeparator = new ResponseInfo();
                // Reused as the same object for every dashed divider queued below.
                responseInfoAEPSSeparator .title = "------------------------------\n";

                responseInfoAEPSSeparator .count = numCopies;
                responseInfoAEPSSeparator .type = 0;
                responseInfoAEPSSeparator .flags = 3;


                // Builds the key/value block one row at a time. Each call gets this fragment, a
                // label, a value (NA when null), width 32 and the text so far, and its returned
                // string seeds the next builder.
                StringBuilder aepsBuilder = UiHelper.appendToNewBuilder("");
                aepsBuilder = UiHelper.appendToNewBuilder(UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "BC Name", bcName == null ? "NA" : bcName, 32, aepsBuilder));
                aepsBuilder = UiHelper.appendToNewBuilder(UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "BC Location", bcLocation == null ? "NA" : bcLocation, 32, aepsBuilder));
                aepsBuilder = UiHelper.appendToNewBuilder(UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "Bank Name", props.bankName == null ? "NA" : props.bankName, 32, aepsBuilder));
                aepsBuilder = UiHelper.appendToNewBuilder(UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "Agent Id", sharedPreferences.getCompCode() == null ? "NA" : sharedPreferences.getCompCode(), 32, aepsBuilder));
                aepsBuilder = UiHelper.appendToNewBuilder(UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "Terminal Id", props.terminalId == null ? "NA" : props.terminalId, 32, aepsBuilder));
                aepsBuilder = UiHelper.appendToNewBuilder(UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "Customer Aadhaar Number", props.aadhaarNumber == null ? "NA" : props.aadhaarNumber, 32, aepsBuilder));
                aepsBuilder = UiHelper.appendToNewBuilder(UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "Txn ID", props.transactionId == null ? "NA" : props.transactionId, 32, aepsBuilder));
                aepsBuilder = UiHelper.appendToNewBuilder(UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "STAN", props.stan == null ? "NA" : props.stan, 32, aepsBuilder));
                aepsBuilder = UiHelper.appendToNewBuilder(UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "RRN", props.rrn == null ? "NA" : props.rrn, 32, aepsBuilder));
                // The last row's returned string becomes the whole key/value block.
                String aepsValues = UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, "Account Balance", props.accountBalance, 32, aepsBuilder);

                ResponseInfo aepsPrintInfo = new ResponseInfo();
                aepsPrintInfo .title = aepsValues;

                aepsPrintInfo .count = numCopies;
                aepsPrintInfo .type = 0;
                aepsPrintInfo .flags = 3;

                // Queue order sets the print order: company header, optional date/time row,
                // dashes, centred AEPS, dashes, key/value block, dashes, statement block, dashes.
                itemsAemps.add(responseInfo);
                if (props.dateTime != null) {
                    ResponseInfo responseInfoDate = new ResponseInfo();
                    // Splits dateTime at spaces and places the date on the left and the time
                    // right-aligned in 32 columns. A value without a space has no index 1, and
                    // that lookup throws.
                    responseInfoDate .title = formatRow(props.dateTime.trim().split(" ")[0], props.dateTime.trim().split(" ")[1], 32);

                    responseInfoDate .count = numCopies;
                    responseInfoDate .type = 0;
                    responseInfoDate .flags = 3;
                    itemsAemps.add(responseInfoDate);
                }

                itemsAemps.add(responseInfoAEPSSeparator);
                itemsAemps.add(responseInfoAEPS);
                itemsAemps.add(responseInfoAEPSSeparator);
                itemsAemps.add(aepsPrintInfo);
                itemsAemps.add(responseInfoAEPSSeparator);


                // Uses the same parser as the on-screen statement list, so both show the same
                // entries.
                ArrayList<Statement> mStatementItems = parseStatementItems(props);
                String centeredString = "";
                // For each entry, its id (the JSON date) goes on a line of its own. Then comes a
                // row with the title (narration) on the left and "date amount" on the right; those
                // two fields hold the JSON amount and txn_type. The whole text is carried from one
                // iteration to the next as a String.
                for(int i = 0; i<mStatementItems.size(); i++){
                    centeredString = UiHelper.appendStringsAndReturn(UiHelper.appendToNewBuilder(centeredString), mStatementItems.get(i).id, "\n");
                    String rowPrinterTag = PrinterHelper.TAG;
                    centeredString = UiHelper.appendMiniStatementResult(MiniStatementReceiptFragment.this, mStatementItems.get(i).title, mStatementItems.get(i).date + " " + mStatementItems.get(i).amount, 32, UiHelper.appendToNewBuilder(centeredString));
                }
                ResponseInfo centeredStringResponseInfo = new ResponseInfo();
                centeredStringResponseInfo .title = centeredString;
                centeredStringResponseInfo .count = numCopies;
                centeredStringResponseInfo .type = 0;
                centeredStringResponseInfo .flags = 3;

                itemsAemps.add(centeredStringResponseInfo );
                itemsAemps.add(responseInfoAEPSSeparator );

                Log.e(logTag, "printReceipt: Init" );
                // PrinterHelper.instance is a shared static field; it is created on the first
                // print and reused after that.
                if (PrinterHelper.instance == null){
                    PrinterHelper.instance = new PrinterHelper();
                }
                // Hands the queued blocks, in order, to the printer helper together with the
                // activity context.
                PrinterHelper.instance.connectPrinter(context, itemsAemps);
            }
        });


        // WhatsApp first closes this receipt, which fires onDismiss, and then asks for a mobile
        // number in a separate AlertDialog built on the activity context.
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The number field is pre-filled from the transaction, or left empty when there is
                // no transaction.
                final String mobNo = transaction == null ? "" : transaction.mobile;
                // Kept in locals so the inner listeners still reach the context and the receipt
                // view after this fragment has been dismissed.
                Context hostContext = context;
                NestedScrollView scrollView = billDetailsScroll;
                View mRootView             = LayoutInflater.from(hostContext).inflate(R.layout.whats_app_call_dialog, null);
                Button yesShareButton      = (MaterialButton) mRootView.findViewById(R.id.btnShareWhatsAppMobNoShareDialog);
                Button cancelShareButton   = (MaterialButton) mRootView.findViewById(R.id.btnShareWhatsAppMobNoCancelDialog);
                TextInputEditText mobNoView = (TextInputEditText) mRootView.findViewById(R.id.etShareWhatsAppMobNo);

                AlertDialog.Builder builder      = new AlertDialog.Builder(hostContext);
                builder.setView(mRootView);
                // Not cancelable, so the user has to pick one of the two buttons.
                builder.setCancelable(false);

                AlertDialog whatsAppShareDialog           = builder.create();

                Window window = whatsAppShareDialog.getWindow();
                UiHelper.setWindowColorAndText(Color.TRANSPARENT, window, mobNoView, mobNo);

                // The cast holds because context is the host activity. The dialog is not shown
                // while that activity is finishing, but the button listeners are attached either
                // way.
                if (!((Activity) hostContext).isFinishing()) {
                    whatsAppShareDialog.show();
                }

                // The share listener gets the number field, the dialog, the context and the
                // receipt scroll view; the cancel listener gets only the dialog.
                yesShareButton.setOnClickListener(new ShareReceiptListener(MiniStatementReceiptFragment.this, mobNoView, whatsAppShareDialog, hostContext, scrollView));
                cancelShareButton.setOnClickListener(new DismissDialogListener(MiniStatementReceiptFragment.this, whatsAppShareDialog));
            }
        });

        final Transaction2 shownTransaction =
                transaction;

        // Without a transaction, the receipt views keep their layout defaults and both lists stay
        // without adapters.
        if (shownTransaction != null) {
            titleView.setText(
                    UiHelper.appendToNewBuilder("Trn ID : ").append(shownTransaction.transactionId).toString()
            );
            subtitleView.setVisibility(View.VISIBLE);

            // dateTime is split at spaces: index 0 is shown as the date and index 1 as the time,
            // so it must contain a space. A null value blanks both views.
            if (shownTransaction.dateTime != null) {
                final String datePart = shownTransaction.dateTime.trim().split(" ")[INITIAL_INDEX];
                final String timePart = shownTransaction.dateTime.trim().split(" ")[INITIAL_INDEX + 1];

                dateView.setText(datePart);
                timeView.setText(timePart);
            } else {
                dateView.setText("");
                timeView.setText("");
            }

            billDetailsList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            billDetailsList.setLayoutManager(layoutManager);
            billDetailsList.setItemAnimator(new DefaultItemAnimator());

            // Re-read here for the Agent Id row, which shows getCompCode.
            sharedPreferences = new AepsPreferences(context);

            // The on-screen rows use the same order of fields as the printed key/value block, with
            // NA for null values.
            ArrayList<KeyValue> dataItemList = new ArrayList<>();
            KeyValue dataItem = new KeyValue();
            dataItem .key = "BC Name";
            dataItem .value = bcName == null ? "NA" : bcName;
            // Each addDataItem call receives the list and the filled entry. Its return value is
            // what the next key and value are written into.
            dataItem = UiHelper.addDataItem(dataItemList, dataItem );

            dataItem .key = "BC Location";
            dataItem .value = bcLocation == null ? "NA" : bcLocation;
            dataItem = UiHelper.addDataItem(dataItemList, dataItem );

            dataItem .key = "Bank Name";
            dataItem .value = shownTransaction.bankName == null ? "NA" : shownTransaction.bankName;
            dataItem = UiHelper.addDataItem(dataItemList, dataItem );

            dataItem .key = "Agent Id";
            dataItem .value = sharedPreferences.getCompCode() == null ? "NA" : sharedPreferences.getCompCode(); // Agent Id is compCode
            dataItem = UiHelper.addDataItem(dataItemList, dataItem );

            dataItem .key = "Terminal Id";
            dataItem .value = shownTransaction.terminalId== null ? "NA" : shownTransaction.terminalId;
            dataItem = UiHelper.addDataItem(dataItemList, dataItem );

            dataItem .key = "Customer Aadhaar Number";
            dataItem .value = shownTransaction.aadhaarNumber== null ? "NA" : shownTransaction.aadhaarNumber;
            dataItem = UiHelper.addDataItem(dataItemList, dataItem );

            dataItem .key = "Txn Id";
            dataItem .value = shownTransaction.transactionId== null ? "NA" : shownTransaction.transactionId;
            dataItem = UiHelper.addDataItem(dataItemList, dataItem );


            dataItem .key = "STAN";
            dataItem .value = shownTransaction.stan== null ? "NA" : shownTransaction.stan;
            dataItem = UiHelper.addDataItem(dataItemList, dataItem );

            dataItem .key = "RRN";
            dataItem .value = shownTransaction.rrn== null ? "NA" : shownTransaction.rrn;
            dataItem = UiHelper.addDataItem(dataItemList, dataItem );

            dataItem .key = "Account Balance";
            dataItem .value = shownTransaction.accountBalance== null ? "NA" : shownTransaction.accountBalance;
            // The final entry is added with add directly, since no further row is filled after it.
            dataItemList.add(dataItem);

            billDetailAdapter = new BillDetailAdapter(context, dataItemList);

            billDetailsList.setAdapter(billDetailAdapter);

            miniStatementList.setHasFixedSize(true);
            LinearLayoutManager statementLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            miniStatementList.setLayoutManager(statementLayoutManager);
            miniStatementList.setItemAnimator(new DefaultItemAnimator());

            // Statement entries come from the same parser used for printing.
            miniStatementAdapter = new MiniStatementAdapter(context, parseStatementItems(shownTransaction));

            miniStatementList.setAdapter(miniStatementAdapter);

        }
        return rootView;
    }

    @Override
    public void onDismiss(
            DialogInterface dialogInterface
    ) {
        // The superclass runs first, so the dialog is already closing when the callback fires.
        super.onDismiss(dialogInterface);
        // Runs for every dismissal, including the close button and the WhatsApp flow.
        Log.e(logTag, "onDismiss: MiniStmnt" );
        if (callback != null) {
            Log.e(logTag, "onDismiss: Callback" );
            // lets the fingerprint screen react to the receipt being closed
            callback.onDismissed();

        }
    }

    @Override
    public void onStart() {
        // The window is sized in onStart because the dialog and its window exist by then.
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Fills the screen in both directions and uses the slide animation style.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    /**
     * Uses the same rule as formatLabelValue: s1 on the left and s2 right-aligned within length
     * columns when at least two spaces fit, otherwise each on its own line. It lays out the
     * printed date/time row.
     */
    public final String formatRow(
            String s1,
            String s2,
            int length
    ) {
        String formattedString;

        final int len1 = s1.length();
        final int len2 = s2.length();
        final int len = len1 + len2;

        final int emptySpacesNeeded = (length - len);
        if (emptySpacesNeeded >= 2) {
            final StringBuffer emptySpaces = new StringBuffer();
            for (int i=1; i<=emptySpacesNeeded; i++) {
                emptySpaces.append(" ");
            }
            formattedString = (s1 + emptySpaces) + s2 + "\n";
        } else {
            formattedString = UiHelper.concatFourStrings(s1, "\n", s2, "\n");
        }

        return formattedString;
    }

    /**
     * Parses transaction.miniStatement as a JSON array of objects. Keys map as date to id,
     * txn_type to amount, amount to date and narration to title. A key that is absent leaves that
     * field at Statement's default. A null string gives an empty list. A parse error stops at the
     * failing element but keeps the entries added before it.
     */
    public final ArrayList<Statement> parseStatementItems(
            final Transaction2 transaction
    ) {
        new ArrayList<Statement>();
        final String items =
                transaction.miniStatement;
        final ArrayList<Statement> statementItems =
                new ArrayList<>();

        if (items != null) {
            try {

                // Throws on malformed JSON; the catch below only logs it and returns whatever was
                // collected.
                final JSONArray itemsArray =
                        new JSONArray(items);

                for (int i=0; i<itemsArray.length(); i++) {
                    final Statement statementItem =
                            new Statement();
                    // Throws if an element is not a JSON object, which ends the loop at that
                    // element.
                    final JSONObject statementItemJson =
                            itemsArray.getJSONObject(i);

                    if (statementItemJson.has("date")) {
                        statementItem.id = statementItemJson.getString("date");
                    }

                    if (statementItemJson.has("txn_type")) {
                        statementItem.amount = statementItemJson.getString("txn_type");
                    }

                    if (statementItemJson.has("amount")) {
                        statementItem.date = statementItemJson.getString("amount");
                    }

                    if (statementItemJson.has("narration")) {
                        statementItem.title = statementItemJson.getString("narration");
                    }

                    // Every element that parsed is added, even one with none of the four keys
                    // present.
                    statementItems.add(statementItem);
                }
            } catch (
                    final Exception e
            ) {
                e.printStackTrace();

            }
        }

        return statementItems;
    }
}
