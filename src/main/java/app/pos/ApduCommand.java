/*
 * Keeps the terminal's key material and offline transactions in a local SQLite store reached
 * through OfflineDbHelper. Each stored key is encrypted with a key that deriveKey rebuilds on
 * every call, from the stored offline key or, when that is empty, from the stored device id.
 * generateKeys writes the RSA private exponent, public exponent and modulus under "private",
 * "public" and "exponent". getPrivateKey and getExponent read those entries back through the same
 * derivation, so the stored source value must not change between a write and the matching read.
 * Offline transactions go into OFFLINEDataTable with a status column that countOfflineTransactions
 * filters on 'OFFLINE'.
 */
package app.pos;

import app.ui.util.DeviceHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import app.ui.util.UiHelper;

public class ApduCommand {



    /**
     * Android context handed to each OfflineDbHelper created here; set once by the constructor.
     */
    public Context context;

    public ApduCommand(Context con) {
        this.context = con;
    }

    //Chiperkey Exponent
    public String getExponent() {

        // Decrypts the entry saved under "exponent", which generateKeys fills with the RSA
        // modulus; the key is derived and the entry decrypted twice, and the second pass's result
        // is the one returned, so an exception from either pass reaches the caller.
        String derivedKey = deriveKey();

        String exponent = null;

        {
            OfflineDbHelper db = new OfflineDbHelper(context);
            String key = db.dbHelper.getKey(db.database, "exponent");

            exponent = ByteUtils.decryptString(derivedKey, key);

        }
        derivedKey = deriveKey();
        {
            OfflineDbHelper db = new OfflineDbHelper(context);
            String key = db.dbHelper.getKey(db.database, "exponent");

            exponent = ByteUtils.decryptString(derivedKey, key);
        }
        return exponent;
    }


    public int countOfflineTransactions() {
        int count = 0;
        OfflineDbHelper db = new OfflineDbHelper(context);
        // Counts by loading every matching row into a cursor and reading its size; the result is 0
        // when no row is pending.
        Cursor res = db.database.rawQuery("SELECT  * FROM OFFLINEDataTable WHERE status = 'OFFLINE';", null);
        count = res.getCount();
        res.close();
        return count;
    }

    public String getOfflineDeviceId() {
        OfflineDbHelper db = new OfflineDbHelper(context);
        String deviceId = db.dbHelper.getOfflineKey(db.database, "OfflineDeviceId");
        return deviceId;
    }

    public String getDes() {
        String des;
        String storedDes = new OfflineDbHelper(context).getStoredDes();
        // Prefers the value from OfflineDbHelper.getStoredDes; only when that is null or empty
        // does it fall back to the OfflineDes entry, which saveDes also writes.
        if (storedDes == null || storedDes.equals("")) {
            OfflineDbHelper db = new OfflineDbHelper(context);
            des = db.dbHelper.getOfflineKey(db.database, "OfflineDes");
        } else {
            des = new OfflineDbHelper(context).getStoredDes();
        }
        return des;
    }

    // Recreates the keys table, then generates and stores a fresh key pair
    public synchronized void resetKeys() {
        OfflineDbHelper keysDb = new OfflineDbHelper(context);
        // Dropping and recreating Keys_Table discards the encrypted private, public and exponent
        // entries, so generateKeys must run afterwards before getPrivateKey or getExponent can
        // find values.
        keysDb.database.execSQL("DROP TABLE IF EXISTS Keys_Table");
        keysDb.dbHelper.onCreate(keysDb.database);
        OfflineDbHelper db = new OfflineDbHelper(context);
        db.generateTempKey();
        // The value stored under "temp" comes from this second generateTempKey call.
        db.storeValue(db.generateTempKey(), "temp");
        // Regenerates and re-saves the three RSA values into the freshly created table.
        generateKeys();
    }

