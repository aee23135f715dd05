/*
 * Shows a paid bill's receipt in a full-screen dialog and lets the user share it as an image, send
 * it on to a number typed into a second dialog, or print it on a paired printer. The Transaction
 * passed in the arguments under "Transaction" drives two outputs: the on-screen summary built at
 * the end of onCreateView, and the 32-column text receipt assembled when Print is tapped. Sharing
 * goes through createBitmapFromView, which renders the scroll view's whole content into a PNG.
 * Printing goes through centerText and padTextLine, which pad each line to the printer width. The
 * Activity captured in onCreate is the context every click handler uses.
 */
package app.bbps.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.printer.PrinterConnection;
import app.client.core.ui.adapter.BillDetailsAdapter;
import app.client.core.ui.model.BillDetailItem;
import app.sdk.core.common.model.PrintItem;
import app.client.core.ui.model.Transaction;
import app.client.core.ui.model.UserData;
import app.print.ui.ConnectionCloser;
import app.print.ui.PreferenceStore;
import app.print.ui.PrinterCallbackAdapter;
import app.print.ui.PrinterManager;

/**
 * The public view fields stay null until onCreateView has found them, and the click handlers read
 * them only after that.
 */
public class BbpsReceiptFragment extends DialogFragment {
    public NestedScrollView billDetailsScrollView;
    /**
     * Set once in onCreate to the host Activity. The send dialog casts it back to Activity, and
     * the share, print and adapter code all use it.
     */
    public Context context;
    public FloatingActionButton fmShareReceipt;
    public FloatingActionButton imCloseReceipt;


    public TextView titleView;
    public TextView subtitleView;
    public TextView dateView;
    public TextView timeView;
    public TextView amountView;
    public RecyclerView billDetailsList;
    public BillDetailsAdapter billDetailsAdapter;

    public String tag = BbpsReceiptFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreateView. It stays null when the key is absent, and then the
     * summary block at the end of onCreateView is skipped.
     */
    public Transaction transaction;
    public FloatingActionButton shareWhatsAppButton, printReceiptButton;
    /**
     * One list for the whole fragment; every accepted Send appends three operations, applies them
     * and clears the list.
     */
    public ArrayList<ContentProviderOperation> contactOperations = new ArrayList<>();
    /**
     * Evaluated once at construction, while the list is still empty, so it is always 0. The back
     * references below therefore point at the operation at index 0 of each batch. That is the
     * raw-contact insert only because the list is cleared after every batch.
     */
    public int rawContactIndex = contactOperations.size();

