/*
 * Stores app settings in one private SharedPreferences file. The constructor opens that file and
 * puts it, and a single shared editor, into static fields, so every accessor, including the static
 * getUserData, works only after some instance has been constructed, and each new instance repoints
 * those fields. Getters return an empty string for a missing key, and setters write through the
 * shared editor and commit at once. getUserData turns a stored JSON string back into a
 * MerchantProfile with Gson.
 */
package app.aeps.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.model.MerchantProfile;

public class AepsPreferences {
    public static SharedPreferences preferences;
    /** The same preferences, under the name the channel-status callback reads them by. */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public Context context;

    public AepsPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("lorvitor_aeps_preference",
                Context.MODE_PRIVATE);
        sharedPreferences = preferences;
        // One editor is reused for every write; commit() writes synchronously and its success
        // result is ignored by the setters.
        editor = preferences.edit();
    }

    public static MerchantProfile getUserData() {
        Gson gson = new Gson();
        String json = preferences.getString("user_data", "");
        return gson.fromJson(json, MerchantProfile.class);
    }

    public String getBusinessName() {
        return preferences.getString("user_business_name", "");
    }

    public void setAepsCancelFlag(int flag) {
        editor.putInt("AEPS_CANCEL_FLAG", flag);
        editor.commit();
    }

    public String getBusinessAddress() {
        return preferences.getString("user_business_address", "");
    }

    public String getCompCode() {
        return preferences.getString("comp_code", "");
    }


    public String getUserToken() {
        return preferences.getString("user_token", "");
    }

    public void setUserToken(String usertoken) {
        editor.putString("user_token", usertoken);
        editor.commit();
    }

    public String getUserRandom() {
        return preferences.getString("user_random",
                "");
    }

    public void setUserRandom(String userrandom) {
        editor.putString("user_random", userrandom);
        editor.commit();
    }
}
