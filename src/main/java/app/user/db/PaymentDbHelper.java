/*
 * Creates and maintains the local SQLite file holding a single UserMaster table of a user's
 * profile and business columns. Android's SQLiteOpenHelper calls onCreate when the file does not
 * yet exist, onUpgrade when the stored version is lower than DATABASE_VERSION and onDowngrade when
 * it is higher. Both version callbacks drop UserMaster and recreate it with the same schema as
 * onCreate, so any version change discards the stored rows. UserDao reads the table through this
 * helper, and its column list must match the names defined here.
 */
package app.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PaymentDbHelper extends SQLiteOpenHelper {


    /**
     * Raising this number makes the next database open run onUpgrade, which wipes and rebuilds
     * UserMaster; lowering it runs onDowngrade with the same effect.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * File name inside the app's private databases directory; changing it starts a new, empty
     * database rather than migrating the old one.
     */
    private static final String DATABASE_NAME = "acme_payment_acceptance.db";

    /**
     * @param context  Context
     */
    public PaymentDbHelper(Context context) {
        // Passing null uses the default cursor factory; nothing is opened until
        // getWritableDatabase or getReadableDatabase is called.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Defines 32 columns; UserID is an integer primary key, so SQLite treats it as the rowid.
        // Booleans such as IsKycComplete are stored as integers, and coordinates as real numbers.
        // Only the last column lacks a trailing comma, which the closing parenthesis needs.
        String contactsTable =
                "create table IF NOT EXISTS " + "UserMaster" + "(" +
                        "UserID        integer primary key," +
                        "FirstName      text," +
                        "LastName       text," +
                        "Email          text," +
                        "Mobile         text," +
                        "CompCode     text," +
                        "Balance     real," +
                        "Coins       integer," +
                        "UserTypeId  integer," +
                        "IsKycComplete    integer," +
                        "RatingId      integer," +
                        "UserType    text," +
                        "StateId    text," +
                        "Longitude    real," +
                        "Latitude    real," +
                        "Logo         text," +
                        "panNo         text," +

                        "address         text," +
                        "pinCode         text," +
                        "city         text," +
                        "state         text," +
                        "country         text," +
                        "dob            text," +
                        "business_name  text," +
                        "business_pan   text," +
                        "business_address   text," +
                        "business_gst_no   text," +
                        "business_pincode   text," +
                        "business_city   text," +
                        "business_state   text," +
                        "business_gstn_image   text," +
                        "business_pan_image   text" +
                        ")";

        // IF NOT EXISTS makes this harmless if the table is already present in the file.
        db.execSQL(contactsTable);





    }

    /**
     * @param db         SQLiteDatabase
     * @param oldVersion int
     * @param newVersion int
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first is needed because the CREATE below uses IF NOT EXISTS and would otherwise
        // keep the old table and its layout.
        db.execSQL("DROP TABLE IF EXISTS " + "UserMaster");

        // This schema repeats onCreate's column for column; a column added in one place must be
        // added to all three copies and to UserDao.columns.
        String contactsTable =
                "create table IF NOT EXISTS " + "UserMaster" + "(" +
                        "UserID        integer primary key," +
                        "FirstName      text," +
                        "LastName       text," +
                        "Email          text," +
                        "Mobile         text," +
                        "CompCode     text," +
                        "Balance     real," +
                        "Coins       integer," +
                        "UserTypeId  integer," +
                        "IsKycComplete    integer," +
                        "RatingId      integer," +
                        "UserType    text," +
                        "StateId    text," +
                        "Longitude    real," +
                        "Latitude    real," +
                        "Logo         text," +
                        "panNo         text," +
                        "address         text," +
                        "pinCode         text," +
                        "city         text," +
                        "state         text," +
                        "country         text," +
                        "dob            text," +
                        "business_name  text," +
                        "business_pan   text," +
                        "business_address   text," +
                        "business_gst_no   text," +
                        "business_pincode   text," +
                        "business_city   text," +
                        "business_state   text," +
                        "business_gstn_image   text," +
                        "business_pan_image   text" +
                        ")";

        db.execSQL(contactsTable);
    }

    /**
     * @param db         SQLiteDatabase
     * @param oldVersion int
     * @param newVersion int
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when the stored version is below DATABASE_VERSION; all UserMaster rows are lost
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + "UserMaster");

        // Same 32-column schema as onCreate; keep the copies identical.
        String contactsTable =
                "create table IF NOT EXISTS " + "UserMaster" + "(" +
                        "UserID        integer primary key," +
                        "FirstName      text," +
                        "LastName       text," +
                        "Email          text," +
                        "Mobile         text," +
                        "CompCode     text," +
                        "Balance     real," +
                        "Coins       integer," +
                        "UserTypeId  integer," +
                        "IsKycComplete    integer," +
                        "RatingId      integer," +
                        "UserType    text," +
                        "StateId    text," +
                        "Longitude    real," +
                        "Latitude    real," +
                        "Logo         text," +
                        "panNo         text," +
                        "address         text," +
                        "pinCode         text," +
                        "city         text," +
                        "state         text," +
                        "country         text," +
                        "dob            text," +
                        "business_name  text," +
                        "business_pan   text," +
                        "business_address   text," +
                        "business_gst_no   text," +
                        "business_pincode   text," +
                        "business_city   text," +
                        "business_state   text," +
                        "business_gstn_image   text," +
                        "business_pan_image   text" +
                        ")";

        db.execSQL(contactsTable);
    }
}
