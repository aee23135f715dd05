/*
 * Wraps the SQLite database from DatabaseHelper with the reads and writes the app needs: saving
 * and loading a user profile, and saving and loading a day-limited raw response per service id.
 * Each method obtains the writable database and stores it in the shared db field before running
 * its statement. Every method except the clear methods closes that database again before
 * returning. saveCacheData writes cache entries with a timestamp, and getCachedRawData filters
 * them by age. saveUser inserts the user row and getUser reads it back whole.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.ui.util.UiHelper;
import app.model.B2BUser;
import app.model.CacheEntry;

public class LocalStore {
    /**
     * Reassigned by every method that touches the database, so it refers only to the connection
     * opened by the most recent call.
     */
    public SQLiteDatabase db;
    public DatabaseHelper helper;

    /**
     * Projection for getUser. The strings match DatabaseHelper's COLUMN_UM_ constants one for one
     * and in schema order, so a renamed column must change in both places.
     */
    public String[] userColumns = {
            "UserID",
            "FirstName",
            "LastName",
            "Email",
            "Mobile",
            "CompCode",
            "Balance",
            "Coins",
            "UserTypeId",
            "IsKycComplete",
            "RatingId",
            "UserType",
            "StateId",
            "Longitude",
            "Latitude",
            "Logo",
            "panNo",
            "address",
            "pinCode",
            "city",
            "state",
            "country",
            "dob",
            "business_name",
            "business_pan",
            "business_address",
            "business_gst_no",
            "business_pincode",
            "business_city",
            "business_state",
            "business_gstn_image",
            "business_pan_image"
    };

    /**
     * Projection for getCachedRawData, matching DatabaseHelper's COLUMN_CACHE_ constants.
     */
    public String[] cacheColumns = {
            "CacheID",
            "ServiceID",
            "RawData",
            "DataTimestamp"
    };

    /**
     * Only builds the helper; no database is opened until the first method call.
     */
    public LocalStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Replaces the cache entry for one service: every row with this ServiceID is deleted, then one
     * fresh row is inserted. After a successful save, exactly one row for the service exists.
     * Returns the new CacheID, or -1 if SQLite rejects the insert.
     */
    public long saveCacheData(int serviceId, String rawData) {
        db = helper.getWritableDatabase();
        // The id is an int appended as decimal text, so the where clause can hold only digits and
        // an optional minus sign.
        db.delete(DatabaseHelper.TABLE_CACHE_DATA,
                DatabaseHelper.COLUMN_CACHE_SERVICE_ID + " = " + serviceId,
                null);
        // The connection is closed and reopened between the delete and the insert, so the two
        // steps are not one transaction; if the insert fails, the service is left with no cached
        // row.
        db.close();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_CACHE_SERVICE_ID, serviceId);
        values.put(DatabaseHelper.COLUMN_CACHE_RAW_DATA, rawData);
        // Milliseconds since the epoch; getCachedRawData measures the entry's age against this
        // value.
        values.put(DatabaseHelper.COLUMN_CACHE_DATA_TIMESTAMP, System.currentTimeMillis());
        db = helper.getWritableDatabase();
        long insertId = db.insert(DatabaseHelper.TABLE_CACHE_DATA, null, values);
        db.close();
        return insertId;
    }

    /**
     * Inserts one UserMaster row, copied field by field from the user object. UserID is the
     * primary key, so if a row with this id is already stored the insert fails and -1 is returned
     * instead of a row id. To replace a stored user, clearUsers has to run first.
     */
    public long saveUser(B2BUser user) {

        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_UM_USER_ID, user.userId);
        values.put(DatabaseHelper.COLUMN_UM_FIRST_NAME, user.firstName);
        values.put(DatabaseHelper.COLUMN_UM_LAST_NAME, user.lastName);
        values.put(DatabaseHelper.COLUMN_UM_EMAIL, user.email);
        values.put(DatabaseHelper.COLUMN_UM_MOBILE, user.mobile);
        values.put(DatabaseHelper.COLUMN_UM_COMP_CODE, user.compCode);
        values.put(DatabaseHelper.COLUMN_UM_BALANCE, user.balance);
        values.put(DatabaseHelper.COLUMN_UM_COINS, user.coins);
        values.put(DatabaseHelper.COLUMN_UM_USER_TYPE_ID, user.userTypeId);
        // ContentValues stores a Boolean as integer 1 or 0, which getUser turns back into a
        // boolean by comparing with 1.
        values.put(DatabaseHelper.COLUMN_UM_IS_KYC_COMPLETE, user.kycComplete);
        values.put(DatabaseHelper.COLUMN_UM_RATING_ID, user.ratingId);
        values.put(DatabaseHelper.COLUMN_UM_USER_TYPE, user.userType);
        values.put(DatabaseHelper.COLUMN_UM_LONGITUDE, user.longitude);
        values.put(DatabaseHelper.COLUMN_UM_LATITUDE, user.latitude);
        values.put(DatabaseHelper.COLUMN_UM_LOGO, user.logo);
        values.put(DatabaseHelper.COLUMN_UM_STATE_ID, user.stateId);
        values.put(DatabaseHelper.COLUMN_UM_PAN_NO, user.panNo);
        values.put(DatabaseHelper.COLUMN_UM_ADDRESS, user.address);
        values.put(DatabaseHelper.COLUMN_UM_PIN_CODE, user.pinCode);
        values.put(DatabaseHelper.COLUMN_UM_CITY, user.city);
        values.put(DatabaseHelper.COLUMN_UM_STATE, user.state);
        values.put(DatabaseHelper.COLUMN_UM_COUNTRY, user.country);
        values.put(DatabaseHelper.COLUMN_UM_DOB, user.dob);
        values.put(DatabaseHelper.COLUMN_UM_BUSINESS_NAME, user.businessName);
        values.put(DatabaseHelper.COLUMN_UM_BUSINESS_PAN, user.businessPan);
        values.put(DatabaseHelper.COLUMN_UM_BUSINESS_ADDRESS, user.businessAddress);
        values.put(DatabaseHelper.COLUMN_UM_BUSINESS_GST_NO, user.gstNo);
        values.put(DatabaseHelper.COLUMN_UM_BUSINESS_PINCODE, user.businessPincode);
        values.put(DatabaseHelper.COLUMN_UM_BUSINESS_CITY, user.businessCity);
        values.put(DatabaseHelper.COLUMN_UM_BUSINESS_STATE, user.businessState);
        values.put(DatabaseHelper.COLUMN_UM_BUSINESS_GSTN_IMAGE, user.businessGstnImage);
        values.put(DatabaseHelper.COLUMN_UM_BUSINESS_PAN_IMAGE, user.businessPanImage);
        db = helper.getWritableDatabase();
        long insertId = db.insert(DatabaseHelper.TABLE_USER_MASTER, null, values);
        db.close();
        return insertId;

    }

    /**
     * Returns the raw text cached for a service id if the stored entry is younger than one day,
     * otherwise null. An empty result skips the loop and also yields null. If several rows match,
     * the loop keeps overwriting entry, so the last row the cursor visits decides the result.
     */
    public String getCachedRawData(int serviceId) {

        db = helper.getWritableDatabase();
        Cursor cursor = db.query(DatabaseHelper.TABLE_CACHE_DATA, cacheColumns,
                UiHelper.concatStringAndInt(DatabaseHelper.COLUMN_CACHE_SERVICE_ID + " = ", serviceId),
                null, null, null, null);

        CacheEntry entry = null;
        String returnData=null;

        if (cursor != null) {
            Log.e("SQLiteFetcher", "getCacheDataOnServiceId: Cursor Not Null");
            if(cursor.getCount()>0) {
                Log.e("SQLiteFetcher", "getCacheDataOnServiceId: Count Not Zero");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    entry = new CacheEntry();
                    int idxSId = cursor.getColumnIndex(DatabaseHelper.COLUMN_CACHE_SERVICE_ID);
                    int idxDat = cursor.getColumnIndex(DatabaseHelper.COLUMN_CACHE_RAW_DATA);
                    int idxDts = cursor.getColumnIndex(DatabaseHelper.COLUMN_CACHE_DATA_TIMESTAMP);
                    cursor.getInt(idxSId);
                    entry.rawData = cursor.getString(idxDat);
                    entry.timestamp = cursor.getLong(idxDts);
                    cursor.moveToNext();
                }
                if (entry != null) {
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms and fits in an int, and the subtraction
                    // is done in long. For example, an entry saved 90,000,000 ms ago fails the
                    // check and null is returned. One saved 3,600,000 ms ago returns its raw data.
                    Log.e("SQLiteFetcher", "getCacheDataOnServiceId: CacheData Not Null");
                    // cached data is valid for one day
                    if ((System.currentTimeMillis() - entry.timestamp) < 24 * 60 * 60 * 1000) {
                        returnData=entry.rawData;
                    } else {
                        returnData=null;
                    }
                }
            }
        }
        cursor.close();
        db.close();

        return returnData;
    }

    /**
     * Returns the number of rows in the named table. The name is spliced into the SQL text, since
     * SQLite cannot bind table names. An unknown name makes rawQuery throw SQLiteException.
     */
    public int countRows(String tableName) {
        db = helper.getWritableDatabase();
        int recordCount = 0;
        String sqlStatement = UiHelper.concatTwoStrings("select count(*) as CNT from ",tableName);
        Cursor sqlRecordCount = db.rawQuery(sqlStatement, null);
        if(sqlRecordCount != null) {
            // count(*) always yields exactly one row, so moveToFirst lands on it; the CNT alias is
            // the name getColumnIndex looks up.
            sqlRecordCount.moveToFirst();
            recordCount=(sqlRecordCount.getInt(sqlRecordCount.getColumnIndex("CNT")));
        }
        sqlRecordCount.close();
        db.close();

        return recordCount;
    }

    /**
     * Reads the stored user back into a B2BUser. With an empty table the loop never runs, and the
     * unfilled B2BUser built on the first line is returned, never null. With several rows each
     * pass builds a new object, so the last row read wins.
     */
    public B2BUser getUser() {
        B2BUser user  =new B2BUser();
        Cursor cursor = null;
        db = helper.getWritableDatabase();
        cursor = db.query(DatabaseHelper.TABLE_USER_MASTER, userColumns, null,
                null, null, null, null);
        if(cursor != null) {
            // On an empty cursor isAfterLast is already true after moveToFirst, so the loop body
            // is skipped.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                user =new B2BUser();
                int idxUM_USER_ID = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_USER_ID);
                int idxUM_FIRST_NAME = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_FIRST_NAME);
                int idxUM_LAST_NAME = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_LAST_NAME);
                int idxUM_EMAIL = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_EMAIL);
                int idxUM_MOBILE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_MOBILE);
                int idxUM_COMP_CODE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_COMP_CODE);
                int idxUM_BALANCE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BALANCE);
                int idxUM_COINS = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_COINS);
                int idxUM_USER_TYPE_ID = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_USER_TYPE_ID);
                int idxUM_IS_KYC_COMPLETE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_IS_KYC_COMPLETE);
                int idxUM_RATING_ID = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_RATING_ID);
                int idxUM_USER_TYPE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_USER_TYPE);
                int idxUM_LONGITUDE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_LONGITUDE);
                int idxUM_LATITUDE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_LATITUDE);
                int idxUM_LOGO = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_LOGO);
                int idxUM_STATE_ID = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_STATE_ID);
                int idxUM_PAN_NO = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_PAN_NO);
                int idxUM_ADDRESS = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_ADDRESS);
                int idxUM_PIN_CODE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_PIN_CODE);
                int idxUM_CITY = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_CITY);
                int idxUM_STATE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_STATE);
                int idxUM_COUNTRY = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_COUNTRY);
                int idxUM_DOB = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_DOB);
                int idxUM_BUSINESS_NAME = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BUSINESS_NAME);
                int idxUM_BUSINESS_PAN = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BUSINESS_PAN);
                int idxUM_BUSINESS_ADDRESS = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BUSINESS_ADDRESS);
                int idxUM_BUSINESS_GST_NO = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BUSINESS_GST_NO);
                int idxUM_BUSINESS_PINCODE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BUSINESS_PINCODE);
                int idxUM_BUSINESS_CITY = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BUSINESS_CITY);
                int idxUM_BUSINESS_STATE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BUSINESS_STATE);
                int idxUM_BUSINESS_GSTN_IMAGE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BUSINESS_GSTN_IMAGE);
                int idxUM_BUSINESS_PAN_IMAGE = cursor.getColumnIndex(DatabaseHelper.COLUMN_UM_BUSINESS_PAN_IMAGE);

                // UserID is an integer column read as a String; SQLite converts the stored integer
                // to its decimal text, so 42 becomes "42".
                user.userId = cursor.getString(idxUM_USER_ID);
                user.firstName = cursor.getString(idxUM_FIRST_NAME);
                user.lastName = cursor.getString(idxUM_LAST_NAME);
                user.email = cursor.getString(idxUM_EMAIL);
                user.mobile = cursor.getString(idxUM_MOBILE);
                user.compCode = cursor.getString(idxUM_COMP_CODE);
                user.balance = cursor.getDouble(idxUM_BALANCE);
                user.coins = cursor.getInt(idxUM_COINS);
                user.userTypeId = cursor.getInt(idxUM_USER_TYPE_ID);
                // Only a stored 1 counts as complete; 0, any other number, or NULL (which getInt
                // reads as 0) gives false.
                user.kycComplete = cursor.getInt(idxUM_IS_KYC_COMPLETE) == 1;
                user.ratingId = cursor.getInt(idxUM_RATING_ID);
                user.userType = cursor.getString(idxUM_USER_TYPE);
                // Longitude and Latitude are real columns read as text, so the value arrives as
                // SQLite's text form of the number.
                user.longitude = cursor.getString(idxUM_LONGITUDE);
                user.latitude = cursor.getString(idxUM_LATITUDE);
                user.logo = cursor.getString(idxUM_LOGO);
                user.stateId = cursor.getString(idxUM_STATE_ID);
                user.panNo = cursor.getString(idxUM_PAN_NO);
                user.address = cursor.getString(idxUM_ADDRESS);
                user.pinCode = cursor.getString(idxUM_PIN_CODE);
                user.city = cursor.getString(idxUM_CITY);
                user.state = cursor.getString(idxUM_STATE);
                user.country = cursor.getString(idxUM_COUNTRY);
                user.dob = cursor.getString(idxUM_DOB);
                user.businessName = cursor.getString(idxUM_BUSINESS_NAME);
                user.businessPan = cursor.getString(idxUM_BUSINESS_PAN);
                user.businessAddress = cursor.getString(idxUM_BUSINESS_ADDRESS);
                user.gstNo = cursor.getString(idxUM_BUSINESS_GST_NO);
                user.businessPincode = cursor.getString(idxUM_BUSINESS_PINCODE);
                user.businessCity = cursor.getString(idxUM_BUSINESS_CITY);
                user.businessState = cursor.getString(idxUM_BUSINESS_STATE);
                user.businessGstnImage = cursor.getString(idxUM_BUSINESS_GSTN_IMAGE);
                user.businessPanImage = cursor.getString(idxUM_BUSINESS_PAN_IMAGE);

                cursor.moveToNext();
            }
        }
                cursor.close();
                db.close();

                return user;

    }

    /**
     * Deletes every UserMaster row; a null where clause matches all rows.
     */
    public void clearUsers() {
        db = helper.getWritableDatabase();
        db.delete(DatabaseHelper.TABLE_USER_MASTER, null, null);

    }

    public void clearUser() {
        clearUsers();
    }

    /** Same as saveCacheData. */
    public long store(int serviceId, String rawData) {
        // Carries over saveCacheData's delete-then-insert replacement and its -1 result on a
        // failed insert.
        return saveCacheData(serviceId, rawData);
    }
}
