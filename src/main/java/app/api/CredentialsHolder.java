package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import aeps.model.UserProfile;

/**
 * Reads the signed-in user's token, encrypted credentials and stored user data from the app's
 * preferences (the file PreferenceStore writes). The preferences are static and set by the
 * constructor, so the static getters need one instance first.
 */
public class CredentialsHolder {

    public static SharedPreferences preferences;

    public final Context context;
    public String token;
    public String encCred;

    public CredentialsHolder(Context context) {
        this.context = context;
        init();
    }

    /** Opens the preferences shared with PreferenceStore. */
    public void init() {
        preferences = context.getSharedPreferences("lorvitor_preference", Context.MODE_PRIVATE);
    }

    /** Reads the token and encrypted credentials into the fields. */
    public void loadCredentials() {
        token = getToken();
        encCred = getEncCred();
    }

    public String getToken() {
        return preferences.getString("user_token", "");
    }

    public String getEncCred() {
        return preferences.getString("x_data_cred", "");
    }

    public String getEncryptedCredentials() {
        return getEncCred();
    }

    /** The stored user data as JSON; null when none is stored. */
    public static JsonElement getUserData() {
        String json = preferences.getString("user_data", "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        return JsonParser.parseString(json);
    }

    /** The stored user data read into a UserProfile; null when none is stored. */
    public static UserProfile getUserProfile() {
        String json = preferences.getString("user_data", "");
        return new Gson().fromJson(json, UserProfile.class);
    }
}