    public void generateKeys() {
        {
            // Takes the values from the RsaCipher singleton and saves each one encrypted with a
            // freshly derived key; if getInstance throws either caught exception, the trace is
            // printed and nothing is saved.
            OfflineDbHelper db = new OfflineDbHelper(context);
            try {
                RsaCipher rsa = RsaCipher.getInstance();
                String keys = "D::" + rsa.privateExponent + "\nE::" + rsa.publicExponent + "\nN::" + rsa.modulus;
                {
                    String derivedKey = deriveKey();
                    String encPrivateKey = ByteUtils.encryptString(derivedKey, rsa.privateExponent.toString());
                    db.dbHelper.saveKey(db.database, "private", encPrivateKey);
                }
                {
                    String derivedKey = deriveKey();
                    String encPublicKey = ByteUtils.encryptString(derivedKey, rsa.publicExponent.toString());
                    db.dbHelper.saveKey(db.database, "public", encPublicKey);
                }
                {
                    String derivedKey = deriveKey();
                    String encExponetKey = ByteUtils.encryptString(derivedKey, rsa.modulus.toString());
                    db.dbHelper.saveKey(db.database, "exponent", encExponetKey);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
    }

    // Builds the key by repeatedly picking two-character pieces of the stored value at hex-encoded positions
    public String deriveKey() {

        // The source is the stored offline key when present, else the stored device id; either
        // must be at least 279 characters, or the substring calls throw
        // StringIndexOutOfBoundsException, and a null device id throws NullPointerException.
        String offlineKey = new OfflineDbHelper(context).getStoredKey();


        String derivedKey = "";
        String tempKey = "";

        if (offlineKey == null || offlineKey.equals("")) {
            String deviceId = new OfflineDbHelper(context).getStoredDeviceId();
            // Characters 231 to 278 give 48 characters, read as 24 two-digit hex positions.
            tempKey = deviceId.substring(231, 279);

            for (int loop = 0; loop < 37; loop++) {
                derivedKey = "";
                for (int i = 0; i < tempKey.length(); i += 2) {
                    int nibble2 = 0;
                    // A character at or above 'A' is read as a hex letter (A=10 … F=15), anything
                    // else as a digit, so uppercase hex is expected; e.g. the pair "1F" gives 1*16
                    // + 15 = 31.
                    int nibble1 = (tempKey.charAt(i) >= 'A') ? (tempKey.charAt(i) - 'A' + 10) : (tempKey.charAt(i) - '0');
                    nibble1 <<= 4;

                    nibble2 = (tempKey.charAt(i + 1) >= 'A') ? tempKey.charAt(i + 1) - 'A' + 10 : tempKey.charAt((i + 1)) - '0';

                    // The index ranges from 0 to 255, so index+2 stays inside the 279-character
                    // minimum; e.g. index 31 appends characters 31 and 32 of the source.
                    int index = nibble1 + nibble2;
                    derivedKey = derivedKey + deviceId.substring(index, index + 2);
                }
                // Each round's 48-character output becomes the next round's positions, so the
                // picked characters must themselves form hex pairs; after 37 rounds, the last
                // output is returned.
                tempKey = derivedKey;
            }
        } else {
            // Same walk as above, with both the positions and the picked characters taken from the
            // offline key.
            tempKey = offlineKey.substring(231, 279);

            for (int loop = 0; loop < 37; loop++) {
                derivedKey = "";
                for (int i = 0; i < tempKey.length(); i += 2) {
                    int nibble2 = 0;
                    int nibble1 = (tempKey.charAt(i) >= 'A') ? (tempKey.charAt(i) - 'A' + 10) : (tempKey.charAt(i) - '0');
                    nibble1 <<= 4;

                    nibble2 = (tempKey.charAt(i + 1) >= 'A') ? tempKey.charAt(i + 1) - 'A' + 10 : tempKey.charAt((i + 1)) - '0';

                    int index = nibble1 + nibble2;
                    derivedKey = derivedKey + offlineKey.substring(index, index + 2);
                }
                tempKey = derivedKey;
            }
        }
        return derivedKey;
    }

    public String getOfflineDes() {

        // Returns the raw OfflineDes entry without the getStoredDes preference that getDes
        // applies.
        OfflineDbHelper db = new OfflineDbHelper(context);
        String offlineDes = db.dbHelper.getOfflineKey(db.database, "OfflineDes");
        return offlineDes;
    }

    public void saveTempKey() {

        // Copies the value returned by OfflineDbHelper.getStoredKey into the offline key store
        // under offlineKeyTemp.
        OfflineDbHelper db = new OfflineDbHelper(context);
        String tempKey = db.getStoredKey();
        db.dbHelper.saveOfflineKey(db.database, "offlineKeyTemp", db.getStoredKey());
    }

    public String getDeviceKeyId() {
        return new OfflineDbHelper(context).getStoredDeviceId();
    }

    public String getPrivateKey() {
        // Mirrors getExponent for the "private" entry: both passes derive the key afresh, and the
        // second decryption is what the method returns.
        String derivedKey = deriveKey();
        String privateKey = null;
        {
            OfflineDbHelper db = new OfflineDbHelper(context);
            String key = db.dbHelper.getKey(db.database, "private");
            privateKey = ByteUtils.decryptString(derivedKey, key);
        }
        derivedKey = deriveKey();
        {
            OfflineDbHelper db = new OfflineDbHelper(context);
            String key = db.dbHelper.getKey(db.database, "private");
            privateKey = ByteUtils.decryptString(derivedKey, key);
        }
        return privateKey;
    }

    public String getOfflineKey() {
        OfflineDbHelper db = new OfflineDbHelper(context);
        String offlineId = db.dbHelper.getOfflineKey(db.database, "offlineKey");
        return offlineId;
    }

    // On failure the temp value is reset once and the decryption retried
    public String decryptOffline() {
        String decryptesDes = null;
        try {
            // getDes may come from getStoredDes or from the OfflineDes fallback; any exception
            // during key derivation or decryption leads to the retry below.
            decryptesDes = ByteUtils.decryptString(deriveKey(), getDes());
        } catch (Exception e) {
            Logger.logException(e);
            OfflineDbHelper db = new OfflineDbHelper(context);
            db.generateTempKey();
            // The temp entry is overwritten with the stored device id before the retry; the retry
            // sits outside any try, so a second failure propagates to the caller.
            db.storeValue(db.getStoredDeviceId(), "temp");
            decryptesDes = ByteUtils.decryptString(deriveKey(), getDes());
        }
        return decryptesDes;
    }

    /**
     * Inserts one row into OFFLINEDataTable, with each argument as the column of the same name,
     * and returns the new row id, or -1 when SQLiteDatabase.insert fails; only rows whose status
     * is 'OFFLINE' are later counted by countOfflineTransactions.
     */
    public long saveTransaction(String url, String username, String requestMessage, String deviceId,
                                String status, String userId, String txnCounter, String amount, String cardNumber,
                                String dateTime, String batchNumber, String billNumber, String transactionType,
                                String cardType, String mid, String tid, String cardCategory, String transactionData)

    {
        long result = -1;
        OfflineDbHelper db = new OfflineDbHelper(context);
        // Logs only the length of requestMessage (0 when it is null), never its content.
        DeviceHelper.logInfoEntry("REQUEST MSG LENGTH::::::::::", String.valueOf(requestMessage == null ? 0 : requestMessage.length()));
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("url", url);
        values.put("requestMessage", requestMessage);
        values.put("deviceId", deviceId);
        values.put("status", status);
        values.put("userId", userId);
        values.put("txnCounter", txnCounter);
        values.put("amount", amount);
        values.put("cardNumber", cardNumber);
        values.put("dateTime", dateTime);
        values.put("batchNumber", batchNumber);
        values.put("billNumber", billNumber);
        values.put("transactionType", transactionType);
        values.put("cardType", cardType);
        values.put("mid", mid);
        values.put("tid", tid);
        values.put("cardCategory", cardCategory);
        values.put("transactionData", transactionData);
        result = db.database.insert("OFFLINEDataTable", null, values);
        Cursor res = db.database.rawQuery("SELECT  * FROM OFFLINEDataTable WHERE status = 'OFFLINE';", null);
        res.getCount();
        res.close();
        return result;
    }

    public String getDeviceId() {
        {
            OfflineDbHelper db = new OfflineDbHelper(context);
            // Returns the "deviceId" entry from getKey as stored, without the decryption step that
            // other key reads apply.
            String deviceid = db.dbHelper.getKey(db.database, "deviceId");
            return deviceid;
        }
    }

    // Runs the RSA cipher with the fixed key values and the stored private key and exponent
    public final String encrypt(String plainText) {
        try {
            RsaCipher rsa = RsaCipher.getInstance();
            getPrivateKey();
            getExponent();

            String SECRET_KEY_BASE64 = "<RSA_KEY_VALUE_1>";
            String IV_BASE64 = "<RSA_KEY_VALUE_2>";
            // Passes the input, the two fixed values, the decrypted private exponent and the
            // stored modulus to RsaCipher.decrypt and returns its output; null is returned only
            // when one of the two caught exceptions is thrown.
            return rsa.decrypt(plainText, SECRET_KEY_BASE64, IV_BASE64, getPrivateKey(), getExponent());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*****
     * Save DES
     ******/

    public void saveDes(String des) {
        String encryptedDes;
        {
            OfflineDbHelper db = new OfflineDbHelper(context);
            // Encrypts once and writes the same ciphertext both to the "des" entry and to
            // OfflineDes, so getOfflineDes matches what is stored under "des".
            encryptedDes = ByteUtils.encryptString(deriveKey(), des);
            db.dbHelper.updateKey(db.database, "des", encryptedDes);
            db.dbHelper.updateOfflineKey(db.database, "OfflineDes", encryptedDes);
        }
    }

    public void storeDes(String des) {
        String encryptedDes;
        {
            OfflineDbHelper db = new OfflineDbHelper(context);
            // Unlike saveDes, this inserts through saveKey and writes only the "des" entry,
            // leaving OfflineDes unchanged.
            encryptedDes = ByteUtils.encryptString(deriveKey(), des);
            db.dbHelper.saveKey(db.database, "des", encryptedDes);
        }
    }

    public void saveOfflineKey(String key) {
        String encryptedOfflineKey;


        OfflineDbHelper db = new OfflineDbHelper(context);
        OfflineDbHelper dbDeviceId = new OfflineDbHelper(context);
        // Uses the stored device id itself as the encryption key, not deriveKey; getOfflineKey
        // returns this ciphertext as stored.
        encryptedOfflineKey = ByteUtils.encryptString(dbDeviceId.getStoredDeviceId(), key);
        db.dbHelper.saveOfflineKey(db.database, "offlineKey", encryptedOfflineKey);

    }

    /*****
     * Save PIN
     ******/

    public void savePinSha1(String pin) {
        // Stores only the SHA-1 hash of the PIN under pinsha1; any exception, including one from
        // hashing, is printed, and nothing is saved.
        String shapin;
        try {

            OfflineDbHelper db = new OfflineDbHelper(context);
            shapin = ByteUtils.sha1(pin);

            db.dbHelper.saveKey(db.database, "pinsha1", shapin);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deleteTransaction(String ref) {

        // Deletes every row whose txnCounter equals ref, but only when the table holds at least
        // one row; a null ref becomes the text "null" through String.valueOf, and any failure is
        // printed and swallowed.
        OfflineDbHelper db = new OfflineDbHelper(context);

        try {
            Cursor res = db.database.rawQuery("SELECT  * FROM OFFLINEDataTable", null);
            long count = DatabaseUtils.queryNumEntries(db.database, "OFFLINEDataTable");

            if (res.getCount() > 0) {
                db.database.delete("OFFLINEDataTable", "txnCounter = ?", new String[]{String.valueOf(ref)});
            }
            res.close();

        } catch (Exception ex) {
            ex.getMessage();
            ex.printStackTrace();
        }
    }
}
