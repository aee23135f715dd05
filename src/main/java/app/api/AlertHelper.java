package app.api;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dmt.util.MessageUtils;

/**
 * Status dialogs and the date format the report requests use.
 */
public class AlertHelper {

    /** status: "success", "error", "warning", or anything else for no icon. */
    public static void showAlert(Context context, String title, String message, String status) {
        MessageUtils.showAlert(context, title, message, status);
    }

    /**
     * Converts a picked date "dd MMM yyyy" into "MM-dd-yyyy"; text that does not parse is returned
     * unchanged.
     */
    public static String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        try {
            Date d = sdf.parse(date);
            return new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(d);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;
    }
}
