/*
 * Shows a full-screen, transparent dialog receipt for a saving-account opening, filled from the
 * first TransactionRecord in the "Transaction" parcelable list argument, with close, print and
 * share buttons. onCreateView binds the views, wires the buttons and copies each record field into
 * its text view, showing "NA" for null, empty or literal "null" values. Printing builds a list of
 * PrintLine objects laid out for 32 columns by centerText and alignLeftRight and passes it to
 * PrinterManager. formatReceiptLine lets UiHelper's row helpers reuse alignLeftRight. Sharing
 * dismisses this dialog and opens a separate AlertDialog prefilled with the record's mobile
 * number.
 */
package app.ui.listeners2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

import app.db.LocalStore;
import app.model.PrintLine;
import app.model.TransactionRecord;
import app.response.PrinterManager;
import app.ui.util.ReceiptLineFormatter;
import app.ui.util.UiHelper;

import java.util.ArrayList;

public class SavingAccountReceiptFragment extends DialogFragment implements ReceiptLineFormatter {
	public String tag = SavingAccountReceiptFragment.class.getSimpleName();
	public Context context;
	public FloatingActionButton closeButton, printButton, shareButton;
	public TextView titleText, subtitleText;
	public NestedScrollView billDetailsScroll;
	
	public AppCompatTextView customerNameText, mobileText, customerIdText, accountNumberText, ifscCodeText, branchCodeText, branchNameText, statusText, partnerReferenceText, descriptionText, dateText;
	
