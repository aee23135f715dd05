package app.pos;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK-wide session shared by the entry point and the offline upload: login, the running
 * transaction's customer details, and the summaries collected while stored offline records are
 * posted. It is a PosApplication, so every session operation is available on it.
 */
public class PosState extends PosApplication {
    public Object callback;
    public PosApplication application;
    public Activity activity;
    public boolean isProcessing;
    public SharedPreferences sessionPreferences;
    public OfflineStore offlineStore;
    public JSONArray cardDetailArray = new JSONArray();
    public JSONArray cardDetailsArray = new JSONArray();
    public JSONObject extraData = new JSONObject();
    public JSONObject offlineSummary = new JSONObject();

    public PosState() {
        super();
    }

    /** Opens the session preferences and offline store for the context set on this state. */
    public void init() {
        Context c = context;
        if (c == null) {
            return;
        }
        appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        sessionPreferences = appContext.getSharedPreferences("com.mosambee.mpos.session", Context.MODE_PRIVATE);
        offlineStore = new OfflineStore(appContext);
        offlineDataStore = offlineStore;
        if (sessionPreferences.contains("username")) {
            username = sessionPreferences.getString("username", "");
        }
        sessionId = sessionPreferences.getString("sessionId", "");
    }

    /** A session from an earlier sign-in that has not expired. */
    public boolean canTransactOnline() {
        return sessionPreferences == null || !isSessionUnavailable() || isNetworkOnline();
    }

    public boolean isSessionUnavailable() {
        return sessionPreferences == null || sessionPreferences.getString("sessionId", "").isEmpty();
    }

    public boolean hasOfflineKeys() {
        return offlineStore != null && !offlineStore.getOfflineKey().isEmpty();
    }

    public void refreshSession() {
        postTransaction(ActionEvents.TransactionType.HAND_SHAKE);
    }

    public void authenticate() {
        postTransaction(ActionEvents.TransactionType.SIGN_IN);
    }

    public void fetchOfflineKeys() {
        postTransaction(ActionEvents.TransactionType.FETCH_OFFLINE_KEY);
    }
}
