/*
 * Shows a cash collection receipt as a full-screen dialog built from string arguments. onCreate
 * sets the context and the dialog style, onCreateView fills the fields and wires the close, print
 * and WhatsApp buttons, and onStart stretches the dialog window over the screen. Static
 * captureView renders a view to a bitmap, while centerText and formatRow lay out fixed-width text
 * lines, each ending in a newline.
 */
package app.ui.listeners2;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Full-screen receipt of a cash collection. The values arrive as string arguments
 * ("TransactionId", "Category", "BillerName", "BillDate", "Status", "Amount", "MobileNumber").
 * The receipt can be printed (PrintReceiptClickListener), shared on WhatsApp
 * (ShareWhatsAppClickListener) or closed.
 */
public class ReceiptFragment2 extends DialogFragment {

    public String logTag = ReceiptFragment2.class.getSimpleName();
    public Context context;
    /** The same context, under the name the contact/share listeners use for their toasts. */
    public Context fragmentContext;

    public String transactionId, category, billerName, billDate, status, amountText, mobileNumber;

    public NestedScrollView billScrollView;
    public TextView titleText, categoryText, billerNameText, billDateText, statusText, amountView;
    public FloatingActionButton closeFab, printFab, whatsAppFab;

    public ArrayList<ContentProviderOperation> contactOperations = new ArrayList<>();
    /** Index of the raw contact insert in contactOperations; taken while the list is empty. */
    public int rawContactIndex = contactOperations.size();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        fragmentContext = context;
        // setStyle must come before the dialog is created, hence onCreate rather than
        // onCreateView.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog_Transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_collection_receipt, container, false);
        Bundle args = getArguments();
        // Absent keys fall back to "NA" (empty for the mobile number); with no arguments at all
        // the fields stay null, and only the title applies its own "NA" fallback.
        if (args != null) {
            transactionId = args.getString("TransactionId", "NA");
            category = args.getString("Category", "NA");
            billerName = args.getString("BillerName", "NA");
            billDate = args.getString("BillDate", "NA");
            status = args.getString("Status", "NA");
            amountText = args.getString("Amount", "NA");
            mobileNumber = args.getString("MobileNumber", "");
        }
        billScrollView = view.findViewById(R.id.nsvBillDetails);
        titleText = view.findViewById(R.id.tvTitle);
        categoryText = view.findViewById(R.id.tvCategory);
        billerNameText = view.findViewById(R.id.tvBillerName);
        billDateText = view.findViewById(R.id.tvBillDate);
        statusText = view.findViewById(R.id.tvStatus);
        amountView = view.findViewById(R.id.tvAmount);
        closeFab = view.findViewById(R.id.fabCloseReceipt);
        printFab = view.findViewById(R.id.fabPrintReceipt);
        whatsAppFab = view.findViewById(R.id.fabShareToWhatsApp);

        titleText.setText("Trn ID : " + (transactionId != null ? transactionId : "NA"));
        categoryText.setText(category);
        billerNameText.setText(billerName);
        billDateText.setText(billDate);
        statusText.setText(status);
        amountView.setText(amountText);

        closeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both listeners get this fragment, so they can reach its public fields and views.
        printFab.setOnClickListener(new PrintReceiptClickListener(this));
        whatsAppFab.setOnClickListener(new ShareWhatsAppClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the window is resized
        // only when one exists; MATCH_PARENT in both directions fills the screen.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    /**
     * Renders a view into an ARGB_8888 bitmap, re-measured to width x height when both are positive.
     */
    public static Bitmap captureView(View view, int width, int height) {
        // With width or height not positive, the view keeps its earlier measurement, so it must
        // already be measured to a non-zero size, because createBitmap rejects zero dimensions.
        // Exact specs force the given size, e.g. 720 x 2400 gives a 720 x 2400 bitmap.
        if (width > 0 && height > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        // layout places the view at the bitmap's origin with its measured size, so draw has bounds
        // to paint into.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }

    /** Centres text in size columns (odd space to the right) and ends it with "\n". */
    public final String centerText(String text, int size) {
        // Text as wide as the row or wider is not cut, only given its newline.
        if (text.length() >= size) {
            return UiHelper.concatTwoStrings(text, "\n");
        }
        // Example: "PAID" in 10 columns gives 6 spaces, 3 before and 3 after; "CASH!" in 10 gives
        // 5, with 2 before and 3 after.
        int spaces = size - text.length();
        int before = spaces / 2;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < before; i++) sb.append(" ");
        sb.append(text);
        for (int i = 0; i < spaces - before; i++) sb.append(" ");
        return sb.append("\n").toString();
    }

    /** Label at the left and value at the right of a size-column row; on two lines when they do not fit. */
    public final String formatRow(String label, String value, int size) {
        // gap counts the spaces between label and value. "Amount" and "500.00" in 32 columns give
        // 20 spaces and a 32-character line; a gap under 2 would leave them touching or
        // overlapping, so they go on separate lines.
        int gap = size - (label.length() + value.length());
        if (gap < 2) {
            return UiHelper.concatFourStrings(label, "\n", value, "\n");
        }
        StringBuilder sb = new StringBuilder(label);
        for (int i = 0; i < gap; i++) sb.append(" ");
        return sb.append(value).append("\n").toString();
    }
}
