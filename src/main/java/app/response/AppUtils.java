/*
 * Static helpers for screens. They build and show two kinds of custom non-cancelable dialogs: a
 * pick list of phone numbers or email ids, and a status message with an icon. They also reset form
 * inputs in a view tree, convert date strings between fixed US-locale patterns, compute today's
 * date and the date a week earlier, convert dp to pixels, hash text with SHA-512, and show or hide
 * the soft keyboard. The methods hold no state and do not call each other. Both dialog methods
 * cast their Context to Activity, and each wires its own button to the dialog it created.
 */
package app.response;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import app.adapter.PhoneEmailAdapter;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * Inflates the pick-list layout, shows it, then fills in the title and the list. A callOrEmail
     * of 0 lists phone numbers and 1 lists email ids; any other value sets no title text and
     * attaches no adapter. The adapter also receives the dialog, so a row it handles can act on
     * it.
     */
    public static void showCallEmailDialog(Context context, int callOrEmail, ArrayList<String> data) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.call_email_dialog, null);
        TextView tvDialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
        RecyclerView recyclerView = dialogView.findViewById(R.id.rvCallEmailDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));

        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnCancel.setText("Cancel");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // params is the same builder object, so the view and cancel flag set through it apply to
        // the dialog that builder.create() returns.
        AlertDialog.Builder params = builder;
        params.setView(dialogView);
        // With cancelable set to false, the back key and outside touches do not close the dialog.
        params.setCancelable(false);
        final AlertDialog dialog = builder.create();
        UiHelper.setWindowColor(Color.TRANSPARENT, dialog.getWindow());
        // context must be an Activity or this cast throws ClassCastException. Showing is skipped
        // while the Activity is finishing, but the title, list and listener below are still set on
        // the dialog.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

        // This prefix is used only for the phone title; the email case replaces the whole string.
        String dialogTitle = "Please select the ";
        switch (callOrEmail) {
            case 0:
                dialogTitle = dialogTitle + "Mobile Number to Call";
                tvDialogTitle.setText(dialogTitle);

                RecyclerView.Adapter<PhoneEmailAdapter.PhoneEmailViewHolder> adapter =
                        new PhoneEmailAdapter(data, context, callOrEmail, dialog);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                dialogTitle = "Please select the Email id to make Email";
                tvDialogTitle.setText(dialogTitle);

                adapter = new PhoneEmailAdapter(data, context, callOrEmail, dialog);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
        }
        btnCancel.setOnClickListener(new CancelDismissListener(dialog));
    }

    /**
     * Walks the view tree depth-first, emptying text fields and unchecking checkboxes at every
     * nesting level, so fields wrapped in layouts such as TextInputLayout are reached too. An
     * empty group does nothing, and other view types are left as they are.
     */
    public static void clearInputs(ViewGroup parentView) {
        int childCount = parentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parentView.getChildAt(i);
            if (child instanceof TextInputEditText) {
                ((TextInputEditText) child).setText("");
            }
            if (child instanceof MaterialCheckBox) {
                ((MaterialCheckBox) child).setChecked(false);
            }
            // Only groups that have children are entered; the count check skips a call that would
            // loop zero times.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                clearInputs(((ViewGroup) child));
            }
        }
    }

    /**
     * Reads "dd MMM yyyy" and writes "MM-dd-yyyy", so "05 Mar" becomes "03-05" with the year
     * unchanged. Locale.US keeps English month names whatever the device language is. If parsing
     * fails, the input string is returned unchanged.
     */
    public static String formatDdMmmToMdyDash(String ddmmmDate) {
        SimpleDateFormat bookingFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String mdyDate = ddmmmDate;
        try {
            // parse reads from the start of the string and may ignore trailing text, so input with
            // extra characters after the year still converts.
            Date bookingDate = bookingFormatter.parse(ddmmmDate);
            mdyDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(bookingDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mdyDate;
    }

    /**
     * Same parse as the dash version, with output as "yyyy/MM/dd"; unparseable input comes back as
     * given.
     */
    public static String formatDdMmmToSlashYmd(String ddmmmDate) {
        SimpleDateFormat bookingFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String ymdDate = ddmmmDate;
        try {
            Date bookingDate = bookingFormatter.parse(ddmmmDate);
            ymdDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(bookingDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ymdDate;
    }

    /**
     * Same parse, with output as "yyyy-MM-dd" and a zero-padded month and day.
     */
    public static String formatDdMmmToDashYmd(String ddmmmDate) {
        SimpleDateFormat bookingFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String ymdDate = ddmmmDate;
        try {
            Date bookingDate = bookingFormatter.parse(ddmmmDate);
            ymdDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(bookingDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ymdDate;
    }

    /**
     * Converts the other way: "MM/dd/yyyy" in, "dd MMM yyyy" out with an English month
     * abbreviation, so "03/05" becomes "05 Mar".
     */
    public static String formatMdyToDdMmm(String mdyDate) {
        SimpleDateFormat bookingFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String ddmmmDate = mdyDate;
        try {
            Date bookingDate = bookingFormatter.parse(mdyDate);
            ddmmmDate = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(bookingDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ddmmmDate;
    }

    /**
     * Reads "MM/dd/yyyy" and reorders it to "yyyy/MM/dd"; a parse failure returns the input.
     */
    public static String formatMdyToSlashYmd(String mdyDate) {
        SimpleDateFormat bookingFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String ymdDate = mdyDate;
        try {
            Date bookingDate = bookingFormatter.parse(mdyDate);
            ymdDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(bookingDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ymdDate;
    }

    /**
     * imgOrMsg chooses the icon: 0 is a sad face, 1 a happy face, 2 a warning face, and 3 hides
     * the whole icon frame so only text remains; other values keep whatever the layout sets. The
     * title and description are set after show, and the dialog displays them because they are
     * views inside it.
     */
    public static void showStatusDialog(Context context, String dialogTitle, String dialogDesc, int imgOrMsg) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.transaction_status_dialog, null);
        TextView tvDialogTitle, tvDialogDesc;
        tvDialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
        tvDialogDesc = dialogView.findViewById(R.id.tvDialogDesc);
        ImageView imgStatusIcon = dialogView.findViewById(R.id.imgStatusIcon);
        FrameLayout flStatus = dialogView.findViewById(R.id.flStatus);
        Button btnHome = dialogView.findViewById(R.id.btnHome);
        btnHome.setText("Okay");

        switch (imgOrMsg) {
            case 0:
                imgStatusIcon.setImageResource(R.drawable.ic_sad_face);
                break;
            case 1:
                imgStatusIcon.setImageResource(R.drawable.ic_happy_face);
                break;
            case 2:
                imgStatusIcon.setImageResource(R.drawable.ic_warning_face);
                break;
            case 3:
                // GONE, unlike INVISIBLE, also frees the frame's space in the layout.
                flStatus.setVisibility(View.GONE);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog.Builder params = builder;
        params.setView(dialogView);
        params.setCancelable(false);

        final AlertDialog dialog = builder.create();
        UiHelper.setWindowColor(Color.TRANSPARENT, dialog.getWindow());
        // Same Activity cast and finishing check as the call/email dialog.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

        tvDialogTitle.setText(dialogTitle);
        tvDialogDesc.setText(dialogDesc);
        btnHome.setOnClickListener(new ConfirmDismissListener(dialog));
    }

    /**
     * Uses the given context's display metrics. The cast drops the fraction, so 3 dp at density
     * 1.5 gives 4.5 and returns 4.
     */
    public static int dipToPixels(final float dipValue, final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Reads the system resources instead of a context's, so no context is needed. For example, 16
     * dp at density 2.0 gives 32 px, truncated the same way as in dipToPixels.
     */
    public static int dipToPixelsSystem(final int dp) {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * metrics.density);
        return px;
    }

    /**
     * Returns the SHA-512 of the payload's UTF-8 bytes as lowercase hex, or null if any exception
     * occurs, including a null payload.
     */
    public static String sha512Hex(String payload) {
        String hashText = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.reset();
            md.update(payload.getBytes("utf8"));
            // The digest is 64 bytes, which is 128 hex digits. Signum 1 keeps the BigInteger
            // positive, and the %0128x width restores leading zeros that BigInteger drops, so a
            // digest starting with 0x00 still yields 128 characters.
            hashText = String.format("%0128x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashText;
    }

    /**
     * Parses "MM/dd/yyyy", subtracts seven days and returns the same pattern; Calendar.add carries
     * across month and year boundaries. Unparseable input is returned unchanged.
     */
    public static String lastWeekDate(String currentCalDate) {
        SimpleDateFormat dates = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date lastWeekDate = null;
        try {
            Date currentDate = dates.parse(currentCalDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            cal.add(Calendar.DAY_OF_YEAR, -7);
            lastWeekDate = cal.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return currentCalDate;
        }
        return dates.format(lastWeekDate);
    }

    /**
     * Both "today" helpers use the device's default time zone through Calendar.getInstance.
     */
    public static String todayMdy() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }

    public static String todayDdMmmYyyy() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * toggleSoftInput flips the keyboard state, so if the keyboard is already showing this call
     * hides it. A null activity does nothing.
     */
    public static void showKeyboard(Activity activity){
        if (activity != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides the keyboard using v's window token, so v should be attached to a window. A null
     * activity does nothing, but a null v throws.
     */
    public static void hideKeyboard(Activity activity, View v){
        if(activity != null){
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
