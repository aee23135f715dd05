/*
 * Caches a successful login-screen response in the local database. Rows for service 30 in
 * AppCacheData are deleted, and a new row holding the raw response and the current time is
 * inserted. Failed responses and network errors only produce logs.
 */
package app.ui.listeners;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.db.DatabaseHelper;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LoginScreen;

public class LoginCacheResponseListener implements ResponseListener {

    public final LoginScreen loginScreen;

    public LoginCacheResponseListener(final LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                SQLiteOpenHelper dbHelper = new DatabaseHelper(loginScreen.context);

                // Gets the data repository in write mode
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Define 'where' part of query.
                String selection = "ServiceID = " + 30;
                // Deleting before inserting replaces any earlier cache for service 30 instead of
                // adding a row beside it.
                db.delete("AppCacheData", selection, null);
                db.close();

                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put("ServiceID", 30);
                values.put("RawData", response);
                // Milliseconds since the epoch, taken from the wall clock.
                values.put("DataTimestamp", System.currentTimeMillis());
                // A second writable handle is opened because the first was closed above.
                SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                db2.insert("AppCacheData", null, values);
                db2.close();
            }
        } catch (Exception e) {
            // An exception after the delete can leave the old rows removed with no new row
            // inserted.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, loginScreen.tag);
    }
}
