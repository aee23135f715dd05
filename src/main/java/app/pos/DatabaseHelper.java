/*
 * Wraps the SQLite database "terminal.db" at schema version 10, creating six tables and storing
 * string key/value pairs in two of them. Keys_Table is written by insert-or-replace or update-only
 * and read back with null for a missing key. OfflineKEYTable is written by update-then-insert and
 * read back with "" for a missing key, which find turns into null. Every accessor takes the
 * SQLiteDatabase as an argument, while the constructor also opens a writable handle into the
 * shared static field. An upgrade from an older version drops every table, so stored keys are lost
 * rather than migrated.
 */
package app.pos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Shared by all instances; each constructor call overwrites it with its own writable handle.
	 */
	public static SQLiteDatabase database;

	public static DatabaseHelper instance = null;

	public DatabaseHelper(Context context) {
		// When an existing file has a version lower than 10, opening it runs onUpgrade, which
		// wipes all tables.
		super(context, "terminal.db", null, 10);
		// Opening here runs onCreate or onUpgrade at once, so the schema exists by the time the
		// constructor returns.
		database = this.getWritableDatabase();
		database.getPath();

	}

	// Keys table
	public void saveKey(SQLiteDatabase db, String keyType, String keyValue) {
		ContentValues keysValues = new ContentValues();
		keysValues.put("keyType", keyType);
		keysValues.put("keyValue", keyValue);
		// keyType is unique, so a second save for the same type deletes the old row and inserts a
		// new one with a fresh _id.
		db.insertWithOnConflict("Keys_Table", null, keysValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateKey(SQLiteDatabase db, String keyType, String keyValue) {
		ContentValues keysValues = new ContentValues();
		keysValues.put("keyValue", keyValue);
		// Only changes an existing row; when no row has this keyType, nothing is written.
		db.update("Keys_Table", keysValues, "keyType=?",
				new String[] { keyType });
	}

	public String getKey(SQLiteDatabase db, String KeyType) {
		// 1. build the query
		Cursor cursor = db.query("Keys_Table", new String[] { "keyValue" },
				"keyType=?", new String[] { KeyType }, null, null, null);
		// if we got results get the first one
		if (cursor != null)
			cursor.moveToFirst();
		// Get value of key
		if (cursor.getCount() < 1) {
			// No row for this type: the caller gets null, unlike getOfflineKey, which gives "".
			cursor.close();
			return null;
		}
		String keyValue;
		// keyType is unique, so at most one row matches; column 0 is keyValue, the only column
		// projected.
		keyValue = cursor.getString(0);
		cursor.close();
		return keyValue;
	}
		
	public void updateOfflineKey(SQLiteDatabase db, String KeyType, String keyValue) {
		ContentValues keysValues = new ContentValues();
		keysValues.put("keyDataValue", keyValue);
		// Same update-only rule as updateKey: a missing keyDataType row is not created.
		db.update("OfflineKEYTable", keysValues, "keyDataType=?",
				new String[] { KeyType });
	}
	
	public void saveOfflineKey(SQLiteDatabase db, String _keyType, String _keyValue) {
		ContentValues keysValues = new ContentValues();
		
		keysValues.put("keyDataType", _keyType);
		keysValues.put("keyDataValue", _keyValue);
		
		// Updating first keeps the existing row and its _id; the insert runs only when no row
		// matched, as on the first save of a type.
		int updateCount = db.update("OfflineKEYTable", keysValues, "keyDataType=?", new String[] { _keyType });
		
		if(updateCount == 0)
			db.insert("OfflineKEYTable", null, keysValues);
		

	}
		
	public String getOfflineKey(SQLiteDatabase db, String KeyType){
		
		// Stays "" for a missing row, an empty stored value or any exception, so this method never
		// returns null.
		String result = "";
		
		try {
			String selectQuery = "SELECT keyDataValue FROM OfflineKEYTable WHERE keyDataType = ?;";
	 
			Cursor cursor = db.rawQuery(selectQuery, new String[] { KeyType });
			
			if (cursor != null && cursor.getCount() > 0) {
				// Only the first row is read, because the loop returns on its first pass.
				while (cursor.moveToNext()) {
					result = cursor.getString(0).toString();
					cursor.close();
					
					if(result != null && !result.equals(""))
						return result;
					else
						return "";
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Uses IF NOT EXISTS throughout, so it also serves onUpgrade after the drops.
	 */
	@Override
	public void onCreate(SQLiteDatabase keysDb) {
		keysDb.execSQL("CREATE TABLE IF NOT EXISTS Keys_Table "
				+ "(_id INTEGER PRIMARY KEY autoincrement, keyType VARCHAR unique, keyValue VARCHAR);");
		keysDb.execSQL("CREATE TABLE IF NOT EXISTS Modular_JSON_Table (_id INTEGER PRIMARY KEY autoincrement, responseMessage VARCHAR);");
		keysDb.execSQL("CREATE TABLE IF NOT EXISTS UpdateTcDataTable (_id INTEGER PRIMARY KEY autoincrement, url VARCHAR, requestMessage VARCHAR, deviceId VARCHAR, image VARCHAR);");
		keysDb.execSQL("CREATE TABLE IF NOT EXISTS OFFLINEDataTable (_id INTEGER PRIMARY KEY autoincrement, username VARCHAR, url VARCHAR, requestMessage VARCHAR, deviceId VARCHAR, status VARCHAR," +
					   "userId VARCHAR,txnCounter VARCHAR,amount VARCHAR,cardNumber VARCHAR," +
					   "dateTime VARCHAR,batchNumber VARCHAR,billNumber VARCHAR,transactionType VARCHAR,cardType VARCHAR,mid VARCHAR,tid VARCHAR,cardCategory VARCHAR,transactionData VARCHAR);");
		keysDb.execSQL("CREATE TABLE IF NOT EXISTS BharatQRTable (_id INTEGER PRIMARY KEY autoincrement, amount VARCHAR, description VARCHAR, date VARCHAR, reqType VARCHAR, " +
					   "billNo VARCHAR);");
		keysDb.execSQL("CREATE TABLE IF NOT EXISTS OfflineKEYTable (_id INTEGER PRIMARY KEY autoincrement, keyDataType VARCHAR unique, keyDataValue VARCHAR);");
		
		Logger.logMessage("TABLE CREATED");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All six tables are dropped, discarding stored keys and queued records before onCreate
		// rebuilds them empty.
		db.execSQL("DROP TABLE IF EXISTS Keys_Table");
		db.execSQL("DROP TABLE IF EXISTS UpdateTcDataTable");
		db.execSQL("DROP TABLE IF EXISTS OFFLINEDataTable");
		db.execSQL("DROP TABLE IF EXISTS BharatQRTable");
		db.execSQL("DROP TABLE IF EXISTS Modular_JSON_Table");
		db.execSQL("DROP TABLE IF EXISTS OfflineKEYTable");
		onCreate(db);
	}

	public HashMap<String, String> keysCache;
	public JSONObject jsonCache;

	/**
	 * The offline key stored under keyType, or null when none is stored (getOfflineKey gives ""
	 * then).
	 */
	public String find(SQLiteDatabase db, String keyType) {
		String value = getOfflineKey(db, keyType);
		// Example: a missing row and a stored "" both reach here as "" and both come back as null.
		return value == null || value.equals("") ? null : value;
	}
}
