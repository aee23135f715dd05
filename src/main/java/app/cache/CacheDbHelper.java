/*
 * Opens the local SQLite cache database at schema version 2 with a single AppCacheData table. Each
 * row holds a service id, raw text and a save time.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {
    /** Database Name*/
    private static final String DATABASE_NAME = "lorvitor_aeps.db";
    /** Database Version*/
    private static final int DATABASE_VERSION = 2;

    /**
     * <b>Constructor</b>
     * @param context "Context This Class Is Running In"
     */
    public CacheDbHelper(Context context){
        super(context,DATABASE_NAME, null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createSql = "create table AppCacheData(CacheID integer primary key,ServiceID integer,RawData text,DataTimestamp integer);";
        db.execSQL(createSql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, up or down, drops the table and recreates it empty; for example,
        // moving from version 1 to 2 discards every cached row.
        String updateSql = "DROP TABLE IF EXISTS AppCacheData";
        db.execSQL(updateSql);
        onCreate(db);
    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String updateSql = "DROP TABLE IF EXISTS AppCacheData";
        db.execSQL(updateSql);
        onCreate(db);
    }
}
