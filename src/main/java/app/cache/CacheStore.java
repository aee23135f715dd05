/*
 * Keeps one cached text payload per service id in the AppCacheData table. saveCacheData replaces a
 * service's rows with a fresh one stamped with the current time. getCacheData returns that text
 * only while it is younger than a day, and null otherwise. Each call opens the database through
 * the helper, keeps the handle in the database field and closes it before returning.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.CacheEntry;

public class CacheStore {
    public CacheDbHelper helper;
    public SQLiteDatabase database;
    /**
     * Column list for the query in getCacheData; values are then looked up by name, not by this
     * order.
     */
    public String[] columns = {"CacheID", "ServiceID", "RawData", "DataTimestamp"};

    /**
     * Constructor
     *
     * @param context
     */
    public CacheStore(Context context) {
        this.helper = new CacheDbHelper(context);
    }

    public long saveCacheData(int serviceID, String rawData) {
         long isInserted = -1;
         database = helper.getWritableDatabase();

        // Delete cache before inserting new Cache
         database.delete("AppCacheData", "ServiceID = " + serviceID, null);
         // Delete and insert are separate open-close rounds rather than one transaction, so a
         // failed insert leaves the service with no cached row.
         database.close();



            ContentValues values = new ContentValues();
            values.put("ServiceID", serviceID);
            values.put("RawData", rawData);
            values.put("DataTimestamp", System.currentTimeMillis());

            database = helper.getWritableDatabase();
            // insert returns the new row id, or -1 if the row could not be written, and that is
            // what the caller receives.
            isInserted = database.insert("AppCacheData", null, values);
            database.close();


        return isInserted;
    }

    /**
     * <p>Method to fetch Data from Cache
     *
     * @param serviceID ID of the requesting service
     * @return Cached raw data if it is younger than a day, otherwise null
     */
    public String getCacheData(int serviceID) {
        Cursor cursor = null;
        String cacheData = null;
        CacheEntry cacheEntry = null;

        database = helper.getWritableDatabase();
        cursor = database.query("AppCacheData", columns, "ServiceID = " + serviceID, null, null, null, null);
        if (cursor != null) {
            Log.e("SQLiteFetcher", "getCacheDataOnServiceId: Cursor Not Null");
            if (cursor.getCount() > 0) {
                Log.e("SQLiteFetcher", "getCacheDataOnServiceId: Count Not Zero");
                cursor.moveToFirst();
                // When several rows exist, each one overwrites cacheEntry, so only the last row
                // the cursor returns is checked; saveCacheData leaves one row per service.
                while (!cursor.isAfterLast()) {
                    cacheEntry = new CacheEntry();
                    int columnIndex_serviceID = cursor.getColumnIndex("ServiceID");
                    int columnIndex_rawData = cursor.getColumnIndex("RawData");
                    int columnIndex_dataTimestamp = cursor.getColumnIndex("DataTimestamp");
                    cursor.getInt(columnIndex_serviceID);
                    cacheEntry.rawData = cursor.getString(columnIndex_rawData);
                    cacheEntry.timestamp = cursor.getLong(columnIndex_dataTimestamp);
                    cursor.moveToNext();
                }
                if (cacheEntry != null) {
                    Log.e("SQLiteFetcher", "getCacheDataOnServiceId: CacheData Not Null");
                    // Cached data is valid for 24 hours
                    if (System.currentTimeMillis() - cacheEntry.timestamp < 86400000L) {
                        cacheData = cacheEntry.rawData;
                    }
                }
            }
        }
        cursor.close();
        database.close();
        return cacheData;
    }
}
