/*
 * Keeps session values in static preference fields, so a SessionPrefs must be constructed with a
 * Context before any static getter or setter runs.
 */
package app.dmt.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences prefs;
    public Context context;

    public SessionPrefs(Context context) {
        this.context = context;
        // Each new instance replaces the static prefs and editor that every caller shares.
        prefs = context.getSharedPreferences("lorvitor_dmt_preference", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Unset keys read back as an empty string.
     */
    public static String getUserRandom() {
        return prefs.getString("user_random", "");
    }

    public static String getUserToken() {
        return prefs.getString("user_token", "");
    }

    public static String getXDataCred() {
        return prefs.getString("x_data_cred", "");
    }

    public static void setUserRandom(String random) {
        editor.putString("user_random", random);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        editor.commit();
    }

    public static void setUserToken(String token) {
        editor.putString("user_token", token);
        editor.commit();
    }
}
