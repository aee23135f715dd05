package app.main.core.response;

import android.content.Context;

import app.dmt.util.MessageUtils;

/**
 * Status dialog of the service screens.
 */
public class DialogHelper {

    /** status: 0 failed, 1 success, 2 warning, 3 no status icon. */
    public static void showMessage(Context context, String title, String message, int status) {
        MessageUtils.showMessage(context, title, message, status);
    }
}