    /**
     * Renders a view offscreen. A positive width and height force an exact measure at that size;
     * otherwise the view keeps its previous measurement. The view is then laid out at the origin
     * and drawn into a new ARGB_8888 bitmap, so a 1080 x 2400 request yields a 1080 x 2400 bitmap.
     * Bitmap.createBitmap rejects a zero dimension, so when either argument is zero the view must
     * already carry a non-zero measured size.
     */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        Log.e("Bitmap", "createBitmapFromView: " + width + " x " + height);
        if (width > 0 && height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Log.e("Bitmap", "createBitmapFromView: " + view.getMeasuredWidth() + " x " + view.getMeasuredHeight());
        Canvas canvas = new Canvas(bitmap);
        // The background is painted first so the view's own drawing lands on top of it.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Captures the host Activity for all later handlers and applies the transparent full-screen
     * dialog theme. setStyle takes effect only when it runs before the dialog is created, as it
     * does here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Transparent);
    }

    /**
     * Inflates the receipt, reads the Transaction, and wires the share, send, close and print
     * buttons. It fills the summary and bill rows only when a Transaction was passed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.fragment_bbps_receipt, container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("Transaction")) {
                transaction = arguments.getParcelable("Transaction");
            }
        }

        ConstraintLayout masterLayout = fragmentLayout.findViewById(R.id.rootReceipt);
        shareWhatsAppButton = fragmentLayout.findViewById(R.id.fabShareToWhatsApp);
        fmShareReceipt = fragmentLayout.findViewById(R.id.fabShareReceipt);
        imCloseReceipt = fragmentLayout.findViewById(R.id.fabCloseReceipt);
        printReceiptButton = fragmentLayout.findViewById(R.id.fabPrintReceipt);

        titleView = fragmentLayout.findViewById(R.id.tvTitle);
        subtitleView = fragmentLayout.findViewById(R.id.tvSubtitle);
        dateView = fragmentLayout.findViewById(R.id.tvDate);
        timeView = fragmentLayout.findViewById(R.id.tvTime);
        amountView = fragmentLayout.findViewById(R.id.tvAmount);
        billDetailsList = fragmentLayout.findViewById(R.id.rvBillDetails);
        billDetailsScrollView = fragmentLayout.findViewById(R.id.nsvBillDetails);
        LinearLayout receiptLayout = fragmentLayout.findViewById(R.id.llReceipt);

        // The outer NestedScrollView does the scrolling; the list does not start nested scrolls of
        // its own.
        billDetailsList.setNestedScrollingEnabled(false);

        fmShareReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The size passed is that of the scroll view's first child, so the full content is
                // captured rather than only the visible part.
                Bitmap imageBitMap = createBitmapFromView(billDetailsScrollView,
                        billDetailsScrollView.getChildAt(0).getWidth(),
                        billDetailsScrollView.getChildAt(0).getHeight());
                try {
                    // Each share overwrites the same PNG in the external cache directory, written
                    // at quality 100; PNG ignores that value.
                    File storageFile = new File(context.getExternalCacheDir(), "transreceipt.png");
                    FileOutputStream fileOutputStream = new FileOutputStream(storageFile);
                    imageBitMap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    storageFile.setReadable(true, false);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The authority is the package name plus ".provider". It must match a
                    // FileProvider declared with that authority whose paths cover this file;
                    // otherwise getUriForFile throws, and the catch below only prints the trace.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", storageFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/png");
                    startActivity(Intent.createChooser(shareIntent, "Share image via"));
                    // dismiss runs after startActivity, so a failure anywhere above leaves the
                    // receipt open.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        shareWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receipt is dismissed before the send dialog is built. The rest of this
                // handler works through the context and scroll view already held in fields.
                dismiss();
                String customerMob = transaction.customerMobile;

                Context accessContext = context;
                NestedScrollView receiptScrollView = billDetailsScrollView;
                LayoutInflater inflater = LayoutInflater.from(accessContext);
                View runOtpVerifyDialog = inflater.inflate(R.layout.whats_app_call_dialog, null);
                final MaterialButton textSendNumber = runOtpVerifyDialog.findViewById(R.id.btnShareWhatsAppMobNoShareDialog);
                final MaterialButton textCancelSending = runOtpVerifyDialog.findViewById(R.id.btnShareWhatsAppMobNoCancelDialog);
                final TextInputEditText inputSharingNumber = runOtpVerifyDialog.findViewById(R.id.etShareWhatsAppMobNo);

                AlertDialog.Builder builder = new AlertDialog.Builder(accessContext);
                builder.setView(runOtpVerifyDialog);
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                // Only the custom layout's own background shows.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                inputSharingNumber.setText(customerMob);
                // The dialog is shown only while the Activity is not finishing, since a dialog
                // window cannot be added to a closing Activity.
                if (!((Activity) accessContext).isFinishing())
                    alertDialog.show();

                // One share listener serves both paths of Send below: the one that saves a contact
                // and the one that does not.
                final View.OnClickListener shareListener = new ShareDialogListener(BbpsReceiptFragment.this,
                        inputSharingNumber, alertDialog, accessContext, receiptScrollView);
                textSendNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View sendView) {
                        // Only a number the share accepts (10 digits) is saved
                        if (inputSharingNumber.getText().toString().trim().length() != 10) {
                            shareListener.onClick(sendView);
                            return;
                        }
                        // Insert the entered number as a new contact
                        contactOperations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                                .build());
                        // Each Data row links to its raw contact by back reference to
                        // rawContactIndex. That is the ID produced by the operation at that
                        // position in this batch.
                        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.
                                newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                        // The typed number also becomes the contact's display name, taken without
                        // trimming.
                        contactOperations.add(operationBuilder.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                                inputSharingNumber.getText().toString()).build());
                        operationBuilder = ContentProviderOperation.
                                newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        operationBuilder = operationBuilder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, inputSharingNumber.getText().toString());
                        // The third operation stores the number as a mobile phone entry.
                        contactOperations.add(operationBuilder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
                        // Only RemoteException and OperationApplicationException are swallowed, so a
                        // failed insert never stops the share from going ahead.
                        try {
                            ContentResolver resolver = accessContext.getContentResolver();
                            resolver.applyBatch(ContactsContract.AUTHORITY, contactOperations);
                        } catch (RemoteException | OperationApplicationException ignored) {
                        } finally {
                            // Clearing in finally keeps the list empty for the next Send, which
                            // the fixed back-reference index of 0 relies on.
                            contactOperations.clear();
                        }
                        // The share runs whether or not the contact batch succeeded.
                        shareListener.onClick(sendView);
                    }
                });
                textCancelSending.setOnClickListener(new CancelDialogListener(BbpsReceiptFragment.this, alertDialog));

            }
        });


        imCloseReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Builds the PrintItem list in a fixed order, connects to the first paired printer and
        // prints at 32 characters per line.
        printReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                Transaction transaction = BbpsReceiptFragment.this.transaction;
                // The PreferenceStore object is not kept; it is constructed before the static
                // PreferenceStore.prefs is read on the next line.
                new PreferenceStore(context);
                // user_data is parsed as JSON into UserData; a missing key yields an empty string.
                UserData userData = new Gson()
                        .fromJson(PreferenceStore.prefs.getString("user_data", ""), UserData.class);
                String businessName = userData.businessName;
                // Without a business name, the app_name string resource heads the receipt.
                if (businessName == null) {
                    businessName = getContext().getString(com.razorpay.R.string.app_name);
                }

                ArrayList<PrintItem> printReceiptItems = new ArrayList<>();

                PrintItem menuName = new PrintItem();
                menuName.content = centerText(businessName, 32);
                menuName.type = 1;
                menuName.style = 8;
                menuName.alignment = 3;


                PrintItem transactionDate = new PrintItem();
                // dateTime needs a date part and a time part separated by a space. After trimming,
                // the first part goes on the left and the second on the right of one padded line,
                // so a value with no space leaves date[1] out of range.
                String billDate = transaction.dateTime.trim();
                String[] date = billDate.split(" ");
                transactionDate.content = padTextLine(date[0], date[1], 32);
                transactionDate.type = 1;
                transactionDate.style = 0;
                transactionDate.alignment = 3;

                PrintItem watermark = new PrintItem();
                watermark.content = centerText("BBPS", 32);
                watermark.type = 1;
                watermark.style = 0;
                watermark.alignment = 3;

                PrintItem horizontalLine = new PrintItem();
                // Thirty dashes plus a newline, two characters short of the 32-column width.
                horizontalLine.content = "------------------------------\n";
                horizontalLine.type = 1;
                horizontalLine.style = 0;
                horizontalLine.alignment = 3;

                StringBuilder printReceiptBuild = new StringBuilder();

                String transactionId = transaction.transactionId;
                // Each missing field prints as NA, so padTextLine never receives a null.
                transactionId = transactionId == null ? "NA" : transactionId;
                printReceiptBuild.append(padTextLine("Txn ID", transactionId, 32));

                String billCategory = transaction.category;
                billCategory = billCategory == null ? "NA" : billCategory;
                printReceiptBuild.append(padTextLine("Category", billCategory, 32));

                String billerName = transaction.billerName;
                billerName = billerName == null ? "NA" : billerName;
                printReceiptBuild.append(padTextLine("Biller Name", billerName, 32));

                // Bill fields print between Biller Name and Consumer Name. A field with no name is
                // skipped, and one with no value prints NA. billFields itself must be non-null.
                int billTagSize = transaction.billFields.size();
                if (transaction.billFields.size() != 0)
                    for (int i = 0; i < billTagSize; i++) {
                        if (transaction.billFields.get(i).fieldName != null) {
                            String billName = transaction.billFields.get(i).fieldName;
                            String billValue;
                            if (transaction.billFields.get(i).fieldValue != null) {
                                billValue = transaction.billFields.get(i).fieldValue;
                            } else {
                                billValue = "NA";
                            }
                            printReceiptBuild.append(padTextLine(billName, billValue, 32));
                        }
                    }

                String consumerName = transaction.consumerName;
                consumerName = consumerName == null ? "NA" : consumerName;
                printReceiptBuild.append(padTextLine("Consumer Name", consumerName, 32));

                String customerMob = transaction.customerMobile;
                customerMob = customerMob == null ? "NA" : customerMob;
                printReceiptBuild.append(padTextLine("Customer Mobile", customerMob, 32));

                String billedDate = transaction.dateTime;
                billedDate = billedDate == null ? "NA" : billedDate;
                printReceiptBuild.append(padTextLine("Bill Date", billedDate, 32));

                String serviceCharge = transaction.serviceCharge;
                serviceCharge = serviceCharge == null ? "NA" : serviceCharge;
                // Bill Date here is the full untrimmed dateTime, including the time part shown on
                // the heading line.
                String finalPrintBuild = printReceiptBuild.append(padTextLine("Service Charge", serviceCharge, 32)).toString();

                PrintItem billValues = new PrintItem();
                billValues.content = finalPrintBuild;
                billValues.type = 1;
                billValues.style = 0;
                billValues.alignment = 3;

                // Unlike every other item, this one has type 0, and its content is a file name
                // rather than a text line.
                PrintItem applicationText = new PrintItem();
                applicationText.content = "bbps_receipt.png";
                applicationText.type = 0;
                applicationText.style = 0;
                applicationText.alignment = 3;

                PrintItem amountDetail = new PrintItem();
                String name = "Amount";
                // This is string concatenation of a double, so an amount of 150.0 prints as
                // Rs.150.0.
                String value = "Rs." + transaction.amount;
                amountDetail.content = padTextLine(name, value, 32);
                amountDetail.type = 1;
                amountDetail.style = 0;
                amountDetail.alignment = 3;

                // The printed order is: heading, date line, rule, BBPS, rule, bill lines, file
                // item, rule, amount, rule. The same horizontalLine object is added four times.
                printReceiptItems.add(menuName);
                printReceiptItems.add(transactionDate);
                printReceiptItems.add(horizontalLine);
                printReceiptItems.add(watermark);
                printReceiptItems.add(horizontalLine);
                printReceiptItems.add(billValues);
                printReceiptItems.add(applicationText);
                printReceiptItems.add(horizontalLine);
                printReceiptItems.add(amountDetail);
                printReceiptItems.add(horizontalLine);
                Log.e(tag, "printReceipt: " + "Init");
                // The manager is created on the first print and reused on later prints.
                if (PrinterManager.instance == null)
                    PrinterManager.instance = new PrinterManager();
                PrinterManager printerManager = PrinterManager.instance;
                Log.e(PrinterManager.logTag, "init: ");
                if (PrinterManager.instance != null) {
                    Log.e(PrinterManager.logTag, "printerUtils: NOT NULL");
                    // Every print replaces the manager's connection with a new PrinterConnection
                    // that reports back through a PrinterCallbackAdapter for this manager.
                    printerManager.connection = new PrinterConnection(new PrinterCallbackAdapter(printerManager));
                    ArrayList pairedPrinters = printerManager.connection.getPairedDevices();
                    Log.e(PrinterManager.logTag, "init: " + pairedPrinters.toString());
                    // Only the first paired device is tried. With none, a toast says so and
                    // nothing is printed.
                    if (pairedPrinters.size() > 0) {
                        try {
                            Log.e(PrinterManager.logTag, "onDiscoveryComplete: " + (String) pairedPrinters.get(0));
                            printerManager.connection.connect((String) pairedPrinters.get(0));
                            printerManager.printer = printerManager.connection.getPrinter();
                            Toast.makeText(context, "Connected with " + (String) pairedPrinters.get(0),
                                    Toast.LENGTH_SHORT).show();
                            // The width 32 matches the size passed to centerText and padTextLine
                            // above.
                            printerManager.printReceipt(context, 32, printReceiptItems);
                            // ConnectionCloser runs 800 ms later on the looper of the thread
                            // handling the click, after printReceipt has returned.
                            new Handler().postDelayed(new ConnectionCloser(printerManager), 800L);
                        } catch (IOException e) {
                            Log.e(PrinterManager.logTag, "Exception: ");
                            // The toast is chosen by matching the IOException message. A failed
                            // service discovery gets one text, a busy device another, and anything
                            // else a generic one.
                            if (e.getMessage().contains("Service discovery failed")) {
                                Toast.makeText(context, "Not Connected\n" + (String) pairedPrinters.get(0)
                                        + " is unreachable or off otherwise it is connected with other device",
                                        Toast.LENGTH_LONG).show();
                            } else if (e.getMessage().contains("Device or resource busy")) {
                                Toast.makeText(context, "the device is already connected", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "Unable to connect", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, "No Paired Printers found", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        // Without a Transaction, the title, date, time, amount and list keep whatever the layout
        // defines.
        if (transaction != null) {
            String transactionId = (transaction.transactionId != null) ? "Trn ID : " + transaction.transactionId : "Trn ID : " + "NA";
            titleView.setText(transactionId);
            subtitleView.setVisibility(View.VISIBLE);

            //////getDate and Time//////////////////////////
            String dateTime = transaction.dateTime == null ? "" : transaction.dateTime.trim();
            String[] datetime = dateTime.split(" ");
            dateView.setText(datetime[0]);
            timeView.setText(datetime.length > 1 ? datetime[1] : "");

            // Double.toString turns 150.5 into "150.5"; the amount is shown without a currency
            // prefix.
            transactionId = Double.toString(transaction.amount);
            transactionId = (transactionId != null) ? transactionId : "NA";
            amountView.setText(transactionId);

            //////////////////////SetUp Bill Details Recycler Data///////////////////////////////////
            billDetailsList.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            billDetailsList.setLayoutManager(linearLayoutManager);
            DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
            billDetailsList.setItemAnimator(itemAnimator);

            Context accessContext = context;
            // This local list shadows the RecyclerView field of the same name, which is why the
            // adapter is set through this.billDetailsList below.
            ArrayList<BillDetailItem> billDetailsList = new ArrayList<>();
            // Rows are added only for non-null values, in this order: category, biller, consumer,
            // mobile, bill date, service charge, then the bill fields. The transaction id is not a
            // row, because the title already shows it.
            try {
                String billCategory = transaction.category;
                if (billCategory != null) {
                    BillDetailItem billDetailItem = new BillDetailItem();
                    billDetailItem.label = "Category";
                    billDetailItem.value = billCategory;
                    billDetailsList.add(billDetailItem);
                }

                String billerName = transaction.billerName;
                if (billerName != null) {
                    BillDetailItem billDetailItem = new BillDetailItem();
                    billDetailItem.label = "Biller Name";
                    billDetailItem.value = billerName;
                    billDetailsList.add(billDetailItem);
                }

                String consumerName = transaction.consumerName;
                if (consumerName != null) {
                    BillDetailItem billDetailItem = new BillDetailItem();
                    billDetailItem.label = "Consumer Name";
                    billDetailItem.value = consumerName;
                    billDetailsList.add(billDetailItem);
                }

                String customerMob = transaction.customerMobile;
                if (customerMob != null) {
                    BillDetailItem billDetailItem = new BillDetailItem();
                    billDetailItem.label = "Customer Mobile Number";
                    billDetailItem.value = customerMob;
                    billDetailsList.add(billDetailItem);
                }

                String billDate = transaction.dateTime;
                if (billDate != null) {
                    BillDetailItem billDetailItem = new BillDetailItem();
                    billDetailItem.label = "Bill Date";
                    billDetailItem.value = billDate;
                    billDetailsList.add(billDetailItem);
                }

                String serviceCharge = transaction.serviceCharge;
                if (serviceCharge != null) {
                    BillDetailItem billDetailItem = new BillDetailItem();
                    billDetailItem.label = "Agent Service Charge";
                    billDetailItem.value = serviceCharge;
                    billDetailsList.add(billDetailItem);
                }

                int billTagSize = transaction.billFields.size();
                if (transaction.billFields.size() != 0)
                    for (int h = 0; h < billTagSize; h++) {
                        if (transaction.billFields.get(h).fieldName != null) {
                            BillDetailItem fixedBillData = new BillDetailItem();
                            fixedBillData.label = transaction.billFields.get(h).fieldName;
                            fixedBillData.value = (transaction.billFields.get(h).fieldValue != null) ?
                                    transaction.billFields.get(h).fieldValue : "NA";
                            billDetailsList.add(fixedBillData);
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If adding rows threw, for example on a null billFields, the rows added before the
            // failure are still handed to the adapter.
            Log.e(tag, "getBillDetails: " + billDetailsList.size());
            billDetailsAdapter = new BillDetailsAdapter(accessContext, billDetailsList);
            this.billDetailsList.setAdapter(billDetailsAdapter);
        }

        return fragmentLayout;
    }

    /**
     * Only logs; the dismiss itself is left to DialogFragment.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        Log.e(tag, "onDismiss:");
    }

    /**
     * getDialog is null when the fragment is not shown as a dialog. Otherwise the window size and
     * slide animation are applied each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window fills the screen in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    /**
     * Pads message with spaces to size characters and ends it with a newline. Any odd space goes
     * on the right: "BBPS" at 32 gets 14 spaces on each side, and a 5-character text gets 13 on
     * the left and 14 on the right. A message at least size long is returned unpadded, plus the
     * newline.
     */
    public final String centerText(String message, int size) {
        String printMessage = "";

        int messageLength = message.length();
        if (messageLength < size) {
            int marginBy2 = 0;
            int leftMargin = marginBy2 + ((size - messageLength) / 2);
            int rightMargin = marginBy2 + ((size - messageLength) - leftMargin);
            StringBuffer leftMarginBuilder = new StringBuffer();
            StringBuffer rightMarginBuilder = new StringBuffer();
            for (int i = 1; i <= leftMargin; i++)
                leftMarginBuilder.append(" ");

            for (int i = 1; i <= rightMargin; i++)
                rightMarginBuilder.append(" ");

            printMessage = leftMarginBuilder + message + rightMarginBuilder + "\n";
        } else {
            printMessage = message + "\n";
        }
        return printMessage;
    }

    /**
     * Puts name on the left and value on the right, with enough spaces between them to fill size
     * characters, then a newline. "Txn ID" (6) with a 6-character value at 32 gets 20 spaces. Null
     * name or value is not handled, which is why callers substitute NA first.
     */
    public final String padTextLine(String name, String value, int size) {
        String printMessage;
        int lenName = name.length();
        int lenValue = value.length();
        int margin = size - (lenValue + lenName);
        // With fewer than two spaces of gap, name and value each get their own line. For example,
        // "Customer Mobile" (15) with a 16-character value leaves a margin of 1 and prints as two
        // lines.
        if (margin >= 2) {
            StringBuffer marginBuilder = new StringBuffer();
            for (int i = 1; i <= margin; i++)
                marginBuilder.append(" ");

            printMessage = name + marginBuilder + value + "\n";
        } else {
            printMessage = name + "\n" + value + "\n";
        }

        return printMessage;
    }

}