	/**
	 * This list is read from the arguments in onCreateView, and only element 0 is displayed,
	 * printed or shared. It stays null when no "Transaction" key was passed, and in that case the
	 * text views keep their layout text.
	 */
	public ArrayList<TransactionRecord> transactions;
	public ArrayList<ContentProviderOperation> printOperations = new ArrayList<>();
	/**
	 * This value is taken once at construction, while the list is still empty, so it starts at 0
	 * and does not follow later changes to the list.
	 */
	public int operationCount = printOperations.size();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is cached here. The button listeners use this field, and the share path
		// casts it to Activity.
		context = getActivity();
		// setStyle must run here, before the dialog is created, for the full-screen transparent
		// theme to apply.
		setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Transparent);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_saving_account_receipt, container, false);
		
		Bundle bundle = getArguments();
		// Without arguments, transactions stays null and the detail block below is skipped.
		if (bundle != null) {
			// fetch the data from bundle using
			// getArguments().containsKey("key")
			if (getArguments().containsKey("Transaction"))
				transactions = getArguments().getParcelableArrayList("Transaction");
		}
		ConstraintLayout rootLayout = fragmentView.findViewById(R.id.rootReceipt);
		closeButton = fragmentView.findViewById(R.id.fabCloseReceipt);
		printButton = fragmentView.findViewById(R.id.fabPrintReceipt);
		titleText = fragmentView.findViewById(R.id.tvTitle);
		subtitleText = fragmentView.findViewById(R.id.tvSubtitle);
		billDetailsScroll = fragmentView.findViewById(R.id.nsvBillDetails);
		LinearLayout llResult = fragmentView.findViewById(R.id.llReceipt);
		
		customerNameText = fragmentView.findViewById(R.id.tvCustomerName);
		mobileText = fragmentView.findViewById(R.id.tvMobileNo);
		customerIdText = fragmentView.findViewById(R.id.tvCustomerId);
		accountNumberText = fragmentView.findViewById(R.id.tvAccountNumber);
		ifscCodeText = fragmentView.findViewById(R.id.tvIfscCode);
		branchCodeText = fragmentView.findViewById(R.id.tvBranchCode);
		branchNameText = fragmentView.findViewById(R.id.tvBranchName);
		statusText = fragmentView.findViewById(R.id.tvStatus);
		partnerReferenceText = fragmentView.findViewById(R.id.tvPartnerReferenceId);
		descriptionText = fragmentView.findViewById(R.id.tvDescription);
		dateText = fragmentView.findViewById(R.id.tvDate);
		
		shareButton = fragmentView.findViewById(R.id.fabShareToWhatsApp);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		printButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The current list is passed as is, and printReceipt reads element 0 from it
				// directly.
				printReceipt(context, transactions);
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The receipt dialog is dismissed first. The share dialog is then built on the
				// cached activity context and receives billDetailsScroll, captured just below, for
				// its share listener.
				dismiss();
				String mobileNo = transactions.get(0).mobileNo;
				Context context = SavingAccountReceiptFragment.this.context;
				NestedScrollView scrollView = billDetailsScroll;
				LayoutInflater inflater = LayoutInflater.from(context);
				@SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.whats_app_call_dialog, null);
				final MaterialButton shareMaterialButton = dialogView.findViewById(R.id.btnShareWhatsAppMobNoShareDialog);
				final MaterialButton cancelMaterialButton = dialogView.findViewById(R.id.btnShareWhatsAppMobNoCancelDialog);
				final TextInputEditText mobileNoEditText = dialogView.findViewById(R.id.etShareWhatsAppMobNo);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setView(dialogView);
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				UiHelper.setWindowColorAndText(0, dialog.getWindow(), mobileNoEditText, mobileNo);
				// The dialog is shown only while the activity is not finishing, because showing a
				// window on a finishing activity can fail with a bad-token error.
				if (!((Activity) context).isFinishing())
					dialog.show();
				// Both listeners receive the same AlertDialog instance, and they are attached
				// after show().
				shareMaterialButton.setOnClickListener(new WhatsAppShareClickListener(SavingAccountReceiptFragment.this, mobileNoEditText, dialog, context, scrollView));
				cancelMaterialButton.setOnClickListener(new ShareDialogCancelClickListener(SavingAccountReceiptFragment.this, dialog));
			}
		});
		
		// The title shows the transaction id, or NA when it is null. Each detail field below shows
		// its value only when it is non-empty and not the literal text "null". For example, a
		// branchName of "null" or "" shows NA, while "Main" shows Main.
		if (transactions != null) {
			titleText.setText("Trn ID : " + (transactions.get(0).transactionId != null ? transactions.get(0).transactionId : "NA"));
			// The subtitle is revealed only when there is a record to describe.
			subtitleText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(transactions.get(0).customerName) && !transactions.get(0).customerName.equalsIgnoreCase("null")) {
				customerNameText.setText(transactions.get(0).customerName != null ? transactions.get(0).customerName : "NA");
			} else {
				customerNameText.setText("NA");
			}
			if (!TextUtils.isEmpty(transactions.get(0).mobileNo) && !transactions.get(0).mobileNo.equalsIgnoreCase("null")) {
				mobileText.setText(transactions.get(0).mobileNo != null ? transactions.get(0).mobileNo : "NA");
			} else {
				mobileText.setText("NA");
			}
			if (!TextUtils.isEmpty(transactions.get(0).customerId) && !transactions.get(0).customerId.equalsIgnoreCase("null")) {
				customerIdText.setText(transactions.get(0).customerId != null ? transactions.get(0).customerId : "NA");
			} else {
				customerIdText.setText("NA");
			}
			if (!TextUtils.isEmpty(transactions.get(0).accountNumber) && !transactions.get(0).accountNumber.equalsIgnoreCase("null")) {
				accountNumberText.setText(transactions.get(0).accountNumber != null ? transactions.get(0).accountNumber : "NA");
			} else {
				accountNumberText.setText("NA");
			}
			if (!TextUtils.isEmpty(transactions.get(0).ifscCode) && !transactions.get(0).ifscCode.equalsIgnoreCase("null")) {
				ifscCodeText.setText(transactions.get(0).ifscCode != null ? transactions.get(0).ifscCode : "NA");
			} else {
				ifscCodeText.setText("NA");
			}
			if (!TextUtils.isEmpty(transactions.get(0).branchCode) && !transactions.get(0).branchCode.equalsIgnoreCase("null")) {
				branchCodeText.setText(transactions.get(0).branchCode != null ? transactions.get(0).branchCode : "NA");
			} else {
				branchCodeText.setText("NA");
			}
			if (!TextUtils.isEmpty(transactions.get(0).branchName) && !transactions.get(0).branchName.equalsIgnoreCase("null")) {
				branchNameText.setText(transactions.get(0).branchName != null ? transactions.get(0).branchName : "NA");
			} else {
				branchNameText.setText("NA");
			}
			if (!TextUtils.isEmpty(transactions.get(0).status) && !transactions.get(0).status.equalsIgnoreCase("null")) {
				statusText.setText(transactions.get(0).status != null ? transactions.get(0).status : "NA");
			} else {
				statusText.setText("NA");
			}
			// The partner reference row shows the transaction id, the same value that appears in
			// the title.
			if (!TextUtils.isEmpty(transactions.get(0).transactionId) && !transactions.get(0).transactionId.equalsIgnoreCase("null")) {
				partnerReferenceText.setText(transactions.get(0).transactionId != null ? transactions.get(0).transactionId : "NA");
			} else {
				partnerReferenceText.setText("NA");
			}
			if (!TextUtils.isEmpty(transactions.get(0).description) && !transactions.get(0).description.equalsIgnoreCase("null")) {
				descriptionText.setText(transactions.get(0).description != null ? transactions.get(0).description : "NA");
			} else {
				descriptionText.setText("NA");
			}
			if (!TextUtils.isEmpty(transactions.get(0).date) && !transactions.get(0).date.equalsIgnoreCase("null")) {
				dateText.setText(transactions.get(0).date != null ? transactions.get(0).date : "NA");
			} else {
				dateText.setText("NA");
			}
		}
		return fragmentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// getDialog() is null when the fragment is not shown as a dialog, so the window is resized
		// only when a dialog exists. This happens in onStart because the window is ready by then.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
		}
	}
	
	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		Log.e(tag, "onDismiss:");
	}
	
	/**
	 * Lays the view out at the given size and draws it, background first, into a new ARGB_8888
	 * bitmap. If width or height is 0 or less, the view is not measured here and keeps its current
	 * measured size. Bitmap.createBitmap throws when that size is 0, so the view must already be
	 * measured or a positive size must be passed.
	 */
	public static Bitmap viewToBitmap(final View view, final int width, final int height) {
		Log.e("Bitmap", "createBitmapFromView: " + width + " x " + height);
		if (width > 0 && height > 0)
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Log.e("Bitmap", "createBitmapFromView: " + view.getMeasuredWidth() + " x " + view.getMeasuredHeight());
		Canvas c = new Canvas(bitmap);
		Drawable drawable = view.getBackground();
		if (drawable != null)
			drawable.draw(c);
		view.draw(c);
		return bitmap;
	}
	
	/**
	 * Builds the receipt as PrintLine objects in print order, every text laid out for 32 columns,
	 * and passes them to PrinterManager. The first record's date prints on the left and its time
	 * part, after a space, on the right when present.
	 */
	private void printReceipt(Context context, ArrayList<TransactionRecord> transactionRecordArrayList) {
		ArrayList<PrintLine> printerData = new ArrayList<>();
		// The header text is the stored user's business name.
		String title = new LocalStore(context).getUser().businessName;
		// A null business name falls back to an app_name string resource.
		String businessName = title == null ? getContext().getString(com.razorpay.R.string.app_name) : title;
		
		PrintLine businessNameLine = new PrintLine();
		// printable 1 and font 3 are set on every line in this method. style 8 appears only on
		// this header, and every other line uses 0.
		businessNameLine.text = centerText(businessName, 32);
		businessNameLine.printable = 1;
		businessNameLine.style = 8;
		businessNameLine.font = 3;
		
		PrintLine dateTimeLine = new PrintLine();
		// The date is trimmed and split on spaces, so the first part prints on the left and the
		// second on the right. For example, a 10-character date and an 8-character time leave 32 −
		// 18 = 14 spaces between them. A date with no space leaves the right side empty, and a
		// null date prints NA alone.
		String[] dateParts = (transactionRecordArrayList.get(0).date != null ? transactionRecordArrayList.get(0).date.trim() : "NA").split(" ");
		dateTimeLine.text = alignLeftRight(dateParts[0], dateParts.length > 1 ? dateParts[1] : "", 32);
		dateTimeLine.printable = 1;
		dateTimeLine.style = 0;
		dateTimeLine.font = 3;
		
		PrintLine accountTypeLine = new PrintLine();
		accountTypeLine.text = centerText("Saving Account", 32);
		accountTypeLine.printable = 1;
		accountTypeLine.style = 0;
		accountTypeLine.font = 3;

		PrintLine bankNameLine = new PrintLine();
		bankNameLine.text = centerText("NSDL Payments Bank", 32);
		bankNameLine.printable = 1;
		bankNameLine.style = 0;
		bankNameLine.font = 3;

		PrintLine confirmationLine = new PrintLine();
		confirmationLine.text = centerText("Account Opening Confirmation", 32);
		confirmationLine.printable = 1;
		confirmationLine.style = 0;
		confirmationLine.font = 3;
		
		PrintLine dividerLine = new PrintLine();
		dividerLine.text = "------------------------------\n";
		dividerLine.printable = 1;
		dividerLine.style = 0;
		dividerLine.font = 3;

		// Each detail row is appended to the text collected so far
		StringBuilder builder = UiHelper.appendToNewBuilder("");
		// Each row passes this fragment and the previous builder to UiHelper, and the returned
		// text is wrapped in a new builder for the next row. The twelve rows therefore build up in
		// this order, ending in details.
		StringBuilder builder1 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Txn ID", transactionRecordArrayList.get(0).transactionId != null ? transactionRecordArrayList.get(0).transactionId : "NA", 32, builder));
		StringBuilder builder2 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Customer Name", transactionRecordArrayList.get(0).customerName != null ? transactionRecordArrayList.get(0).customerName : "NA", 32, builder1));
		StringBuilder builder3 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Customer Mobile Number", transactionRecordArrayList.get(0).mobileNo != null ? transactionRecordArrayList.get(0).mobileNo : "NA", 32, builder2));
		StringBuilder builder4 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Customer Id", transactionRecordArrayList.get(0).customerId != null ? transactionRecordArrayList.get(0).customerId : "NA", 32, builder3));
		StringBuilder builder5 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Account Number", transactionRecordArrayList.get(0).accountNumber != null ? transactionRecordArrayList.get(0).accountNumber : "NA", 32, builder4));
		StringBuilder builder6 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "IFSC Code", transactionRecordArrayList.get(0).ifscCode != null ? transactionRecordArrayList.get(0).ifscCode : "NA", 32, builder5));
		StringBuilder builder7 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Branch Code", transactionRecordArrayList.get(0).branchCode != null ? transactionRecordArrayList.get(0).branchCode : "NA", 32, builder6));
		StringBuilder builder8 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Branch Name", transactionRecordArrayList.get(0).branchName != null ? transactionRecordArrayList.get(0).branchName : "NA", 32, builder7));
		StringBuilder builder9 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Status", transactionRecordArrayList.get(0).status != null ? transactionRecordArrayList.get(0).status : "NA", 32, builder8));
		// The Partner Reference Id row prints the transaction id again, which matches the
		// on-screen receipt.
		StringBuilder builder10 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Partner Reference Id", transactionRecordArrayList.get(0).transactionId != null ? transactionRecordArrayList.get(0).transactionId : "NA", 32, builder9));
		StringBuilder builder11 = UiHelper.appendToNewBuilder(UiHelper.appendSavingAccountResult(this, "Description", transactionRecordArrayList.get(0).description != null ? transactionRecordArrayList.get(0).description : "NA", 32, builder10));
		// The last row is kept as a String, which ends the chain and gives the text of the single
		// details line.
		String details = UiHelper.appendSavingAccountResult(this, "Date", transactionRecordArrayList.get(0).date != null ? transactionRecordArrayList.get(0).date : "NA", 32, builder11);
		
		PrintLine detailsLine = new PrintLine();
		detailsLine.text = details;
		detailsLine.printable = 1;
		detailsLine.style = 0;
		detailsLine.font = 3;

		// Printed order is header, date/time, rule, "Saving Account", rule, bank name,
		// confirmation, rule, details, rule. The same dividerLine object is added at every rule
		// position.
		UiHelper.addAll(printerData, businessNameLine, dateTimeLine, dividerLine, accountTypeLine);
		UiHelper.addAll(printerData, dividerLine, bankNameLine, confirmationLine, dividerLine);
		printerData.add(detailsLine);
		printerData.add(dividerLine);
		Log.e(tag, "printReceipt: Init");
		// Connecting to the printer and printing are left to the PrinterManager singleton, which
		// receives the finished list.
		PrinterManager.getInstance().connectPrinter(context, printerData);
	}
	
	/**
	 * Pads the text with spaces to center it in charLength columns and adds a newline. When the
	 * padding is odd, the extra space goes on the right. For example, "Saving Account" (14
	 * characters) in 32 columns leaves 18 spaces, 9 on each side, and a 15-character name leaves
	 * 17, with 8 on the left and 9 on the right. Text at or over charLength is returned uncut,
	 * followed only by a newline.
	 */
	public final String centerText(final String text, int charLength) {
		int textLength = text.length();
		
		if (textLength < charLength) {
			String newText = text;
			int countSpace = charLength - textLength;
			int firstHalf = countSpace / 2;
			int secondHalf = countSpace - firstHalf;
			StringBuffer space1 = new StringBuffer();
			for (int i = 1; i <= firstHalf; i++)
				space1.append(" ");
			StringBuffer space2 = new StringBuffer();
			for (int i = 1; i <= secondHalf; i++)
				space2.append(" ");
			newText = space1 + newText + space2 + "\n";
			return newText;
		} else {
			return UiHelper.concatTwoStrings(text, "\n");
		}
	}
	
	/**
	 * Places text1 at the left edge and text2 at the right edge of charLength columns, then adds a
	 * newline. The gap is charLength minus both lengths and must be at least 2 spaces, or each
	 * text goes on its own line. For example, "Status" (6) and "SUCCESS" (7) in 32 columns leave a
	 * gap of 19. "Customer Mobile Number" (22) with a 10-digit number leaves 0, so the label and
	 * number print on separate lines.
	 */
	public final String alignLeftRight(final String text1, final String text2, int charLength) {
		int leftLength = text1.length();
		int rightLength = text2.length();
		int requiredGap = charLength - (leftLength + rightLength);
		String newText = "";
		if (requiredGap >= 2) {
			StringBuffer space1 = new StringBuffer();
			for (int i = 1; i <= requiredGap; i++)
				space1.append(" ");
			newText = text1 + space1 + text2 + "\n";
		} else {
			newText = UiHelper.concatFourStrings(text1, "\n", text2, "\n");
		}
		return newText;
	}

    /**
     * The receipt line format UiHelper's receipt helpers append: label and value on one line.
     */
    @Override
    public String formatReceiptLine(String key, String value, int flag) {
        // flag is used as the column width, and the result is the two-column line produced by
        // alignLeftRight.
        return alignLeftRight(key, value, flag);
    }
}
