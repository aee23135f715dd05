package app.dmt.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.co.gurupay.R;

/**
 * Result dialogs, keyboard hiding and the digit grouping used by the number fields.
 */
public class MessageUtils {

    /**
     * Shows the status dialog. status: 0 failed, 1 success, 2 warning, 3 no status icon. The
     * context must be an Activity.
     */
    public static void showMessage(Context context, String title, String message, int status) {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.transaction_status_dialog, null);
        TextView tvDialogTitle = dialogLayout.findViewById(R.id.tvDialogTitle);
        TextView tvDialogDesc = dialogLayout.findViewById(R.id.tvDialogDesc);
        ImageView imageView = dialogLayout.findViewById(R.id.imgStatusIcon);
        View flStatus = dialogLayout.findViewById(R.id.flStatus);
        Button btnHome = dialogLayout.findViewById(R.id.btnHome);
        btnHome.setText("Okay");
        switch (status) {
            case 0:
                imageView.setImageResource(R.drawable.ic_sad_face);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_happy_face);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_warning_face);
                break;
            default:
                flStatus.setVisibility(View.GONE);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            alertDialog.show();
        }
        tvDialogTitle.setText(title);
        tvDialogDesc.setText(message);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /** Same dialog; status as a number (see showMessage). */
    public static void showAlert(Context context, String title, String message, int status) {
        showMessage(context, title, message, status);
    }

    /** Same dialog; status "success", "error", "warning", or anything else for no icon. */
    public static void showAlert(Context context, String title, String message, String status) {
        int code;
        if ("error".equals(status)) {
            code = 0;
        } else if ("success".equals(status)) {
            code = 1;
        } else if ("warning".equals(status)) {
            code = 2;
        } else {
            code = 3;
        }
        showMessage(context, title, message, code);
    }

    /**
     * Turns a blank value or the text "null" into "", so it is not sent as a literal "null";
     * other values are returned as they are.
     */
    public static String sanitizeValue(String value) {
        if (value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null")) {
            return "";
        }
        return value;
    }

    /**
     * True when the text is at most totalLength long and every digitsPerGroup-th character is the
     * divider, with digits elsewhere.
     */
    public static boolean isFormatted(Editable editable, int totalLength, int digitsPerGroup, char divider) {
        boolean isValid = true;
        if (editable.length() <= totalLength) {
            for (int i = 0; i < editable.length(); i++) {
                if (i > 0 && (i + 1) % digitsPerGroup == 0) {
                    isValid &= divider == editable.charAt(i);
                } else {
                    isValid &= Character.isDigit(editable.charAt(i));
                }
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    /** The first maxDigits digits of the text; unfilled slots stay '\0'. */
    public static char[] getDigits(Editable editable, int maxDigits) {
        char[] digits = new char[maxDigits];
        int index = 0;
        for (int i = 0; i < editable.length() && index < maxDigits; i++) {
            char ch = editable.charAt(i);
            if (Character.isDigit(ch)) {
                digits[index++] = ch;
            }
        }
        return digits;
    }

    /** Joins the digits, putting the divider after every groupSize-th slot but the last. */
    public static String insertDividers(char[] digits, int groupSize, char divider) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length; i++) {
            if (digits[i] != '\0') {
                builder.append(digits[i]);
                if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % groupSize) == 0)) {
                    builder.append(divider);
                }
            }
        }
        return builder.toString();
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
