package app.pos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Opens terminal.db (through DatabaseHelper) and keeps the values the offline key derivation
 * works from: the device seed (512 hex digits computed from the Android id) and the temporary
 * key stored as "temp" in the offline key table. {@link #store} and {@link #key} are the helper
 * and database again, under the names the session code reads them by.
 */
public class OfflineDbHelper {
    public final Context context;
    public final DatabaseHelper dbHelper;
    public final SQLiteDatabase database;
    public final DatabaseHelper store;
    public final SQLiteDatabase key;

    public OfflineDbHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper(this.context);
        }
        this.dbHelper = DatabaseHelper.instance;
        this.database = DatabaseHelper.database;
        this.store = dbHelper;
        this.key = database;
    }

    /** A fresh random key of 512 hex digits (not stored). */
    public String generateTempKey() {
        byte[] bytes = new byte[256];
        new SecureRandom().nextBytes(bytes);
        return ByteUtils.bytesToHex(bytes);
    }

    /** Saves value under name in the offline key table. */
    public void storeValue(String value, String name) {
        dbHelper.saveOfflineKey(database, name, value);
    }

    /** The stored temporary key, or "" when none is stored. */
    public String getStoredKey() {
        return dbHelper.getOfflineKey(database, "temp");
    }

    /** The stored DES key (encrypted), or "" when none is stored. */
    public String getStoredDes() {
        String des = dbHelper.getKey(database, "des");
        return des == null ? "" : des;
    }

    /** 512 hex digits derived from the device's Android id by chained SHA-256. */
    public String getStoredDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId == null ? "" : androidId;
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] block = seed.getBytes("UTF-8");
            while (sb.length() < 512) {
                block = digest.digest(concat(block, seed.getBytes("UTF-8")));
                sb.append(ByteUtils.bytesToHex(block));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return sb.length() >= 512 ? sb.substring(0, 512) : sb.toString();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
