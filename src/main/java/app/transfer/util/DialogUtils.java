package app.transfer.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.dmt.util.MessageUtils;

/**
 * Status dialog, keyboard hiding and filter-value helpers of the transfer screens.
 */
public class DialogUtils {

    /** status: 0 failed, 1 success, 2 warning, 3 no status icon. */
    public static void showMessage(Context context, String title, String message, int status) {
        MessageUtils.showMessage(context, title, message, status);
    }

    /** A blank filter value becomes null (sent as "null"); other values are returned as they are. */
    public static String normalize(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return value;
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
