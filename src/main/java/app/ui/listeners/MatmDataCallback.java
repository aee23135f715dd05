/*
 * Caches a successful MATM access reply received during login in the AppCacheData table, in the
 * same service-id slot that MatmSplashCallback fills through saveCacheData. Non-success replies
 * leave the cache untouched, and errors are only logged.
 */
package app.ui.listeners;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.db.DatabaseHelper;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.LoginScreen;

public class MatmDataCallback implements ResponseListener {

    public final LoginScreen loginScreen;

    public MatmDataCallback(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("MATMAccess onSuccess: ", response);
            if (ResponseParser.isSuccessResponse(response)){
                // Delete old Cache
                DatabaseHelper dbmobile = new DatabaseHelper(loginScreen.context);
                SQLiteDatabase dbm = dbmobile.getWritableDatabase();
                // Earlier rows for the service are deleted first, so each successful reply leaves
                // one fresh row instead of piling up copies.
                dbm.delete("AppCacheData", "ServiceID = " + 31, null);
                dbm.close();
                // Create new Cache
                ContentValues dbvalues = new ContentValues();
                dbvalues.put("ServiceID", 31); // 31 For MATM Service Access
                dbvalues.put("RawData", response);
                // The timestamp is epoch milliseconds from System.currentTimeMillis.
                dbvalues.put("DataTimestamp", System.currentTimeMillis());
                // The first handle was closed after the delete, so a new writable database is
                // fetched for the insert.
                SQLiteDatabase dbms = dbmobile.getWritableDatabase();
                dbms.insert("AppCacheData", null, dbvalues);
                dbms.close();
            }
        } catch (Exception ex){
            // A database or parsing failure is only printed; if it happens after the delete, the
            // slot stays empty.
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("MATMAccess onError: ", error, loginScreen.tag);
    }
}
