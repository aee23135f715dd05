/*
 * Full-screen dialog that shows a finished transaction passed as the Transaction parcelable
 * argument and offers four actions: share a PNG of the receipt, go back to the dashboard, print on
 * the first device the printer connection discovers, or share to a typed phone number.
 * onCreateView fills the on-screen header and detail rows and wires every button. The image
 * handlers rely on createBitmapFromView. The print handler builds fixed-width lines with
 * centerText and formatLine at 32 characters. The context set in onCreate is used by every
 * handler.
 */
package aeps.ui;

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
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import aeps.adapter.ReceiptItemAdapter;
import aeps.model.ReceiptItem;
import aeps.model.Transaction;
import aeps.model.UserProfile;
import app.api.CredentialsHolder;
import app.api.PrinterDelayedAction;
import app.api.PrinterDiscoveryListener;
import app.api.PrinterManager;
import app.api.ResponseHolder;
import app.ui.util.UiHelper;
import app.printer.PrinterConnection;

import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ReceiptDialog extends DialogFragment {

    /**
     * Used as the child index of scrollView; that child's width and height size the shared image.
     */
    public static final int initialValue = 0;
    public RecyclerView billDetailsList;
    public NestedScrollView scrollView;
    public TextView timeView;
    public FloatingActionButton shareButton;
    public TextView subtitleView;
    public TextView titleView;
    public Transaction transaction;
    public TextView amountView;
    public TextView dateView;
    /**
     * Set from getActivity in onCreate. The phone-number share handler casts it to Activity, and
     * every handler uses it for files, toasts and dialogs.
     */
    public Context context;
    public FloatingActionButton whatsAppButton;
    public ReceiptItemAdapter billAdapter;
    public FloatingActionButton closeButton;
    public FloatingActionButton printButton;
    public String tag = ReceiptDialog.class.getSimpleName();

    public ArrayList<ContentProviderOperation> printOperations = new ArrayList<>();
    public int operationCount = printOperations.size();


    /**
     * Renders a view into a new ARGB_8888 bitmap of its measured size. When both sizes are
     * positive, the view is first measured exactly to them: 720 x 2400 gives a 720 x 2400 bitmap
     * even if only part is on screen. Otherwise the existing measurement is kept, and a measured
     * size of zero makes Bitmap.createBitmap throw.
     */
    public static Bitmap createBitmapFromView(View view, int width, int height) {

        Log.e("Bitmap", "createBitmapFromView: " + width + " x " + height);

        if (width > 0 && height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        // Layout at the origin with the measured size is needed before drawing, so that children
        // are placed over the whole height.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Log.e("Bitmap", "createBitmapFromView: " + view.getMeasuredWidth() + " x " + view.getMeasuredHeight());

        Canvas canvas = new Canvas(bitmap);
        // When the view has a background drawable, it is painted onto the canvas before the view
        // itself.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }

        view.draw(canvas);

        return bitmap;
    }

    /**
     * Pads text with spaces to charsPerLine and appends a newline, with any odd space going to the
     * right. At width 32, "AADHAR_PAY" (10 chars) leaves 22 spare: 11 on the left and 11 on the
     * right. A seven-letter name gets 12 left and 13 right. Text as long as the width or longer
     * comes back unpadded.
     */
    public final String centerText(String text, int charsPerLine) {
        String centeredText = "";
        if (text.length() < charsPerLine) {
            int emptySpace = charsPerLine - text.length();
            int leftSpace = emptySpace / 2;
            int rightSpace = emptySpace - leftSpace;
            StringBuffer leftPadding = new StringBuffer();
            StringBuffer rightPadding = new StringBuffer();
            for (int i = 1; i <= leftSpace; i++) leftPadding.append(" ");
            for (int i = 1; i <= rightSpace; i++) rightPadding.append(" ");
            centeredText = leftPadding + text + rightPadding + "\n";
        } else {
            centeredText = text + "\n";
        }
        return centeredText;
    }

    /**
     * Builds one receipt row of title, spaces, value and a newline, exactly charsPerLine wide.
     * "RRN" plus a 12-character value at width 32 leaves 17 spaces. If fewer than 2 spaces would
     * remain, including negative counts for long pairs, title and value go on separate lines
     * instead.
     */
    public final String formatLine(String title, String value, int charsPerLine) {
        String formatLine = "";
        int emptySpace = charsPerLine - (title.length() + value.length());
        if (emptySpace >= 2) {
            StringBuffer sb = new StringBuffer();
            for (int i = 1; i <= emptySpace; i++) sb.append(" ");
            formatLine = title + sb + value + "\n";
        } else {
            formatLine = title + "\n" + value + "\n";
        }
        return formatLine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The transparent full-screen theme is applied here. onStart then stretches the window and
        // sets the slide animation.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_receipt_layout, container, false);
        Bundle extras = getArguments();
        // Without a Transaction argument the field stays null, and the block that fills the header
        // and detail list is skipped.
        if (extras != null && extras.containsKey("Transaction")) {
            transaction = extras.getParcelable("Transaction");
        }
        ConstraintLayout rootReceiptLayout = (ConstraintLayout) root.findViewById(R.id.rootReceipt);
        shareButton = (FloatingActionButton) root.findViewById(R.id.fabShareReceipt);
        closeButton = (FloatingActionButton) root.findViewById(R.id.fabCloseReceipt);
        printButton = (FloatingActionButton) root.findViewById(R.id.fabPrintReceipt);
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        subtitleView = (TextView) root.findViewById(R.id.tvSubtitle);
        dateView = (TextView) root.findViewById(R.id.tvDate);
        timeView = (TextView) root.findViewById(R.id.tvTime);
        amountView = (TextView) root.findViewById(R.id.tvAmount);
        billDetailsList = (RecyclerView) root.findViewById(R.id.rvBillDetails);
        scrollView = (NestedScrollView) root.findViewById(R.id.nsvBillDetails);
        LinearLayout llReceipt = (LinearLayout) root.findViewById(R.id.llReceipt);
        whatsAppButton = (FloatingActionButton) root.findViewById(R.id.fabShareToWhatsApp);
        // The list does not scroll by itself; the enclosing NestedScrollView scrolls it together
        // with the header.
        billDetailsList.setNestedScrollingEnabled(false);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first child's full width and height are passed, so the capture covers the
                // whole receipt content and not just the visible part.
                Bitmap bitmap = ReceiptDialog
                        .createBitmapFromView(scrollView, scrollView.getChildAt(initialValue).getWidth(),
                                scrollView.getChildAt(initialValue).getHeight());
                try {
                    // The image is always written under the same name in the external cache
                    // directory, replacing the previous receipt.
                    File file = new File(context.getExternalCacheDir(), "transreceipt.png");

                    FileOutputStream fOut = new FileOutputStream(file);

                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();

                    file.setReadable(true, false);

                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared for this app. Otherwise getUriForFile throws and the
                    // catch below only logs it.
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                                    file));

                    intent.setType("image/png");

                    startActivity(Intent.createChooser(intent, "Share image via"));
                    // The receipt closes once the chooser has been started. On any failure above,
                    // it stays open.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. The dashboard activity is then looked up by class
                // name and started in a cleared task, so Back does not return here. If the class
                // is missing, only the stack trace is printed.
                dismiss();
                try {
                    Intent dash = new Intent(getActivity(),
                            Class.forName("in.lorvitor.app.activity.DashboardScreen"));
                    dash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(dash);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Transaction mtransaction = transaction;
                new CredentialsHolder(context);
                // A holder is built with the context before the static profile lookup. The
                // profile's businessName heads the printout, falling back to the app_name string
                // when it is null.
                UserProfile userProfile = CredentialsHolder.getUserProfile();
                ArrayList<ResponseHolder> list = new ArrayList<>();
                String userName = userProfile.businessName;
                if (userName == null) {
                    userName = getContext().getString(com.razorpay.R.string.app_name);
                }
                ResponseHolder titleHolder = new ResponseHolder();
                String printerTag = PrinterManager.TAG;
                // Every printed element uses code 1 and flagTwo 3. Only this title line uses
                // flagOne 8; all the others use 0.
                titleHolder.label = centerText(userName, 32);
                titleHolder.code = 1;
                titleHolder.flagOne = 8;
                titleHolder.flagTwo = 3;
                ResponseHolder subtitleHolder = new ResponseHolder();
                subtitleHolder.label = centerText("AADHAR_PAY", 32);
                subtitleHolder.code = 1;
                subtitleHolder.flagOne = 0;
                subtitleHolder.flagTwo = 3;
                ResponseHolder dividerHolder = new ResponseHolder();
                // This single divider object is added to the print list four times, once between
                // each section.
                dividerHolder.label = "------------------------------\n";
                dividerHolder.code = 1;
                dividerHolder.flagOne = 0;
                dividerHolder.flagTwo = 3;
                ResponseHolder beneDetailsHolder = new ResponseHolder();
                // Missing text fields are printed as "NA", so formatLine always receives a string.
                String txnid = mtransaction.txnId;
                //for sanity check
                if (txnid == null) {
                    txnid = "NA";
                }
                StringBuilder beneDetails = new StringBuilder("");
                beneDetails.append(formatLine("Txn ID", txnid, 32));
                //for sanity check
                String bankName = mtransaction.bankName;
                if (bankName == null) {
                    bankName = "NA";
                }
                beneDetails.append(formatLine("Bank Name", bankName, 32));
                //for sanity check
                String mobileNumber = mtransaction.mobileNumber;
                if (mobileNumber == null) {
                    mobileNumber = "NA";
                }
                beneDetails.append(formatLine("Mobile No", mobileNumber, 32));
                //for sanity check
                String rrn = mtransaction.rrn;
                if (rrn == null) {
                    rrn = "NA";
                }
                beneDetails.append(formatLine("RRN", rrn, 32));
                //for sanity check
                String aadhaar = mtransaction.aadhaarNumber;
                if (aadhaar == null) {
                    aadhaar = "NA";
                }
                beneDetails.append(formatLine("Aadhaar Number", aadhaar, 32));
                //for sanity check
                String currentBalance = String.valueOf(mtransaction.currentBalance);
                if (currentBalance == null) {
                    currentBalance = "NA";
                }
                beneDetails.append(formatLine("Current Balance", currentBalance, 32));
                beneDetailsHolder.label = beneDetails.toString();
                beneDetailsHolder.code = 1;
                beneDetailsHolder.flagOne = 0;
                beneDetailsHolder.flagTwo = 3;
                ResponseHolder dateHolder = null;
                ResponseHolder amountHolder = new ResponseHolder();
                String Rs = "Rs.";
                // The amount is printed as "Rs." followed by its String.valueOf form.
                Rs += String.valueOf(mtransaction.amount);
                amountHolder.label = formatLine("Amount", Rs, 32);
                amountHolder.code = 1;
                amountHolder.flagOne = 0;
                amountHolder.flagTwo = 3;
                // Print order is title, the date-time line if known, divider, subtitle, divider,
                // details, divider, amount, divider.
                list.add(titleHolder);
                if (mtransaction.dateTime != null) {
                    dateHolder = new ResponseHolder();
                    // dateTime is trimmed and split on spaces. The first piece goes on the left
                    // and the second on the right, so there must be a space between date and time.
                    dateHolder.label = formatLine(mtransaction.dateTime.trim().split(" ")[0],
                            mtransaction.dateTime.trim().split(" ")[1], 32);
                    dateHolder.code = 1;
                    dateHolder.flagOne = 0;
                    dateHolder.flagTwo = 3;
                    list.add(dateHolder);
                }
                list.add(dividerHolder);
                list.add(subtitleHolder);
                list.add(dividerHolder);
                list.add(beneDetailsHolder);
                list.add(dividerHolder);
                list.add(amountHolder);
                list.add(dividerHolder);
                Log.e(tag, "printReceipt: Init");
                // The printer manager is shared through its static instance and created on first
                // use. A new connection is attached on every print.
                if (PrinterManager.instance == null) {
                    PrinterManager.instance = new PrinterManager();
                }

                Log.e(PrinterManager.TAG, "init: ");

                if (PrinterManager.instance != null) {
                    Log.e(PrinterManager.TAG, "printerUtils: NOT NULL");
                    PrinterManager.instance.connection =
                            new PrinterConnection(new PrinterDiscoveryListener(PrinterManager.instance));
                    ArrayList<String> devices = PrinterManager.instance.connection.discoverDevices();
                    Log.e(PrinterManager.TAG, "init: " + devices.toString());

                    // Only the first discovered device is tried. It is connected and recorded as
                    // connectedAddress, the lines are printed at 32 characters, and then a
                    // PrinterDelayedAction is posted 800 ms later on a Handler.
                    if (devices.size() > 0) {
                        try {
                            Log.e(PrinterManager.TAG, "onDiscoveryComplete: " + devices.get(0));
                            PrinterManager.instance.connection.connect(devices.get(0));
                            PrinterManager.instance.connectedAddress =
                                    PrinterManager.instance.connection.getConnectedDevice();
                            Toast.makeText(context, "Connected with " + devices.get(0), Toast.LENGTH_SHORT).show();
                            PrinterManager.instance.printList(context, 32, list);
                            new Handler().postDelayed(new PrinterDelayedAction(PrinterManager.instance), 800);

                        } catch (IOException e) {
                            Log.e(PrinterManager.TAG, "Exception: ");
                            // The IOException message chooses the toast: device unreachable or
                            // held by another device, already connected, or a generic failure.
                            if (e.getMessage().contains("Service discovery failed")) {
                                Toast.makeText(context,
                                        "Not Connected\n" + devices.get(0) + " is unreachable or off otherwise it is connected with other device",
                                        Toast.LENGTH_LONG).show();
                            } else if (e.getMessage().contains("Device or resource busy")) {
                                Toast.makeText(context, "the device is already connected", Toast.LENGTH_LONG)
                                        .show();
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

        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The receipt closes first, then a non-cancelable prompt prefilled with the
                // customer's mobile number is built. The prompt is shown only while the host
                // activity is not finishing.
                dismiss();
                String customerMobileNumber = transaction.mobileNumber;
                View dialogView = LayoutInflater.from(context).inflate(R.layout.whats_app_call_dialog, null);
                Button shareDialogButton =
                        (MaterialButton) dialogView.findViewById(R.id.btnShareWhatsAppMobNoShareDialog);
                Button cancelDialogButton =
                        (MaterialButton) dialogView.findViewById(R.id.btnShareWhatsAppMobNoCancelDialog);
                TextInputEditText mobileInput = (TextInputEditText) dialogView.findViewById(R.id.etShareWhatsAppMobNo);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(dialogView);
                builder.setCancelable(false);
                AlertDialog shareDialog = builder.create();
                UiHelper.setWindowColorAndText(Color.TRANSPARENT, shareDialog.getWindow(), mobileInput, customerMobileNumber);
                if (!((Activity) context).isFinishing()) {
                    shareDialog.show();
                }
                // Listeners are set after the show check, so they are attached even when the
                // prompt was not shown. The confirm listener also receives the scroll view holding
                // the receipt.
                shareDialogButton.setOnClickListener(
                        new WhatsAppShareListener(ReceiptDialog.this, mobileInput, shareDialog, context,
                                scrollView));
                cancelDialogButton.setOnClickListener(new WhatsAppCancelClickListener(ReceiptDialog.this, shareDialog));

            }
        });

        // The header and detail list are filled only when there is a transaction. A null dateTime
        // blanks the date and time fields instead of splitting.
        if (transaction != null) {
            titleView.setText("Trn ID : " + transaction.txnId);
            subtitleView.setVisibility(View.VISIBLE);
            if (transaction.dateTime != null) {
                // This is the same split as the printout: the text before the first space is the
                // date and the next piece is the time.
                dateView.setText(transaction.dateTime.trim().split(" ")[0]);
                timeView.setText(transaction.dateTime.trim().split(" ")[1]);
            } else {
                dateView.setText("");
                timeView.setText("");
            }
            amountView.setText(String.valueOf(transaction.amount));
            billDetailsList.setHasFixedSize(true);
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            billDetailsList.setLayoutManager(layoutManager);
            billDetailsList.setItemAnimator(new DefaultItemAnimator());
            // Rows appear only for a non-null bank, mobile number, RRN and aadhaarNumber, in that
            // order. The balance row is always added last.
            ArrayList<ReceiptItem> billItems = new ArrayList<>();
            if (transaction.bankName != null) {
                ReceiptItem item = new ReceiptItem();
                item.title = "Bank";
                item.value = transaction.bankName;
                billItems.add(item);
            }
            if (transaction.mobileNumber != null) {
                ReceiptItem item = new ReceiptItem();
                item.title = "Mobile Number";
                item.value = transaction.mobileNumber;
                billItems.add(item);
            }
            if (transaction.rrn != null) {
                ReceiptItem item = new ReceiptItem();
                item.title = "Bank RRN";
                item.value = transaction.rrn;
                billItems.add(item);
            }
            if (transaction.aadhaarNumber != null) {
                ReceiptItem item = new ReceiptItem();
                item.title = "Aadhaar Number";
                item.value = transaction.aadhaarNumber;
                billItems.add(item);
            }
            ReceiptItem balanceItem = new ReceiptItem();
            balanceItem.title = "Current Balance";
            balanceItem.value = String.valueOf(transaction.currentBalance) != null
                    ? String.valueOf(transaction.currentBalance) : "NA";
            billItems.add(balanceItem);
            billAdapter = new ReceiptItemAdapter(context, billItems);
            billDetailsList.setAdapter(billAdapter);
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e(tag, "onDismiss:");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // getDialog is null when the fragment is not shown as a dialog. Otherwise the window
            // fills the screen and uses the slide animation.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }
}
