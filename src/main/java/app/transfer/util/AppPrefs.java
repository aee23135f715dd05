package app.transfer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the signed-in user's token for the transfer requests from the app's preferences (the file
 * PreferenceStore writes). The preferences are static and set by the constructor, so the static
 * getters need one instance first.
 */
public class AppPrefs {

    public static SharedPreferences preferences;
    public final Context context;

    public AppPrefs(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("lorvitor_preference", Context.MODE_PRIVATE);
    }

    /** The bearer token of the signed-in user; "" when none is stored. */
    public static String getAuthToken() {
        return preferences.getString("user_token", "");
    }

    public static String getToken() {
        return getAuthToken();
    }
}
