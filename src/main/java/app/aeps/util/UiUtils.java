/*
 * Static helpers for screens. For grouped digit input, extractDigits fills a fixed-size buffer
 * whose unused slots stay the NUL character, and formatWithSeparator rebuilds text from such a
 * buffer. isValidFormatted checks text already in grouped form. The other helpers clear nested
 * input widgets and hide the keyboard. They also convert date strings between fixed US-locale
 * patterns, returning the input unchanged when it cannot be parsed, and show a status dialog.
 */
package app.aeps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import androidx.appcompat.app.AlertDialog;

public class UiUtils {

    public static Date selectedDate;

    /**
     * Appends every slot that is not NUL. After slot i it adds the separator when (i + 1) is a
     * multiple of digitsPerGroup and i is not the last slot, so positions count slots, not written
     * digits. With group 4 and '-', a full 8-slot buffer 12345678 gives 1234-5678. A buffer
     * holding only 1234 gives 1234- with a trailing separator, because slot 3 is not the last of
     * 8.
     */
    public static String formatWithSeparator(char[] digits, int digitsPerGroup,
                                             char separator) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < digits.length; i++) {
            if (digits[i] != '\0') {
                builder.append(digits[i]);
                if ((i > 0) && (i < (digits.length - 1))
                        && (((i + 1) % digitsPerGroup) == 0)) {
                    builder.append(separator);
                }
            }
        }
        return builder.toString();
    }

    /**
     * decimalDigits acts as the maximum total length, separators included. Every index i > 0 with
     * (i + 1) a multiple of digitsPerGroup must hold the separator, and every other index a digit.
     * So the separator counts within the group: 1234-5678 passes with digitsPerGroup 5 and a
     * length limit of 9 or more, since index 4 gives 5. Empty text is valid.
     */
    public static boolean isValidFormatted(Editable editable,
                                           int decimalDigits, int digitsPerGroup, char separator) {
        boolean isValid = true;
        if (editable.length() <= decimalDigits) {
            for (int i = 0; i < editable.length(); i++) {
                if (i > 0 && (i + 1) % digitsPerGroup == 0) {
                    isValid &= separator == editable.charAt(i);
                } else {
                    isValid &= Character.isDigit(editable.charAt(i));
                }
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Copies digits in order into an array of size decimalDigits, dropping other characters and
     * any digits past capacity. Unfilled slots keep the default NUL that formatWithSeparator
     * skips.
     */
    public static char[] extractDigits(Editable editable, int decimalDigits) {
        char[] digits = new char[decimalDigits];
        int index = 0;
        for (int i = 0; i < editable.length() && index < decimalDigits; i++) {
            char ch = editable.charAt(i);
            if (Character.isDigit(ch)) {
                digits[index++] = ch;
            }
        }
        return digits;
    }

    /**
     * Walks the whole view tree depth first, emptying TextInputEditText fields and unchecking
     * MaterialCheckBox widgets; other views are left alone.
     */
    public static void clearInputs(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        View view;
        for (int i = 0; i < count; i++) {
            view = viewGroup.getChildAt(i);
            //check if it is an EditText widget
            if (view instanceof TextInputEditText) {
                ((TextInputEditText) view).setText("");
            }
            //check if it is a CheckBox widget
            if (view instanceof MaterialCheckBox) {
                ((MaterialCheckBox) view).setChecked(false);
            }
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearInputs((ViewGroup) view);
        }
    }

    //Hide Keyboard
    public static void hideKeyboard(Activity activity, View view) {
        // A null activity makes this a no-op; view must be non-null since its window token is
        // read.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Converts dd MMM yyyy text to MM-dd-yyyy.
     */
    public static String formatDashedDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat dd = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            return dd.format(d);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;
    }

    /**
     * Same input pattern as formatDashedDate, with yyyy/MM/dd as output.
     */
    public static String formatSlashedDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat dd = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            return dd.format(d);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;
    }


    /**
     * The reverse direction: MM/dd/yyyy in and dd MMM yyyy out, so it accepts getTodayDate's
     * output.
     */
    public static String formatDayMonthYear(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat dd = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            return dd.format(d);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;
    }


    public static String getTodayDate() {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String formattedDate = df.format(Calendar.getInstance().getTime());
        return formattedDate;
    }

    /**
     * True only when endDate is strictly later than startDate, both in dd MMM yyyy; equal dates or
     * any parse failure give false.
     */
    public static boolean isDateAfter(String startDate, String endDate) {
        try {
            String myFormatString = "dd MMM yyyy";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString, Locale.US);
            Date parsedEnd = df.parse(endDate);
            Date parsedStart = df.parse(startDate);

            if (parsedEnd.after(parsedStart)) {
                return true;

            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * mContext must be an Activity because of the cast below, and status must be non-null since a
     * switch on a null String throws. "success", "error" and "warning" each pick an icon, and ""
     * or any other value hides it.
     */
    public static void showStatusDialog(Context mContext, String title, String desc, String status) {
        View inflaterView = LayoutInflater.from(mContext).inflate(R.layout.transaction_status_dialog, null);
        TextView tvDialogTitle = inflaterView.findViewById(R.id.tvDialogTitle);
        TextView tvDialogDesc = inflaterView.findViewById(R.id.tvDialogDesc);
        ImageView imgStatusIcon = inflaterView.findViewById(R.id.imgStatusIcon);
        Button btnHome = inflaterView.findViewById(R.id.btnHome);

        btnHome.setText("Okay");

        switch (status) {
            case "success":
                imgStatusIcon.setVisibility(View.VISIBLE);
                imgStatusIcon.setImageResource(R.drawable.ic_happy_face);
                break;
            case "":
                imgStatusIcon.setVisibility(View.GONE);
                break;
            case "error":
                imgStatusIcon.setVisibility(View.VISIBLE);
                imgStatusIcon.setImageResource(R.drawable.ic_sad_face);
                break;
            case "warning":
                imgStatusIcon.setVisibility(View.VISIBLE);
                imgStatusIcon.setImageResource(R.drawable.ic_warning_face);
                break;
            default:
                imgStatusIcon.setVisibility(View.GONE);
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(inflaterView);
        // setCancelable(false) stops back presses and outside taps from closing the dialog.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog is not shown for a finishing Activity, though the texts below are still set
        // on the inflated view.
        if (!((Activity) mContext).isFinishing())
            alertDialog.show();

        // Text set after show still appears, since it goes into the same inflated view; an empty
        // or null title or description hides its view instead.
        if (!TextUtils.isEmpty(title))
            tvDialogTitle.setText(title);
        else
            tvDialogTitle.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(desc))
            tvDialogDesc.setText(desc);
        else
            tvDialogDesc.setVisibility(View.GONE);

        btnHome.setOnClickListener(new DismissClickListener(alertDialog));
    }


}
