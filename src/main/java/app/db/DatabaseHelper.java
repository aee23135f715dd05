/*
 * Defines the on-device SQLite schema behind LocalStore: one table of user profile fields and one
 * table of cached service responses. The column-name constants are the shared vocabulary
 * LocalStore uses for its inserts, queries and where clauses. The Android open helper creates both
 * tables the first time the database file is opened. On any change of DATABASE_VERSION, up or
 * down, both tables are dropped and rebuilt empty, so no stored row survives a version change.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

    public static final String DATABASE_NAME = "localstore.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and any difference runs
     * onUpgrade or onDowngrade. Each of those wipes both tables.
     */
    private static final int DATABASE_VERSION = 4;


    public static final String TABLE_USER_MASTER = "UserMaster";

    /**
     * Declared as integer primary key, so it is the SQLite rowid alias and a second insert with
     * the same UserID is rejected.
     */
    public static final String COLUMN_UM_USER_ID = "UserID";
    public static final String COLUMN_UM_FIRST_NAME = "FirstName";
    public static final String COLUMN_UM_LAST_NAME = "LastName";
    public static final String COLUMN_UM_EMAIL = "Email";
    public static final String COLUMN_UM_MOBILE = "Mobile";
    public static final String COLUMN_UM_COMP_CODE = "CompCode";
    public static final String COLUMN_UM_BALANCE = "Balance";
    public static final String COLUMN_UM_COINS = "Coins";
    public static final String COLUMN_UM_USER_TYPE_ID = "UserTypeId";
    public static final String COLUMN_UM_IS_KYC_COMPLETE = "IsKycComplete";
    public static final String COLUMN_UM_RATING_ID = "RatingId";
    public static final String COLUMN_UM_USER_TYPE = "UserType";
    public static final String COLUMN_UM_STATE_ID = "StateId";
    public static final String COLUMN_UM_LONGITUDE = "Longitude";
    public static final String COLUMN_UM_LATITUDE = "Latitude";
    public static final String COLUMN_UM_LOGO = "Logo";
    public static final String COLUMN_UM_PAN_NO = "panNo";
    public static final String COLUMN_UM_ADDRESS = "address";
    public static final String COLUMN_UM_PIN_CODE = "pinCode";
    public static final String COLUMN_UM_CITY = "city";
    public static final String COLUMN_UM_STATE = "state";
    public static final String COLUMN_UM_COUNTRY = "country";
    public static final String COLUMN_UM_DOB = "dob";
    public static final String COLUMN_UM_BUSINESS_NAME = "business_name";
    public static final String COLUMN_UM_BUSINESS_PAN = "business_pan";
    public static final String COLUMN_UM_BUSINESS_ADDRESS = "business_address";
    public static final String COLUMN_UM_BUSINESS_GST_NO = "business_gst_no";
    public static final String COLUMN_UM_BUSINESS_PINCODE = "business_pincode";
    public static final String COLUMN_UM_BUSINESS_CITY = "business_city";
    public static final String COLUMN_UM_BUSINESS_STATE = "business_state";
    public static final String COLUMN_UM_BUSINESS_GSTN_IMAGE = "business_gstn_image";
    public static final String COLUMN_UM_BUSINESS_PAN_IMAGE = "business_pan_image";

    public static final String TABLE_CACHE_DATA = "AppCacheData";

    /**
     * Integer primary key that LocalStore never sets on insert, so SQLite assigns it and it
     * becomes the row id that insert returns.
     */
    public static final String COLUMN_CACHE_ID = "CacheID";
    public static final String COLUMN_CACHE_SERVICE_ID = "ServiceID";
    public static final String COLUMN_CACHE_RAW_DATA = "RawData";
    /**
     * Holds System.currentTimeMillis() at save time; LocalStore compares it with the current time
     * to expire entries after a day.
     */
    public static final String COLUMN_CACHE_DATA_TIMESTAMP  = "DataTimestamp";

    /**
     * IF NOT EXISTS lets this statement run without error against a file where the user table is
     * already present.
     */
    private static final String USER_MASTER_TABLE_CREATE = "create table IF NOT EXISTS "
            + TABLE_USER_MASTER + "("
            + COLUMN_UM_USER_ID + " integer primary key,"
            + COLUMN_UM_FIRST_NAME + " text,"
            + COLUMN_UM_LAST_NAME + " text,"
            + COLUMN_UM_EMAIL + " text,"
            + COLUMN_UM_MOBILE + " text,"
            + COLUMN_UM_COMP_CODE + " text,"
            + COLUMN_UM_BALANCE + " real,"
            + COLUMN_UM_COINS + " integer,"
            + COLUMN_UM_USER_TYPE_ID + " integer,"
            + COLUMN_UM_IS_KYC_COMPLETE + " integer,"
            + COLUMN_UM_RATING_ID + " integer,"
            + COLUMN_UM_USER_TYPE + " text,"
            + COLUMN_UM_STATE_ID + " text,"
            + COLUMN_UM_LONGITUDE + " real,"
            + COLUMN_UM_LATITUDE + " real,"
            + COLUMN_UM_LOGO + " text,"
            + COLUMN_UM_PAN_NO + " text,"
            + COLUMN_UM_ADDRESS + " text,"
            + COLUMN_UM_PIN_CODE + " text,"
            + COLUMN_UM_CITY + " text,"
            + COLUMN_UM_STATE + " text,"
            + COLUMN_UM_COUNTRY + " text,"
            + COLUMN_UM_DOB + " text,"
            + COLUMN_UM_BUSINESS_NAME + " text,"
            + COLUMN_UM_BUSINESS_PAN + " text,"
            + COLUMN_UM_BUSINESS_ADDRESS + " text,"
            + COLUMN_UM_BUSINESS_GST_NO + " text,"
            + COLUMN_UM_BUSINESS_PINCODE + " text,"
            + COLUMN_UM_BUSINESS_CITY + " text,"
            + COLUMN_UM_BUSINESS_STATE + " text,"
            + COLUMN_UM_BUSINESS_GSTN_IMAGE + " text,"
            + COLUMN_UM_BUSINESS_PAN_IMAGE + " text"
            + ")";

    private static final String CACHE_DATA_TABLE_CREATE = "create table "
            + TABLE_CACHE_DATA + "("
            + COLUMN_CACHE_ID + " integer primary key,"
            + COLUMN_CACHE_SERVICE_ID + " integer,"
            + COLUMN_CACHE_RAW_DATA + " text,"
            + COLUMN_CACHE_DATA_TIMESTAMP + " integer"
            + ");";

    /**
     * Passing null as the cursor factory selects the default cursors. The file itself is opened,
     * and created or migrated, only on the first getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Without this override, SQLiteOpenHelper throws when the stored version is newer than
     * DATABASE_VERSION; here a downgrade is handled exactly like an upgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_MASTER);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE_DATA);
        onCreate(database);
    }

    //Method is called during upgrade of database,e.g. if you increase the database version
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate so the create statements run against an empty
        // schema; every cached response and the saved user are lost.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_MASTER);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE_DATA);
        onCreate(database);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two statements are independent, so their order carries no constraint; both run
        // inside the transaction the helper opens around creation.
        db.execSQL(USER_MASTER_TABLE_CREATE);
        db.execSQL(CACHE_DATA_TABLE_CREATE);
    }

}
