package app.pos;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offline transaction store of terminal.db (the ApduCommand key and record helpers) plus
 * the settlement of stored offline sales: {@link #getPending()} lists the records still marked
 * OFFLINE, {@link #settle(JSONArray)} queues them for upload by OfflineService.
 */
public class OfflineStore extends ApduCommand {
    public final Context source;

    public OfflineStore(Context context) {
        super(context);
        this.source = context;
    }

    /** Opens the database (created on first use). */
    public void open() {
        new OfflineDbHelper(source);
    }

    /** The stored records with status OFFLINE, oldest first. */
    public JSONArray getPending() {
        JSONArray pending = new JSONArray();
        OfflineDbHelper db = new OfflineDbHelper(source);
        Cursor res = db.database.rawQuery("SELECT url, requestMessage, deviceId, txnCounter, amount, username FROM OFFLINEDataTable WHERE status = ? ORDER BY _id", new String[]{"OFFLINE"});
        try {
            while (res.moveToNext()) {
                JSONObject row = new JSONObject();
                row.put("url", res.getString(0));
                row.put("requestMessage", res.getString(1));
                row.put("deviceId", res.getString(2));
                row.put("txnCounter", res.getString(3));
                row.put("amount", res.getString(4));
                row.put("username", res.getString(5));
                pending.put(row);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        } finally {
            res.close();
        }
        return pending;
    }

    /** Starts OfflineService to upload the given records; nothing happens for an empty list. */
    public void settle(JSONArray pending) {
        if (pending == null || pending.length() == 0) {
            return;
        }
        Logger.logMessage("Settling " + pending.length() + " offline transactions");
        source.startService(new android.content.Intent(source, OfflineService.class));
    }
}
