package app.response;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * prefs and editor are static and set only by the constructor, so the static methods throw
 * NullPointerException until an instance exists. Each new instance replaces the shared editor.
 * Missing keys read as an empty string.
 */
public class PreferenceStore {
    public Context context;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    /** The same preferences as prefs, under the names some screens read them by. */
    public static SharedPreferences preferences;
    public static SharedPreferences sharedPreferences;

    public PreferenceStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("lorvitor_preference", Context.MODE_PRIVATE);
        preferences = prefs;
        sharedPreferences = prefs;
        editor = prefs.edit();
    }

    public static String getGatewayKey() {
        return prefs.getString("gateway_key", "");
    }

    public static String getUserServiceAccess() {
        return prefs.getString("user_service_access", "");
    }

    public static String getUserRandom() {
        return prefs.getString("user_random", "");
    }

    public static String getUserToken() {
        return prefs.getString("user_token", "");
    }

    public static String getXDataCred() {
        return prefs.getString("x_data_cred", "");
    }

    public static void setUserData(String data) {
        editor.putString("user_data", data);
        // commit writes to disk synchronously on the calling thread, and its success result is
        // ignored.
        editor.commit();
    }

    public static void setUserRandom(String random) {
        editor.putString("user_random", random);
        editor.commit();
    }

    public static void setUserToken(String token) {
        editor.putString("user_token", token);
        editor.commit();
    }

    public void setDiffDevicePin(String pin) {
        editor.putString("DIFF_DEVICE_PIN", pin);
        editor.commit();
    }

    public void setUserPinSaved(Boolean savePin) {
        editor.putBoolean("user_pin_saved", savePin);
        editor.commit();
    }

    /** The bearer token of the signed-in user (same as getUserToken). */
    public static String getAuthToken() {
        return getUserToken();
    }

    public static String getToken() {
        return getUserToken();
    }

    /**
     * Stores the device key ("userId_mobile") that tells whether the user signs in on the same
     * device; the same value setDiffDevicePin stores.
     */
    public void saveUserKey(String key) {
        setDiffDevicePin(key);
    }
}
