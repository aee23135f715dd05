/*
 * Opens the private preference file and exposes the stored user token.
 */
package app.print.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public Context context;

    public PreferenceStore(Context context) {
        this.context = context;
        // Both statics are replaced on every construction, so the last PreferenceStore built
        // decides which file they point to.
        prefs = context.getSharedPreferences("lorvitor_bbps_preference", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    /**
     * prefs is set only by the constructor, so one must be built before this static call. A
     * missing token returns an empty string.
     */
    public static String getUserToken() {
        return prefs.getString("user_token", "");
    }

}
