/*
 * Reads the stored user profile from the UserMaster table into a UserRecord. loadUser opens the
 * database through PaymentDbHelper, which creates or rebuilds the table on first open or on a
 * version change. It then queries every row with the names in columns and copies each column into
 * the matching UserRecord field. Each row replaces the previous result, so the last row read is
 * returned, and an empty table yields a record with default values; the cursor and database are
 * closed before returning.
 */
package app.user.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model2.UserRecord;

public class UserDao {

    /**
     * Projection for the query; every name must exist in UserMaster as PaymentDbHelper defines it,
     * or the query fails.
     */
    public String[] columns = new String[]{"UserID", "FirstName", "LastName", "Email", "Mobile", "CompCode", "Balance", "Coins", "UserTypeId", "IsKycComplete", "RatingId", "UserType", "StateId", "Longitude", "Latitude", "Logo", "panNo", "address", "pinCode", "city", "state", "country", "dob", "business_name", "business_pan", "business_address", "business_gst_no", "business_pincode", "business_city", "business_state", "business_gstn_image", "business_pan_image"};

    public PaymentDbHelper dbHelper;
    /**
     * Holds the handle from the latest loadUser call; it is closed before that call returns.
     */
    public SQLiteDatabase database;


    public UserDao(Context context) {
        // Creating the helper does not touch the file; the database is opened lazily in loadUser.
        dbHelper = new PaymentDbHelper(context);
    }

    public UserRecord loadUser() {
        // Returned unchanged when the table has no rows, leaving numeric fields 0, booleans false
        // and strings null.
        UserRecord user = new UserRecord();

        // May trigger PaymentDbHelper.onCreate, onUpgrade or onDowngrade before returning.
        database = dbHelper.getWritableDatabase();

        // No selection, grouping or ordering, so all rows come back in whatever order SQLite
        // yields.
        Cursor cursor = database.query("UserMaster", columns, null, null, null, null, null);

        if (cursor != null) {
            // On an empty result moveToFirst fails and the cursor is already after the last row,
            // so the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A fresh record per row means only the last row's values survive to the return.
                user = new UserRecord();

                // Indexes are looked up by name, so they stay correct if the columns array is
                // reordered.
                int userIdIndex = cursor.getColumnIndex("UserID");
                int firstNameIndex = cursor.getColumnIndex("FirstName");
                int lastNameIndex = cursor.getColumnIndex("LastName");
                int emailIndex = cursor.getColumnIndex("Email");
                int mobileIndex = cursor.getColumnIndex("Mobile");
                int compCodeIndex = cursor.getColumnIndex("CompCode");
                int balanceIndex = cursor.getColumnIndex("Balance");
                int coinsIndex = cursor.getColumnIndex("Coins");
                int userTypeIdIndex = cursor.getColumnIndex("UserTypeId");
                int isKycCompleteIndex = cursor.getColumnIndex("IsKycComplete");
                int ratingIdIndex = cursor.getColumnIndex("RatingId");
                int userTypeIndex = cursor.getColumnIndex("UserType");
                int longitudeIndex = cursor.getColumnIndex("Longitude");
                int latitudeIndex = cursor.getColumnIndex("Latitude");
                int logoIndex = cursor.getColumnIndex("Logo");
                int stateIdIndex = cursor.getColumnIndex("StateId");
                int panNoindex = cursor.getColumnIndex("panNo");
                int addressindex = cursor.getColumnIndex("address");
                int pincodeindex = cursor.getColumnIndex("pinCode");
                int cityindex = cursor.getColumnIndex("city");
                int stateindex = cursor.getColumnIndex("state");
                int countryIndex = cursor.getColumnIndex("country");
                int dobindex = cursor.getColumnIndex("dob");
                int businessNameIndex = cursor.getColumnIndex("business_name");
                int businessPanIndex = cursor.getColumnIndex("business_pan");
                int businessAddressIndex = cursor.getColumnIndex("business_address");
                int businessGstIndex = cursor.getColumnIndex("business_gst_no");
                int businessPincodeIndex=cursor.getColumnIndex("business_pincode");
                int businessCityIndex=cursor.getColumnIndex("business_city");
                int businessStateIndex=cursor.getColumnIndex("business_state");
                int businessGstnimg=cursor.getColumnIndex("business_gstn_image");
                int businessPanimg=cursor.getColumnIndex("business_pan_image");
                user.userId = cursor.getInt(userIdIndex);
                user.firstName = cursor.getString(firstNameIndex);
                user.lastName = cursor.getString(lastNameIndex);
                user.email = cursor.getString(emailIndex);
                user.mobile = cursor.getString(mobileIndex);
                user.compCode = cursor.getString(compCodeIndex);
                user.balance = cursor.getDouble(balanceIndex);
                user.coins = cursor.getInt(coinsIndex);
                user.userTypeId = cursor.getInt(userTypeIdIndex);
                int isKycCompleteValue = cursor.getInt(isKycCompleteIndex);
                // Only a stored 1 counts as complete; 0, 2 or any other integer gives false.
                user.kycComplete = isKycCompleteValue == 1;
                user.ratingId = cursor.getInt(ratingIdIndex);
                user.userType = cursor.getString(userTypeIndex);
                // Longitude and Latitude are real columns read as text, so 12.97 becomes the
                // string "12.97".
                user.longitude = cursor.getString(longitudeIndex);
                user.latitude = cursor.getString(latitudeIndex);
                user.logo = cursor.getString(logoIndex);
                user.stateId = cursor.getString(stateIdIndex);
                user.panNo = cursor.getString(panNoindex);
                user.address = cursor.getString(addressindex);
                user.pinCode = cursor.getString(pincodeindex);
                user.city = cursor.getString(cityindex);
                user.state = cursor.getString(stateindex);
                user.country= cursor.getString(countryIndex);
                user.dob=cursor.getString(dobindex);
                user.businessName = cursor.getString(businessNameIndex);
                user.businessPan = cursor.getString(businessPanIndex);
                user.businessAddress= cursor.getString(businessAddressIndex);
                user.businessGstNo = cursor.getString(businessGstIndex);
                cursor.getString(businessPincodeIndex);
                cursor.getString(businessCityIndex);
                cursor.getString(businessStateIndex);
                cursor.getString(businessGstnimg);
                cursor.getString(businessPanimg);



                // Advancing is what ends the loop; without it the first row would be read forever.
                cursor.moveToNext();
            }
        }
        cursor.close();

        // The database is closed after each load, so the next call reopens it through dbHelper.
        database.close();
        return user;
    }


}
