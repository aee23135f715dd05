/*
 * Shows a full-screen transaction receipt built from a TransactionModel passed in the
 * "Transaction" argument. Four buttons act on it: share the rendered receipt as a PNG, close,
 * print through PrinterManager, and open a phone-number share dialog. formatRow and padCenter lay
 * out fixed-width text lines for printing, and formatReceiptLine exposes formatRow to UiHelper's
 * receipt helpers through ReceiptLineFormatter. getBusinessName supplies the business name for
 * both the printed header and the on-screen detail list.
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
import android.view.WindowManager;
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import app.adapter.DetailAdapter;
import app.db.LocalStore;
import app.model.DetailItem;
import app.model.PrintLine;
import app.model.TransactionModel;
import app.response.PreferenceStore;
import app.response.PrinterManager;
import app.response.ResponseParser;
import app.ui.util.ReceiptLineFormatter;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class ReceiptFragment
		extends DialogFragment implements ReceiptLineFormatter {

	public int operationCount = 0;
	public ArrayList<ContentProviderOperation> pendingOperations = new ArrayList<>();

	public String tag = ReceiptFragment3.class.getSimpleName();

	public static final int REQUEST_CODE = 0;
	public FloatingActionButton shareFab;
	public FloatingActionButton closeFab;
	public FloatingActionButton printFab;
	public FloatingActionButton whatsAppFab;

	public TextView titleText;
	public TextView subtitleText;
	public TextView dateText;
	public TextView balanceText;
	public TextView tidText;
	public TextView tranTypeText;
	public TextView amountText;
	public TextView tranStatusText;
	public TextView statusText;
	public TextView rrnText;
	public NestedScrollView billScrollView;
	public RecyclerView billDetailsList;

	public DetailAdapter billAdapter;
	/**
	 * Set only in onCreateView, and only when the arguments hold "Transaction". The print and
	 * phone-share handlers read its fields without a null check, so both rely on it being set.
	 */
	public TransactionModel transaction;
	/**
	 * Assigned from getActivity() in onCreate, which runs before onCreateView. The click handlers
	 * and getBusinessName use it, and the phone-share handler casts it to Activity.
	 */
	public Context context;

	/**
	 * Renders a view off-screen into an ARGB_8888 bitmap. With a positive width and height the
	 * view is first measured at exactly that size; otherwise its last measurement is reused. It is
	 * then laid out at the origin, and its background is drawn before its content. At 720 x 2400
	 * the bitmap takes 720*2400*4 = 6,912,000 bytes.
	 */
	public static Bitmap createBitmapFromView(View view, int width, int height) {
		android.util.Log.e("Bitmap", "createBitmapFromView: " + width + " x " + height);
		// With zero or negative sizes the measure step is skipped. A view that was never measured
		// then reports 0 x 0, a size Bitmap.createBitmap rejects.
		if (width > 0 && height > 0) {
			view.measure(
					View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		}
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		//Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Log.e("Bitmap", "createBitmapFromView: " + view.getMeasuredWidth() + " x " + view.getMeasuredHeight());
		//Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		//Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			//has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		// draw the view on the canvas
		view.draw(canvas);
		//return the bitmap
		return returnedBitmap;
	}

	/**
	 * Builds one fixed-width line with the key at the left and the value at the right, filled with
	 * spaces so the text is exactly displayLength characters before the newline. For example,
	 * "Amount" (6) and "Rs.150.0" (8) at width 32 get 32-14 = 18 spaces. A null key or value
	 * throws from length().
	 */
	public final String formatRow(String key, String value, int displayLength){
		String keyValueRow;
		int keyLength = key.length();
		int valueLength = value.length();
		int totalLength = keyLength + valueLength;
		int remainingSpace = displayLength - totalLength;
		// At least two spaces of gap are required. If key plus value reach displayLength-1 or
		// more, e.g. 20+11 = 31 at width 32 leaving 1, the key and value go on separate lines
		// without truncation.
		if (remainingSpace >=2 ) {
			StringBuffer rowBuffer = new StringBuffer();
			for (int i=1;i<=remainingSpace;i++){
				rowBuffer.append(" ");
			}
			keyValueRow = key + rowBuffer + value + "\n";
		} else {
			keyValueRow = UiHelper.concatFourStrings(key, "\n", value, "\n");
		}
		return keyValueRow;
	}

	/**
	 * Centres content in size columns and pads both sides, so short text becomes exactly size
	 * characters plus a newline. Odd leftover space goes to the right: "ABC" at 32 leaves 29,
	 * giving 14 spaces before and 15 after. Text of length size or more is returned unchanged with
	 * a newline, not cut.
	 */
	public final String padCenter(String content, int size){
		String dsplRec = content;
		int strLength = content.length();
		if(strLength < size){
			int strRemLn = (size - strLength);
			int stsRemLn = (strRemLn/2);
			int enRem = (strRemLn - stsRemLn);
			StringBuffer strSpBx = new StringBuffer();
			StringBuffer enSpBx = new StringBuffer();
			for (int i=1;i<=stsRemLn;i++){
				strSpBx.append(" ");
			}
			for (int i=1;i<=enRem;i++){
				enSpBx.append(" ");
			}
			dsplRec = strSpBx + content + enSpBx + "\n";
		}
		else {
			dsplRec = UiHelper.concatTwoStrings(content, "\n");
		}
		return dsplRec;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The full-screen transparent theme has to be set here because setStyle only affects a
		// dialog that has not yet been created.
		setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Transparent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fingpay_receipt, container, false);
		Bundle bundle = getArguments();
		// Without the "Transaction" argument, transaction stays null, the fields keep their layout
		// defaults and the list gets no adapter. The buttons still get their listeners.
		if(null != bundle && bundle.containsKey("Transaction")) {
			transaction = bundle.getParcelable("Transaction");
		}

		ConstraintLayout receiptContainer = view.findViewById(R.id.rootReceipt);
		shareFab = view.findViewById(R.id.fabShareReceipt);
		closeFab = view.findViewById(R.id.fabCloseReceipt);
		printFab = view.findViewById(R.id.fabPrintReceipt);
		titleText = view.findViewById(R.id.tvTitle);
		subtitleText = view.findViewById(R.id.tvSubtitle);
		dateText = view.findViewById(R.id.tvDate);
		balanceText = view.findViewById(R.id.tvTime);
		TextView merchantText = view.findViewById(R.id.tvMID);
		tidText = view.findViewById(R.id.tvTID);
		TextView batchIdText = view.findViewById(R.id.tvBatchNo);
		TextView invoiceText = view.findViewById(R.id.tvInvoiceNo);
		tranTypeText = view.findViewById(R.id.tvTranType);
		amountText = view.findViewById(R.id.tvAmount);
		tranStatusText = view.findViewById(R.id.tvTranStatus);
		statusText = view.findViewById(R.id.tvStatus);
		TextView authCodeText = view.findViewById(R.id.tvAuthCode);
		rrnText = view.findViewById(R.id.tvRRNNo);
		billDetailsList = view.findViewById(R.id.rvBillDetails);
		billScrollView = view.findViewById(R.id.nsvBillDetails);
		LinearLayout llReceipt = view.findViewById(R.id.llReceipt);

		whatsAppFab = view.findViewById(R.id.fabShareToWhatsApp);

		// Nested scrolling is turned off on the list so the enclosing NestedScrollView handles
		// scrolling for the whole receipt.
		billDetailsList.setNestedScrollingEnabled(false);

		shareFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scroll view is measured at the size of its first child, so the capture
				// covers the full receipt content and not only the visible part. The scroll view
				// must have a child for getChildAt(0) to work.
				Bitmap capturedBitmap = createBitmapFromView(billScrollView, billScrollView.getChildAt(0).getWidth(), billScrollView.getChildAt(0).getHeight());
				try {
					// The image always goes to the same file name in the external cache, so each
					// share replaces the previous image.
					File receiptImageFile = new File(context.getExternalCacheDir(), "transreceipt.png");
					FileOutputStream receiptImageFileFS = new FileOutputStream(receiptImageFile);
					capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, receiptImageFileFS);
					receiptImageFileFS.flush();
					receiptImageFileFS.close();
					receiptImageFile.setReadable(true, false);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The URI comes from FileProvider with the authority packageName +
					// ".provider". That authority must match a provider declared for the app,
					// otherwise getUriForFile throws and the catch below only prints the error.
					Uri bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", receiptImageFile);

					intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
					intent.setType("image/png");
					startActivity(Intent.createChooser(intent, "Share image via"));
					// dismiss runs only after the chooser starts, so an exception above skips it.
					dismiss();
				} catch (Exception ex) {
					ex.printStackTrace();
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
				// Builds the printout as PrintLine objects laid out for 32 columns and passes them
				// to PrinterManager. Date and time are not given an "NA" default like the other
				// fields, so both must be set before formatRow calls length() on them.
				TransactionModel transactionResult = transaction;
				final ArrayList<PrintLine> printLinesCollection = new ArrayList<>();
				PrintLine businessNameLine = new PrintLine();
				PrintLine datetimeLine = new PrintLine();
				PrintLine serviceLine = new PrintLine();
				PrintLine terminalLine = new PrintLine();
				PrintLine breakLine1 = new PrintLine();
				PrintLine ptsLine = new PrintLine();

				String userBusinessCode = getBusinessName();
				// Print Business Name
				businessNameLine.text = padCenter(userBusinessCode, 32);
				businessNameLine.printable = 1;
				businessNameLine.style = 06 + 02;
				businessNameLine.font = 3;

				// DateTime Line
				datetimeLine.text = formatRow(transactionResult.date, transactionResult.time, 32);
				datetimeLine.printable = 1;
				datetimeLine.style = 0;
				datetimeLine.font = 3;

				// Service Line
				String serviceNameToPrint = transactionResult.transactionType;
				// A null service type becomes "", which padCenter turns into a line of 32 spaces.
				if (null == serviceNameToPrint) {
					serviceNameToPrint = "";
				}
				serviceLine.text = padCenter(serviceNameToPrint, 32);
				serviceLine.printable = 1;
				serviceLine.style = 0;
				serviceLine.font = 3;

				// Breakline
				breakLine1.text = "------------------------------\n";
				breakLine1.printable = 1;
				breakLine1.style = 0;
				breakLine1.font = 3;

				StringBuilder terName = new StringBuilder("");
				String txnId = "Txn ID", tidText = "TID", cardNo = "Card Number", cardType = "Card Type",
						mobNoPrint = "Mobile No", rrn = "RRN", tidpV = transactionResult.tid, txnIdpV = transactionResult.txnId,
						rrnpV = transactionResult.rrn, compCodepV = transactionResult.compCode, cardNoPv = transactionResult.cardNumber,
						cardTypePv = transactionResult.cardType, mobNoPV = transactionResult.mobileNumber;
				double amount = transactionResult.amount;

				// Missing values print as "NA", so every label still appears and formatRow never
				// receives null.
				txnIdpV = (null != txnIdpV ? txnIdpV : "NA");
				compCodepV = (null != compCodepV ? compCodepV : "NA");
				cardNoPv = (null != cardNoPv ? cardNoPv : "NA");
				cardTypePv = (null != cardTypePv ? cardTypePv : "NA");
				mobNoPV = (null != mobNoPV ? mobNoPV : "NA");
				tidpV = (null != tidpV ? tidpV : "NA");
				rrnpV = (null != rrnpV ? rrnpV : "NA");

				// Each row is appended through UiHelper with this fragment as the
				// ReceiptLineFormatter at width 32, which leads through formatReceiptLine to
				// formatRow. All seven rows end up in the single terminalLine.
				terName = UiHelper.appendToNewBuilder(UiHelper.appendListenerReceiptResult(ReceiptFragment.this, txnId, txnIdpV, 32, terName));
				terName = UiHelper.appendToNewBuilder(UiHelper.appendListenerReceiptResult(ReceiptFragment.this, "Comp Code", compCodepV, 32, terName));
				terName = UiHelper.appendToNewBuilder(UiHelper.appendListenerReceiptResult(ReceiptFragment.this, cardNo, cardNoPv, 32, terName));
				terName = UiHelper.appendToNewBuilder(UiHelper.appendListenerReceiptResult(ReceiptFragment.this, cardType, cardTypePv, 32, terName));
				terName = UiHelper.appendToNewBuilder(UiHelper.appendListenerReceiptResult(ReceiptFragment.this, mobNoPrint, mobNoPV, 32, terName));
				// Inside this handler the local String tidText hides the TextView field of the
				// same name, so this row uses the "TID" label.
				terName = UiHelper.appendToNewBuilder(UiHelper.appendListenerReceiptResult(ReceiptFragment.this, tidText, tidpV, 32, terName));
				terName = UiHelper.appendToNewBuilder(UiHelper.appendListenerReceiptResult(ReceiptFragment.this, rrn, rrnpV, 32, terName));

				// Terminal Line
				terminalLine.text = terName.toString();
				terminalLine.printable = 1;
				terminalLine.style = 0;
				terminalLine.font = 3;

				// The amount uses Java's default double text: 150 prints as "Rs.150.0" and ten
				// million as "Rs.1.0E7".
				ptsLine.text = formatRow("Amount", UiHelper.appendToNewBuilder("Rs.").append(amount).toString(), 32);
				ptsLine.printable = 1;
				ptsLine.style = 0;
				ptsLine.font = 3;

				// Add elements
				UiHelper.addFourItems(printLinesCollection, businessNameLine, datetimeLine, breakLine1, serviceLine);
				// With the line before and the add below, the lines are passed in this order:
				// business name, date/time, separator, service, separator, terminal block,
				// separator, amount, separator. The same separator object is reused each time.
				UiHelper.addFourItems(printLinesCollection, breakLine1, terminalLine, breakLine1, ptsLine);

				printLinesCollection.add(breakLine1);

				Log.e(tag, "printReceipt: Init");
				// Connecting to the printer and printing are left to PrinterManager's shared
				// instance.
				PrinterManager.getInstance().connectPrinter(context, printLinesCollection);
			}
		});
		whatsAppFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The receipt is dismissed first. The follow-up dialog is built on the activity
				// context, so it does not depend on this fragment's dialog.
				dismiss();
				String mPhoneNo = transaction.mobileNumber;

				Context dContext = context;
				NestedScrollView scrollView = billScrollView;

				View dView = LayoutInflater.from(dContext).inflate(R.layout.whats_app_call_dialog, null);
				MaterialButton btnShareWhatsAppMobNoShareDialog = dView.findViewById(R.id.btnShareWhatsAppMobNoShareDialog);
				MaterialButton btnShareWhatsAppMobNoCancelDialog = dView.findViewById(R.id.btnShareWhatsAppMobNoCancelDialog);
				TextInputEditText etShareWhatsAppMobNo = dView.findViewById(R.id.etShareWhatsAppMobNo);

				AlertDialog.Builder whatsAppBuilder = new AlertDialog.Builder(dContext);
				whatsAppBuilder.setView(dView);
				whatsAppBuilder.setCancelable(false);
				AlertDialog whatsAppDialog = whatsAppBuilder.create();
				UiHelper.setWindowColorAndText(0,
						whatsAppDialog.getWindow(), etShareWhatsAppMobNo, mPhoneNo);

				// The cast requires context to be an Activity, which getActivity() in onCreate
				// provides. The dialog is not shown while that activity is finishing, but the
				// button listeners are still attached.
				if(!((Activity)dContext).isFinishing()) {
					whatsAppDialog.show();
				}

				// The share button gets the number field, the dialog, the context and
				// billScrollView so the share listener can work with the receipt view after this
				// fragment is dismissed.
				btnShareWhatsAppMobNoShareDialog.setOnClickListener(new ReceiptWhatsAppShareClickListener(ReceiptFragment.this, etShareWhatsAppMobNo, whatsAppDialog,
						dContext, scrollView));

				btnShareWhatsAppMobNoCancelDialog.setOnClickListener(new ReceiptWhatsAppCancelClickListener(ReceiptFragment.this, whatsAppDialog));
			}
		});

		// Fields are filled only when a transaction exists. Null strings show as "NA", and the
		// success flag chooses the subtitle, the status text and Approved or Declined.
		if(null != transaction){
			titleText.setText(UiHelper.appendToNewBuilder("Trn ID : ").append(transaction.txnId != null ? transaction.txnId : "NA").toString());
			subtitleText.setVisibility(View.VISIBLE);
			if(transaction.success){
				subtitleText.setText("Your transaction was successful");
				statusText.setText("Success");
				tranStatusText.setText("Approved");
			}
			else{
				subtitleText.setText("Your transaction was failed");
				statusText.setText("Fail");
				tranStatusText.setText("Declined");
			}
			dateText.setText(transaction.date != null ? transaction.date.trim() : "NA");
			// The view held in balanceText is the one found by R.id.tvTime, and it shows the
			// trimmed time.
			balanceText.setText(transaction.time != null ? transaction.time.trim() : "NA");
			tidText.setText(transaction.tid != null ? transaction.tid : "NA");
			tranTypeText.setText(transaction.transactionType != null ? transaction.transactionType : "NA");
			amountText.setText(Double.toString(transaction.amount) != null ? Double.toString(transaction.amount) : "NA");

			billDetailsList.setHasFixedSize(true);

			LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
			billDetailsList.setLayoutManager(layoutManager);

			DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
			billDetailsList.setItemAnimator(defaultItemAnimator);

			Context context = this.context;
			new LocalStore(context).getUser();
			ArrayList<DetailItem> details = new ArrayList<>();
			// Business Name and Comp Code rows are always added, Card Number and Card Type only
			// when they are non-null, then Mobile No. and Balance Amount, so the list has 4 to 6
			// rows. getBusinessName never returns null, so a missing name shows as blank rather
			// than "NA".
			String userBusinessCode = getBusinessName();
			DetailItem item1 = new DetailItem();
			item1.label = "Business Name";
			item1.value = (userBusinessCode != null ? userBusinessCode : "NA");
			details.add(item1);
			DetailItem item2 = new DetailItem();
			item2.label = "Comp Code";
			item2.value = (transaction.compCode != null ? transaction.compCode : "NA");
			details.add(item2);
			if(transaction.cardNumber != null) {
				DetailItem item3 = new DetailItem();
				item3.label = "Card Number";
				item3.value = transaction.cardNumber;
				details.add(item3);
			}
			if(transaction.cardType != null) {
				DetailItem item4 = new DetailItem();
				item4.label = "Card Type";
				item4.value = transaction.cardType;
				details.add(item4);
			}
			DetailItem item3 = new DetailItem();
			item3.label = "Mobile No.";
			item3.value = (transaction.mobileNumber != null ? transaction.mobileNumber : "NA");
			details.add(item3);
			DetailItem item4 = new DetailItem();
			item4.label = "Balance Amount";
			// The balance is shown as a Java double string, e.g. 250.5 shows "250.5" and 0 shows
			// "0.0".
			item4.value = (Double.toString(transaction.balanceAmount) != null ? Double.toString(transaction.balanceAmount) : "NA");
			details.add(item4);


			billAdapter = new DetailAdapter(context, details);
			billDetailsList.setAdapter(billAdapter);


			rrnText.setText(UiHelper.appendToNewBuilder("RRN : ").append(transaction.rrn != null ? transaction.rrn : "NA").toString());
		}
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Log.e(tag, "onDismiss:");
	}

    /**
     * Reads the stored service-access string, extracts its action-data JSON through ResponseParser
     * and returns the business_name value. It returns "" when nothing is stored, the key is absent
     * or parsing throws; the exception is only printed.
     */
    public final String getBusinessName() {
        String userBusinessCode = "";
        try{
            PreferenceStore mSettings = new PreferenceStore(context);
            String mCode = PreferenceStore.getUserServiceAccess();
            if (null != mCode && !mCode.isEmpty()) {
                mCode = ResponseParser.parseActionDataJson(mCode);
                JSONObject mCodeJson = new JSONObject(mCode);
                if(mCodeJson.has("business_name")) {
                    userBusinessCode = mCodeJson.getString("business_name");
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return userBusinessCode;
    }

    @Override
	public void onStart() {
		super.onStart();
		// getDialog() may be null. When present, its window fills the screen both
		// ways with the slide animation, on every start.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
		}
	}

    /**
     * The receipt line format UiHelper's receipt helpers append: label and value on one line.
     */
    @Override
    public String formatReceiptLine(String key, String value, int flag) {
        // The int argument is used as the display width, so UiHelper's callers get formatRow's
        // two-space rule and line-splitting behaviour.
        return formatRow(key, value, flag);
    }
}
