/*
 * Holds the state of a payment terminal session and drives its exchanges with the host. Actions go
 * through postTransaction, which builds a request with RequestBuilder, posts it with HostClient on
 * a worker thread, and on the main thread passes the reply to noteReply and then ResponseHandler.
 * handleResponse and handleResponseByType pass a reply's data to a TransactionHandler held in
 * serviceCallback, or report it through sendResult. Settings live in one shared preferences file
 * held in a static field, and the static state object is read by many getters. Results reach the
 * app through sendResult, which keeps them in txnResultMap and forwards them to the callback held
 * in state.callback.
 */
package app.pos;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import app.bluetooth.CallbackHost;
import app.device.callback.DeviceService;
import app.pos.ActionEvents.TransactionType;
import app.pos.card.PosController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * The payment terminal session of the mPOS SDK: who is logged in, the transaction being run, the
 * card data the reader returned, the host replies, and the offline store. One instance serves the
 * app ({@link #getInstance(Context)}); {@link #state} is the shared session of the SDK entry
 * point and {@link #preferences} its saved settings.
 */
public class PosApplication implements DialogCallback, PosCallback, ResultReporter {
    public static final String TAG = "PosApplication";
    /** Base address of the payment host; each action appends its path. */
    public static final String HOST_URL = "https://mpos.example/mpos";

    /**
     * Static, so all sessions share it: getMerchantId, getOtp, getWalletProvider and sendResult
     * read it, and startTransaction fills in its username when it is empty.
     */
    public static PosState state = new PosState();
    /**
     * Opened lazily from the application context, by the constructor or by prefs(), and then
     * reused; every pref read and write in this class goes through it.
     */
    public static SharedPreferences preferences;
    /**
     * Set only by getInstance; sessions made with the public constructors are not registered here.
     */
    public static PosApplication instance;

    // ---------------------------------------------------------------- session
    public Context context;
    /**
     * The application context when there is one, else the context passed in; preferences, the
     * offline store, service binding and system services use it.
     */
    public Context appContext;
    public Activity currentActivity;
    public String username = "";
    /**
     * saveUsername writes this field to preferences together with the username.
     */
    public String password = "";
    public String passwordField = "";
    public String authToken;
    public String terminalId;
    public String partnerId = "";
    public String merchantId;
    public String walletProvider;
    public String otp;
    public boolean isLogin;
    public boolean isConnected;
    /**
     * isStarted, isFinished, isPaused, transactionCancelled and isPinVerified are all reset by
     * clearFlags, which startTransaction calls before each payment.
     */
    public boolean isStarted;
    public boolean isFinished;
    public boolean isPaused;
    public boolean isDialogShown;
    public boolean isSignatureOn;
    public boolean printRequested;
    public boolean transactionCancelled;
    public boolean checkInvoice;
    public boolean emiEnabled;
    public boolean isOfflineTxn;
    public boolean isPinVerified;
    /**
     * Filled from the host's init reply by handleInitResponse; getSessionIdValue prefers the id on
     * the live request over this one.
     */
    public String sessionId = "";
    /**
     * The key used by encryptWithKey and for decrypting non-JSON replies in parseKeyResponse;
     * getSessionKey turns null into "".
     */
    public String sessionKey = "";
    public String sessionName;
    public String[] messages;
    /**
     * When it is a TransactionHandler, host replies are passed to it instead of being reported
     * through sendResult.
     */
    public Object serviceCallback;
    public SecretKey desSecretKey;

    // ---------------------------------------------------------------- transaction
    public TransactionType transactionType = TransactionType.SALE;
    /**
     * Kept equal to transactionType by setTxnType; isCashbackAllowed reads this field.
     */
    public TransactionType txnType = TransactionType.SALE;
    public Object currentTransaction;
    public String transactionId = "";
    /**
     * Two-decimal text set by startTransaction, e.g. 12.5 becomes "12.50"; most reported results
     * carry it as their amount.
     */
    public String transactionAmount = "0.00";
    public String amount = "0.00";
    public String balanceAmount = "0.00";
    public String tipAmount = "0.00";
    public String cashBackAmount = "0.00";
    public String cashBackId = "";
    public String cashBackType = "";
    /**
     * Numeric currency code; startTransaction replaces it with the caller's code.
     */
    public String currencyCode = "356";
    public String acquirerTxnId;
    public String invoiceNumber;
    public String orderId;
    public String mobileNumber = "";
    public String phoneNumber = "";
    public String email = "";
    public String description = "";
    public String remarks = "";
    public String communicationMode = "bt";
    public String connectionType = "bluetooth";
    public TransactionType postTypeField;
    public String emiAmount = "0.00";
    public String emiType = "";
    public String emiTenure = "";
    public String txnCode = "";
    /**
     * Overwritten by noteReply with the transactionId of each host reply that has one; getTxnCount
     * and getPosTxnNumber both return it.
     */
    public String txnCount = "0";
    public String posTxnId = "";
    public String cardCategory = "";
    /**
     * Reset to "NA" by clearTxnData; generateQrCode reports it in the sequence field.
     */
    public String cardNumberMasked = "NA";
    /**
     * The card's own authorisation response code; getLastResponse falls back to it while no host
     * reply has set lastResponse.
     */
    public String emvTag8A = "";
    /** The card reader's name (a Bluetooth reader's device name; the terminal's model when the reader is built in). */
    public String readerDeviceName = Build.MODEL;
    public String lastMessage = "";
    public int retryCount;
    public boolean responseFlag;
    public Map<String, Boolean> responseFlags = new HashMap<>();
    /**
     * Card tags and transaction fields keyed by name, such as "5A" for the card number; field()
     * reads a missing key as "NA".
     */
    public Map<String, String> txnMap = new HashMap<>();
    public Map<String, String> resultMap = new HashMap<>();
    public Map<String, String> offlineTxnMap = new HashMap<>();
    /**
     * EMI offer data: emi() reads missing amounts as "0.00", and keys starting with "extra_" feed
     * getEmiExtraParams.
     */
    public Map<String, String> emiData = new HashMap<>();
    public Map<String, String> pinData = new HashMap<>();
    /**
     * Holds the fields of the last reported result; each sendResult call overwrites them.
     */
    public HashMap<String, String> txnResultMap = new HashMap<>();
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    public String txnIdStr = "";
    public String cardType = "";
    public boolean pinPrompt;
    public boolean waitingForCard;
    public String nfcLog = "";
    public byte[] pinBytes;
    public String pinDefault;
    public JSONObject offlineJson;
    public String emvResponse;
    public HostResponse currentResponse = new HostResponse();
    public HostResponse jsonFieldCache = new HostResponse();
    /**
     * Its json is replaced by noteReply on every host reply that parses as JSON.
     */
    public EmvResponse emvReply = new EmvResponse();
    /**
     * Null until a reply carries 8A or responseCode; getLastResponse then prefers it over
     * emvTag8A.
     */
    public String lastResponse;
    public String responseMessage;

    // ---------------------------------------------------------------- devices and views
    public String deviceType = "";
    public String readerName = "";
    public String terminalModel = "";
    public String devicePath;
    public UsbDevice usbDevice;
    public BluetoothSocket bluetoothSocket;
    public CallbackHost terminalHandler;
    public ApduChannel cardBinHandler;
    public CardTransactionHandler2 emvDataHandler;
    public ReceiptPrinter2 receiptPrinter;
    public app.device.callback.Printer rfService;
    /** The Verifone terminal's device service, once bound (its EMV kernel, PIN pad, DUKPT keys and printer). */
    public DeviceService deviceService;
    /**
     * Created eagerly with each session; abortTransaction only clears its running flag and logs.
     */
    public MiuraReader miuraDevice = new MiuraReader();
    public OfflineStore offlineDataStore;
    public TransactionDialog progressDialog;
    public FrameLayout progressLayout;
    public WeakReference<FrameLayout> signatureLayout;
    public String signatureColor;
    public String signatureBackground;
    public Spinner merchantSpinner;
    public EditText pinEditText;
    public ArrayList<String> onlineTxnList = new ArrayList<>();
    public ArrayList<String> offlineTxnList = new ArrayList<>();
    public Thread workerThread;
    /**
     * The reader link's messages to the session: 5001, the MP63 reader is connected, starts its
     * card read (on a worker thread, as the read waits for the reader's replies).
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 5001) {
                // A new reader object is made when none exists or the existing one belongs to
                // another session, so the card read reports to this session.
                if (KeyInjectionManager.instance == null || KeyInjectionManager.instance.controller != PosApplication.this) {
                    KeyInjectionManager.instance = new KeyInjectionManager(appContext, PosApplication.this, currentActivity);
                }
                final KeyInjectionManager reader = KeyInjectionManager.instance;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        reader.readCard();
                    }
                }).start();
            }
            // Every message is reported as handled; codes other than 5001 are simply ignored.
            return true;
        }
    });
    /**
     * Carries dialog updates and host-reply handling from worker threads onto the main thread.
     */
    public Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    public Handler.Callback postHandlerCallback;
    public Handler postHandler = new Handler(Looper.getMainLooper());

    /** Where print results of the terminal printer are reported; this session itself. */
    public ResultReporter resultReporter = this;

    /**
     * Leaves the contexts and the offline store null; the null checks in prefs, isNetworkOnline
     * and the offline-store methods cover that case.
     */
    public PosApplication() {
    }

    /**
     * Printer listener of the terminal's printer service: its stub reports print success and
     * errors to its session's result reporter.
     */
    public static class PrinterCallback extends app.device.callback.PrinterListener.PrinterListenerStub {
        public final PosApplication session;

        public PrinterCallback(PosApplication session) {
            this.session = session;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError(int code, String message) {
        }
    }

    /** Results of a transaction sent to another app as an intent. */
    public void sendTransaction(TransactionType type) {
        postTransaction(type);
    }

    public boolean isEmailValid(String email) {
        // Null gives false; otherwise the platform's email pattern must match the whole string,
        // not just a part of it.
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public PosApplication(Context context) {
        this.context = context;
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Only the first session opens the preferences; later sessions reuse the static instance.
        if (preferences == null) {
            preferences = appContext.getSharedPreferences("com.mosambee.mpos", Context.MODE_PRIVATE);
        }
        // The store gets the application context, so it does not hold on to an activity.
        this.offlineDataStore = new OfflineStore(appContext);
        // Only an activity context becomes currentActivity; showProgress builds its dialog on it.
        if (context instanceof Activity) {
            this.currentActivity = (Activity) context;
        }
        // On the single model matched by name the EMI SDK manager connects; otherwise devices
        // accepted by isVerifoneDevice bind the device service, and other devices do neither.
        if ("MF919".equals(Build.MODEL)) {
            app.emi.sdk.SDKManager.instance.connect(appContext);
        } else if (isVerifoneDevice()) {
            bindDeviceService();
        }
    }

    /** Binds the Verifone terminal's device service; once connected, its printer prints the receipts (rfService). */
    public void bindDeviceService() {
        // The intent names both the action and the package, since the platform only binds services
        // through explicit intents.
        Intent intent = new Intent("com.vfi.smartpos.device_service").setPackage("com.vfi.smartpos.deviceservice");
        appContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Wraps the binder in the service proxy; deviceService and rfService stay null
                // until this callback runs.
                deviceService = new DeviceService.Stub.Proxy(binder);
                try {
                    rfService = deviceService.getPrinter();
                } catch (RemoteException e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Both fields are cleared so that later calls see the service as unbound.
                deviceService = null;
                rfService = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the first caller's context
     * is kept and later contexts are ignored.
     */
    public static synchronized PosApplication getInstance(Context context) {
        if (instance == null) {
            instance = new PosApplication(context);
        }
        return instance;
    }

    /** A host reply: the parsed JSON, its result code and the raw text. */
    public static class HostResponse {
        public JSONObject json = new JSONObject();
        /**
         * Holds the reply's code, message and success flag; getTxnTypeCode returns its code.
         */
        public ResponseData data = new ResponseData();

        public ResponseData getData() {
            return data;
        }

        public JSONObject getJson() {
            return json;
        }

        public String getTxnTypeCode() {
            return data.code;
        }
    }

    /** The host's reply to the card's online request, as JSON. */
    public static class EmvResponse {
        /**
         * getData and getJson return this same object.
         */
        public JSONObject json = new JSONObject();

        public JSONObject getData() {
            return json;
        }

        public JSONObject getJson() {
            return json;
        }
    }

    /** The Miura reader link; aborting drops the transaction it runs. */
    public static class MiuraReader {
        public boolean running;

        public void abortTransaction() {
            running = false;
            Log.d(TAG, "Miura transaction aborted");
        }
    }

    // ---------------------------------------------------------------- messages and results

    /** The text of message code "MDn" from {@link #messages}, or the code itself. */
    public String getMessage(String code) {
        // The session's own message table is used before the shared one in state.
        String[] list = messages != null ? messages : state.messages;
        if (list != null && code != null && code.startsWith("MD")) {
            try {
                // Codes are 1-based: "MD25" reads list[24]; a non-numeric suffix or an index
                // outside the list falls through to returning the code itself.
                int index = Integer.parseInt(code.substring(2)) - 1;
                if (index >= 0 && index < list.length) {
                    return list[index];
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return code;
    }

    public String getErrorMessage(String code) {
        return getMessage(code);
    }

    /**
     * Reports a result to the app: logged, kept as the last result, the transaction dialog closed,
     * and passed to the session's callback (a PaymentCallback of the caller) when it takes results.
     */
    public void sendResult(String command, Boolean success, String responseCode, String message, String sequence,
                           String amount, JSONObject data) {
        Log.d(TAG, "result " + command + " " + success + " " + responseCode + " " + message);
        // Each call replaces the previous result's entries; a HashMap accepts the null values some
        // callers pass.
        txnResultMap.put("command", command);
        txnResultMap.put("result", String.valueOf(success));
        txnResultMap.put("responseCode", responseCode);
        txnResultMap.put("message", message);
        txnResultMap.put("sequenceNumber", sequence);
        txnResultMap.put("amount", amount);
        lastMessage = message;
        // Closing the dialog is posted to the main thread, so it may happen after the callback
        // below has already run.
        dismissProgress();
        // The receiver is chosen by type: a ResultListener gets every field, a controller holding
        // a PaymentCallback gets a ResponseData, and any other callback gets nothing.
        Object cb = state.callback;
        if (cb instanceof ResultListener) {
            ((ResultListener) cb).onResult(command, success != null && success, responseCode, message, sequence, amount, data);
        } else if (cb instanceof app.response.MposController && ((app.response.MposController) cb).callback != null) {
            // The payment entry point's caller gets each result: success or error, then completion.
            app.response.PaymentCallback paymentCallback = ((app.response.MposController) cb).callback;
            ResponseData response = new ResponseData();
            // A null success counts as a failure.
            response.isSuccess = success != null && success;
            response.code = responseCode;
            response.message = message;
            // The data JSON is passed on as text; null stays null.
            response.data = data != null ? data.toString() : null;
            if (response.isSuccess) {
                paymentCallback.onSuccess(response);
            } else {
                // The error path passes only the message text, not the response code.
                paymentCallback.onError(message);
            }
            // onComplete follows both onSuccess and onError and gets the same response.
            paymentCallback.onComplete(response);
        }
    }

    public void sendResultObject(String command, Boolean success, String responseCode, String message, String sequence,
                                 String amount, JSONObject data) {
        sendResult(command, success, responseCode, message, sequence, amount, data);
    }

    /** Receives the results the session reports. */
    public interface ResultListener {
        void onResult(String command, boolean success, String responseCode, String message, String sequence,
                      String amount, JSONObject data);
    }

    /**
     * The code goes to mainHandler, which acts only on 5001; it is logged either way.
     */
    public void sendMessage(int what) {
        if (mainHandler != null) {
            mainHandler.sendEmptyMessage(what);
        }
        Log.d(TAG, "message " + what);
    }

    public void handleError(String message) {
        // Reported with code MD34, an empty sequence and amount, and no data.
        sendResult("error", Boolean.FALSE, "MD34", message, "", "", null);
    }

    public void handleError(int code) {
        sendMessage(code);
    }

    public void onFailure(String reason) {
        // The failure result carries the current transaction id and amount under code MD23.
        sendResult("failure", Boolean.FALSE, "MD23", reason, transactionId, transactionAmount, null);
    }

    public void sendTxnPending() {
        // A pending transaction is reported as a failed result with code MD41 and its text from
        // the message table.
        sendResult("pending", Boolean.FALSE, "MD41", getMessage("MD41"), transactionId, transactionAmount, null);
    }

    public void showCommand(String message) {
        showMessage(message);
    }

    public void showStatus(String message) {
        showMessage(message);
    }

    /** Shows the message in the progress dialog (on the main thread) and logs it. */
    public void showMessage(final String message) {
        // lastMessage is updated even when no dialog is open.
        lastMessage = message;
        Log.d(TAG, "show " + message);
        final TransactionDialog dialog = progressDialog;
        if (dialog != null) {
            // Posted so that callers on worker threads can update the dialog; the dialog captured
            // here is used even if progressDialog is replaced meanwhile.
            uiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A dialog dismissed before the post runs is left alone.
                    if (dialog.isShowing()) {
                        dialog.showState(TransactionDialog.DialogState.CONNECTING, false, message);
                    }
                }
            });
        }
    }

    public void showSignature(String mode) {
        isSignatureOn = true;
        showMessage("Signature required (" + mode + ")");
    }

    public void showMenuList(String[] items) {
        showSelectionDialog(items);
    }

    /**
     * Items are shown one per line; trim removes the final newline.
     */
    public void showSelectionDialog(String[] items) {
        StringBuilder sb = new StringBuilder();
        for (String s : items) {
            sb.append(s).append('\n');
        }
        showMessage(sb.toString().trim());
    }

    /** Shows the card transaction dialog on the current screen, with this session as its callback, until dismissProgress. */
    public void showProgress() {
        // Each call creates a new dialog and replaces the one referenced in progressDialog;
        // currentActivity must be set.
        progressDialog = new TransactionDialog(currentActivity);
        progressDialog.callback = this;
        progressDialog.show();
    }

    public void dismissProgress() {
        final TransactionDialog dialog = progressDialog;
        if (dialog != null) {
            uiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    public void writeLog(String text) {
        Logger.writeLogFile(text);
    }

    // ---------------------------------------------------------------- json

    public String getJsonString(JSONObject json, String key) {
        // Null inputs, a missing key and a JSON null all give "NA"; e.g. {"a":null} with key "a"
        // gives "NA" rather than "null".
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "NA";
        }
        return json.optString(key, "NA");
    }

    // ---------------------------------------------------------------- stored settings

    public SharedPreferences prefs() {
        // Opens the preferences only when the static field is unset and an application context
        // exists; it can still return null, which pref and putPref treat as empty.
        if (preferences == null && appContext != null) {
            preferences = appContext.getSharedPreferences("com.mosambee.mpos", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private String pref(String key) {
        SharedPreferences p = prefs();
        // A missing key reads as "".
        return p == null ? "" : p.getString(key, "");
    }

    private void putPref(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes to disk in the background, but a read right after already sees the new
            // value in memory.
            p.edit().putString(key, value).apply();
        }
    }

    public void saveUsername(String user) {
        // The current password field is stored together with the username on every call.
        putPref("username", user);
        putPref("password", password);
    }

    public String getSavedUsername() {
        return pref("username");
    }

    public String getSavedPassword() {
        return pref("password");
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUsernameStored() {
        return getSavedUsername();
    }

    public String getPasswordStored() {
        return getSavedPassword();
    }

    public void saveDeviceId(String deviceId) {
        putPref("deviceId", deviceId);
    }

    public void saveOfflineDeviceId(String deviceId) {
        putPref("offlineDeviceId", deviceId);
    }

    public String getDeviceIdValue() {
        return pref("deviceId");
    }

    public String getDeviceId() {
        return getDeviceIdValue();
    }

    /** The session id the host gave at sign-in (kept on the live request), else the stored one. */
    public String getSessionIdValue() {
        // Only a request owned by this session counts, so another session's live request is never
        // used.
        ActionEvents request = ActionEvents.instance;
        if (request != null && request.app == this && request.sessionId != null) {
            return request.sessionId;
        }
        return sessionId;
    }

    public String getSessionId() {
        return getSessionIdValue();
    }

    /** The user id the host gave at sign-in (kept on the live request), else the stored one. */
    public String getUserIdValue() {
        ActionEvents request = ActionEvents.instance;
        if (request != null && request.app == this && request.userId != null) {
            return request.userId;
        }
        // The fallback is the userId stored by handleInitResponse.
        return pref("userId");
    }

    public String getSessionKey() {
        return sessionKey == null ? "" : sessionKey;
    }

    public String getSessionTokenKey() {
        return pref("sessionToken");
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerIdValue() {
        return pref("partnerId");
    }

    public String getMerchantId() {
        return state.merchantId == null ? "" : state.merchantId;
    }

    public String getMerchantIntegrated() {
        return pref("isMerchantIntegrated");
    }

    public String getTgName() {
        return pref("tgName");
    }

    public String getAcquirerName() {
        return pref("acquirerName");
    }

    public String getBankName() {
        return pref("bankName");
    }

    public String getDisplayName() {
        return pref("displayName");
    }

    public String getEncryptedKey() {
        // Returns "" when there is no store, otherwise the store's getExponent result.
        return offlineDataStore == null ? "" : offlineDataStore.getExponent();
    }

    /** The host's base address (the payment host of this terminal). */
    public String getHostUrl() {
        // A fixed constant, not read from preferences.
        return HOST_URL;
    }

    public boolean isSessionExpired() {
        // A missing expiry reads as 0, so a session with no recorded login counts as expired.
        long expiry = prefs() == null ? 0 : prefs().getLong("sessionExpiry", 0);
        return expiry < System.currentTimeMillis();
    }

    /** An offline user's offline window has run out (an online user has none to run out). */
    public boolean isOfflineExpired() {
        long expiry = prefs() == null ? 0 : prefs().getLong("offlineExpiry", 0);
        // Only offline mode can expire; e.g. in online mode this gives false even when the stored
        // expiry is 0.
        return isOfflineMode() && expiry < System.currentTimeMillis();
    }

    public void checkLoginTime() {
        if (prefs() != null) {
            // Each call extends the session to twelve hours from now (12 × 60 × 60 × 1000 =
            // 43,200,000 ms).
            prefs().edit().putLong("sessionExpiry", System.currentTimeMillis() + 12L * 60 * 60 * 1000).apply();
        }
    }

    // ---------------------------------------------------------------- device and network

    public boolean isOnline() {
        return isNetworkOnline();
    }

    public boolean isNetworkOnline() {
        // Prefers the application context and falls back to the constructor's context.
        Context c = appContext != null ? appContext : context;
        if (c == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service and the absence of an active network both give false.
        return info != null && info.isConnected();
    }

    public boolean isOnlineMode() {
        // True only with a connected network while the stored offline flag is off.
        return isNetworkOnline() && !isOfflineMode();
    }

    public boolean isOfflineMode() {
        return prefs() != null && prefs().getBoolean("isOffline", false);
    }

    public String getAndroidId() {
        Context c = appContext != null ? appContext : context;
        return c == null ? "" : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSimSerial() {
        return "NA";
    }

    public String getAppVersion() {
        try {
            Context c = appContext != null ? appContext : context;
            // Any failure, including a null context, gives "NA".
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "NA";
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getTerminalModel() {
        return terminalModel == null ? "" : terminalModel;
    }

    public String getSerialNumber() {
        return pref("serialNumber");
    }

    public boolean isVerifoneDevice() {
        // Matches case-insensitively anywhere in the manufacturer string.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("verifone");
    }

    /** True when a Bluetooth receipt printer is paired with the phone. */
    public boolean isKnownDevice() {
        // Builds a printer connection with no context just to list the paired printers.
        return !new app.printer.PrinterConnection(null).getPairedPrinters().isEmpty();
    }

    public String getLatitude() {
        // Empty or missing coordinates read as "0.0".
        return pref("latitude").isEmpty() ? "0.0" : pref("latitude");
    }

    public String getLongitude() {
        return pref("longitude").isEmpty() ? "0.0" : pref("longitude");
    }

    /** Opens the reader link before a connect: the channel gets the context and the receive loop starts once. */
    public void prepareConnection() {
        // ByteUtils is prepared on every call, while the receive thread is started only once,
        // guarded by MessageComm.started.
        ByteUtils.prepareConnection();
        if (!comm.message.MessageComm.started) {
            comm.message.MessageComm.context = appContext;
            comm.message.MessageComm.channel.init(appContext);
            comm.message.MessageComm.stopRequested = false;
            comm.message.MessageComm.receiveThread = new Thread(comm.message.MessageComm.receiveRunnable);
            comm.message.MessageComm.receiveThread.start();
            comm.message.MessageComm.started = true;
        }
    }

    public void resetPosDevice() {
        // Nothing happens when no EMV data handler is set.
        if (emvDataHandler != null) {
            emvDataHandler.sendDisconnect();
        }
    }

    // ---------------------------------------------------------------- transaction data

    public void setTxnType(TransactionType type) {
        // Both type fields are set together, so readers of either field see the same action.
        this.transactionType = type;
        this.txnType = type;
    }

    public Map<String, String> getTxnMap() {
        return txnMap;
    }

    public void setTransactionMap(Map<String, String> map) {
        // A copy is kept, so later changes to the caller's map do not reach txnMap.
        if (map == null) {
            txnMap = new HashMap<>();
        } else {
            txnMap = new HashMap<>(map);
        }
    }

    public void setTransactionMap2(String log) {
        // Only stores the text in nfcLog; txnMap is untouched.
        this.nfcLog = log;
    }

    public Map<String, String> getTagMap() {
        // Returns the same map as getTxnMap.
        return txnMap;
    }

    public Map<String, String> getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map<String, String> map) {
        // Unlike setTransactionMap this keeps the caller's own map, so clearTxnData later empties
        // that map too.
        resultMap = map == null ? new HashMap<String, String>() : map;
    }

    public void setEmiData(Map<String, String> data) {
        emiData = data == null ? new HashMap<String, String>() : data;
    }

    public void setPinData(Hashtable data) {
        // Keys and values are converted with String.valueOf, so entries of any type become text
        // and a null value becomes "null".
        pinData.clear();
        if (data != null) {
            for (Object k : data.keySet()) {
                pinData.put(String.valueOf(k), String.valueOf(data.get(k)));
            }
        }
    }

    public void setPinPrompt(boolean prompt) {
        pinPrompt = prompt;
    }

    public void setWaitingForCard(boolean waiting) {
        waitingForCard = waiting;
    }

    public void setCardType(String type) {
        cardType = type;
    }

    public void setEmvTag8A(String value) {
        emvTag8A = value;
    }

    public void setResponseFlag(String name, boolean value) {
        // The flag is stored under its name and also kept as the last flag set.
        responseFlags.put(name, value);
        responseFlag = value;
    }

    public void setTxnIdStr(String id) {
        txnIdStr = id;
    }

    public String getTxnIdStr() {
        return txnIdStr;
    }

    private String field(String key) {
        // A missing tag reads as "NA" instead of null.
        String v = txnMap.get(key);
        return v == null ? "NA" : v;
    }

    private String emi(String key) {
        // A missing EMI amount reads as "0.00".
        String v = emiData.get(key);
        return v == null ? "0.00" : v;
    }

    /** The amount of the transaction (its callers send it as the request's and the result's amount). */
    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTxnCount() {
        return txnCount;
    }

    public String getTxnPhone() {
        return mobileNumber;
    }

    public boolean isPhoneValid(String phone) {
        // Ten digits starting with 6 to 9; e.g. "9876543210" passes, while "5876543210" and
        // "+919876543210" fail.
        return phone != null && phone.matches("[6-9][0-9]{9}");
    }

    public String getCustMobileNumber() {
        return mobileNumber;
    }

    public String getCardNumber() {
        return field("5A");
    }

    public String getTxnDate() {
        // Device local time, formatted with US digits whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public String getTxnData() {
        return field("transactionData");
    }

    public String getOtp() {
        return state.otp == null ? "" : state.otp;
    }

    public String getWalletProvider() {
        return state.walletProvider == null ? "" : state.walletProvider;
    }

    public String getPosTxnId() {
        return posTxnId;
    }

    public String getPosTxnNumber() {
        return txnCount;
    }

    public String getReferenceId() {
        return acquirerTxnId == null ? "" : acquirerTxnId;
    }

    public String getTerminalTxnResult() {
        return field("tcResult");
    }

    public String getAdditionalTransactionData() {
        return description;
    }

    public String getAuthAmount() {
        return transactionAmount;
    }

    public String getCashbackAmount() {
        return cashBackAmount;
    }

    public String getCashBackAmountDisplay() {
        return cashBackAmount;
    }

    public boolean isCashbackAllowed() {
        // Cashback is allowed only for the two cashback types, read from txnType.
        return txnType == TransactionType.CBWP || txnType == TransactionType.PWCB;
    }

    public boolean isDebitTxn() {
        // Case-insensitive, so "debit" counts; an unset or empty category does not.
        return "DEBIT".equalsIgnoreCase(cardCategory);
    }

    public String getDisplayTxnType() {
        return transactionType == null ? "" : transactionType.name();
    }

    public String getUpiType() {
        return field("upiType");
    }

    public String getPinVerified() {
        return String.valueOf(isPinVerified);
    }

    public String getIssuerName() {
        // A key that is present with a null value returns null rather than "".
        return emiData.containsKey("issuerName") ? emiData.get("issuerName") : "";
    }

    public String getEmiProgramCode() {
        return emiData.containsKey("emiProgramCode") ? emiData.get("emiProgramCode") : "";
    }

    public String getEmiProductCode() {
        return emiData.containsKey("emiProductCode") ? emiData.get("emiProductCode") : "";
    }

    public String getTenure() {
        return emiTenure;
    }

    public String getEmiTenure() {
        return emiTenure;
    }

    public String getEmiType() {
        return emiType;
    }

    public String getEmiAmount() {
        return emiAmount;
    }

    public String getEmiTotalAmountWithInterest() {
        return emi("emiTotalAmountWithInterest");
    }

    public String getEmiDisclaimer() {
        return emiData.containsKey("emiDisclaimer") ? emiData.get("emiDisclaimer") : "";
    }

    public String getRateOfInterest() {
        return emi("rateOfInterest");
    }

    public String getProcessingFee() {
        return emi("processingFee");
    }

    public String getEmiCashBackAmt() {
        return emi("emiCashBackAmt");
    }

    public String getEmiCashBackPercentage() {
        return emi("emiCashBackPercentage");
    }

    public String getEmiExtraParams() {
        // Each "extra_" key adds "|name=value" with the prefix removed; e.g. extra_bank=X gives
        // "|bank=X". The order follows HashMap iteration, so it is not fixed.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : emiData.entrySet()) {
            if (e.getKey().startsWith("extra_")) {
                sb.append('|').append(e.getKey().substring(6)).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * The stored BIN list's rules for the card's BIN: "details" (the list's text for the BIN) and
     * the flags AccSelection, pinPrompt and tipAllowed it names (ACC, PIN, TIP).
     */
    public HashMap<String, Object> getBinDetails(String pan) {
        HashMap<String, Object> result = new HashMap<>();
        String details = "";
        String bins = readBinsFile();
        // A null PAN or one shorter than six characters skips the lookup, leaving details empty
        // and all three flags false.
        if (pan != null && pan.length() >= 6 && bins != null) {
            String bin = pan.substring(0, 6);
            // The first line starting with the six-digit BIN wins and the rest of it becomes the
            // rules text; e.g. "411111 ACC PIN" gives details "ACC PIN", with AccSelection and
            // pinPrompt true and tipAllowed false.
            for (String line : bins.split("\n")) {
                if (line.startsWith(bin)) {
                    details = line.substring(6).trim();
                    break;
                }
            }
        }
        result.put("details", details);
        // The flags are substring tests, so the letters anywhere in the rules text set them.
        result.put("AccSelection", details.contains("ACC"));
        result.put("pinPrompt", details.contains("PIN"));
        result.put("tipAllowed", details.contains("TIP"));
        return result;
    }

    /** The stored BIN list (one BIN and its rules per line). */
    public String readBinsFile() {
        return pref("bins");
    }

    /** The PIN prompt and tip rules for a card BIN. */
    public Map<String, Object> checkTipStatus(String bin) {
        // The argument goes straight to getBinDetails, so a full card number works as well as a
        // BIN; at least six characters are needed.
        return getBinDetails(bin);
    }

    public String maskCardNumber(String pan) {
        // Null and values under ten characters are returned unmasked.
        if (pan == null || pan.length() < 10) {
            return pan;
        }
        StringBuilder sb = new StringBuilder(pan.substring(0, 6));
        // Keeps the first six and last four characters; e.g. a 16-digit number gives six digits,
        // six X and four digits.
        for (int i = 6; i < pan.length() - 4; i++) {
            sb.append('X');
        }
        return sb.append(pan.substring(pan.length() - 4)).toString();
    }

    public EmvResponse getEmvResponse() {
        return emvReply;
    }

    public HostResponse getTxnDetails() {
        return jsonFieldCache;
    }

    /** The last authorisation response code (hex of 8A), else the card's own 8A. */
    public String getLastResponse() {
        return lastResponse != null ? lastResponse : emvTag8A;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void clearTxnData() {
        // The maps are cleared in place, so callers holding the same map objects see them emptied.
        txnMap.clear();
        resultMap.clear();
        pinData.clear();
        emvTag8A = "";
        cardNumberMasked = "NA";
    }

    public void clearFlags() {
        isStarted = false;
        isFinished = false;
        isPaused = false;
        transactionCancelled = false;
        isPinVerified = false;
        responseFlags.clear();
    }

    public void resetTransaction() {
        clearTxnData();
        clearFlags();
    }

    // ---------------------------------------------------------------- encoding and crypto

    public String hexEncode(String text) {
        // Uses the platform default charset for the text bytes; e.g. "00" gives "3030".
        return text == null ? "" : ByteUtils.bytesToHex(text.getBytes());
    }

    public String hexToString(String hex) {
        return hex == null ? "" : new String(ByteUtils.hexToBytes(hex));
    }

    public String encryptData(String data) {
        // The key is the store's getDes value, or "" when there is no store or that value is null.
        String key = offlineDataStore == null ? "" : offlineDataStore.getDes();
        return ByteUtils.encryptString(key == null ? "" : key, data == null ? "" : data);
    }

    public String encryptWithKey(String data) {
        return ByteUtils.encryptString(getSessionKey(), data == null ? "" : data);
    }

    /** The PIN block of the transaction as hex, or "NA" without one. */
    public String encryptedPin() {
        return pinBytes == null ? "NA" : ByteUtils.bytesToHex(pinBytes);
    }

    /** A JSON record of the signature captured for the transaction. */
    public JSONObject buildSignatureJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("transactionId", transactionId);
            json.put("image", encryptedPin());
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return json;
    }

    /** The key reply decrypted with the session DES key into JSON; null when it is not JSON. */
    public JSONObject parseKeyResponse(String response) {
        // Plain JSON is returned as is; only text that fails to parse, or null, is decrypted with
        // the session key and parsed again.
        try {
            return new JSONObject(response);
        } catch (JSONException | NullPointerException e) {
            String key = getSessionKey();
            String plain = ByteUtils.decryptString(key, response);
            try {
                // A null decryption result, or decrypted text that is still not JSON, gives null.
                return plain == null ? null : new JSONObject(plain);
            } catch (JSONException e2) {
                return null;
            }
        }
    }

    public JSONObject parseKeyResponseOffline(String response) {
        return parseKeyResponse(response);
    }

    /** Stores the session the host opened; true when the reply carried one. */
    public boolean handleInitResponse(JSONObject json) {
        // Only a reply whose "result" equals "success", in any case, opens the session; a missing
        // field reads as "NA" and fails this test.
        if (json == null || !"success".equalsIgnoreCase(getJsonString(json, "result"))) {
            return false;
        }
        // A success reply without sessionId stores "NA" as the session id, and likewise for
        // userId.
        sessionId = getJsonString(json, "sessionId");
        putPref("userId", getJsonString(json, "userId"));
        // Starts the twelve-hour window that isSessionExpired checks.
        checkLoginTime();
        return true;
    }

    // ---------------------------------------------------------------- offline store

    public int countOfflineTxns() {
        return offlineDataStore == null ? 0 : offlineDataStore.countOfflineTransactions();
    }

    public void deleteOfflineTxn(String txnId) {
        if (offlineDataStore != null) {
            offlineDataStore.deleteTransaction(txnId);
        }
    }

    /** The stored offline records, each with id, deviceId, status, requestMessage, url and userId. */
    public JSONArray getOfflineTxnList() {
        JSONArray list = new JSONArray();
        if (offlineDataStore == null) {
            return list;
        }
        // A new helper reuses the shared database opened through DatabaseHelper.
        OfflineDbHelper db = new OfflineDbHelper(offlineDataStore.context);
        // Lists only OFFLINE rows, in the database's own order since there is no ORDER BY.
        android.database.Cursor c = db.database.rawQuery(
                "SELECT _id, deviceId, status, requestMessage, url, userId, txnCounter FROM OFFLINEDataTable WHERE status = ?",
                new String[]{"OFFLINE"});
        try {
            while (c.moveToNext()) {
                JSONObject row = new JSONObject();
                row.put("id", c.getString(0));
                row.put("deviceId", c.getString(1));
                row.put("status", c.getString(2));
                row.put("requestMessage", c.getString(3));
                row.put("url", c.getString(4));
                row.put("userId", c.getString(5));
                row.put("txnCounter", c.getString(6));
                list.put(row);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        } finally {
            // The cursor is closed even when a row fails to convert; the rows before the failure
            // stay in the list.
            c.close();
        }
        return list;
    }

    public void resetOfflineFailed() {
        if (offlineDataStore == null) {
            return;
        }
        OfflineDbHelper db = new OfflineDbHelper(offlineDataStore.context);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("status", "OFFLINE");
        // Puts every FAILED record back to OFFLINE, so the next settlement lists it again.
        db.database.update("OFFLINEDataTable", values, "status = ?", new String[]{"FAILED"});
    }

    public void syncOfflineData() {
        if (offlineDataStore != null) {
            // getPending lists the OFFLINE rows, and settle starts the upload service only when
            // that list is not empty.
            offlineDataStore.settle(offlineDataStore.getPending());
        }
    }

    public void syncKeys() {
        postTransaction(TransactionType.KEY_SYNC);
    }

    public void checkUpdateTcTable() {
        if (offlineDataStore != null) {
            OfflineDbHelper db = new OfflineDbHelper(offlineDataStore.context);
            android.database.Cursor c = db.database.rawQuery("SELECT COUNT(*) FROM UpdateTcDataTable", null);
            try {
                // Any row in the TC update table leads to one UPDATE_TC post, with reason
                // "pending".
                if (c.moveToFirst() && c.getInt(0) > 0) {
                    startUpdateTcThread("pending");
                }
            } finally {
                c.close();
            }
        }
    }

    // ---------------------------------------------------------------- flow

    /** Builds the request for the action and posts it to the host on a worker thread. */
    public void postTransaction(final TransactionType type) {
        // Reuses the live request when this session owns it, else builds a new one bound to this
        // session; either way its action type is replaced.
        ActionEvents request = ActionEvents.instance != null && ActionEvents.instance.app == this
                ? ActionEvents.instance : new ActionEvents(this);
        request.setActionType(type);
        RequestBuilder builder = new RequestBuilder(request);
        // The payload and the path are built on the calling thread, before the worker starts.
        final HashMap<String, String> payload = builder.buildRequest(type, false);
        final String url = builder.getEndpointPath(type);
        final ActionEvents req = request;
        // The request goes out on a worker thread; the reply is handled on the main thread, where
        // the handlers show dialogs and pick the reader.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks the worker for up to the connect and read timeouts; any failure gives "".
                final String reply = HostClient.post(url, payload);
                uiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // noteReply stores the reply's fields on the session before
                        // ResponseHandler runs.
                        noteReply(reply);
                        try {
                            new ResponseHandler(req).handleResponse(reply);
                        } catch (JSONException | RuntimeException e) {
                            Logger.logException(e);
                            sendResult("Post", Boolean.FALSE, "MD34", getMessage("MD34"), transactionId, transactionAmount, null);
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Keeps the host's reply for the card flow: as the EMV response data, its transaction id as the
     * one later requests name (txnCount) and, as the last response, its authorisation response code
     * (tag 8A, hex of the two ASCII digits, "3030" for "00").
     */
    public void noteReply(String reply) {
        // A reply that cannot be read as JSON, even after decryption, changes nothing.
        JSONObject json = parseKeyResponse(reply);
        if (json == null) {
            return;
        }
        emvReply.json = json;
        if (json.has("transactionId")) {
            txnCount = json.optString("transactionId");
        }
        // When both fields are present 8A wins and responseCode is ignored.
        if (json.has("8A")) {
            lastResponse = json.optString("8A");
        } else if (json.has("responseCode")) {
            lastResponse = hexEncode(json.optString("responseCode"));
        }
        // The previous message is kept when the reply has none.
        responseMessage = json.optString("message", responseMessage);
    }

    public void postTypeForward(TransactionType type) {
        postTransaction(type);
    }

    public void handleTransactionResult(TransactionType type) {
        postTransaction(type);
    }

    public void handleResponseByType() {
        postTransaction(transactionType);
    }

    /** The reply of the request just handled: its own data, else the last reply text. */
    private JSONObject replyOf(ResponseCode response) {
        // The ResponseCode's own data comes first; otherwise the stored emvResponse text, or an
        // empty object when that is null or not JSON.
        if (response.responseData != null) {
            return response.responseData;
        }
        try {
            return emvResponse == null ? new JSONObject() : new JSONObject(emvResponse);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The action of the request being answered (the session's payment type when none). */
    private TransactionType answeredType() {
        ActionEvents request = ActionEvents.instance;
        return request != null && request.app == this && request.transactionType != null
                ? request.transactionType : transactionType;
    }

    /** A failed host reply: handed to the payment handler (or reported) with the reply's message. */
    public void handleResponseByType(ResponseCode response) {
        JSONObject data = replyOf(response);
        // The error text is added only when the data has no message of its own, so the host's
        // message is kept.
        if (response.errorMessage != null && !response.errorMessage.isEmpty() && !data.has("message")) {
            try {
                data.put("message", response.errorMessage);
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        // With a TransactionHandler as serviceCallback, nothing is reported through sendResult
        // here.
        if (serviceCallback instanceof TransactionHandler) {
            ((TransactionHandler) serviceCallback).handleFailure(data, answeredType());
        } else {
            // The constant's name becomes the reported response code.
            sendResult("Post", Boolean.FALSE, response.name(), getJsonString(data, "message"), transactionId,
                    transactionAmount, data);
        }
    }

    /** A successful host reply: handed to the payment handler for the answered action. */
    public void handleResponse(ResponseCode response) {
        JSONObject data = replyOf(response);
        // Stored before dispatch, so currentResponse holds this reply while the handler runs.
        currentResponse.json = data;
        if (serviceCallback instanceof TransactionHandler) {
            ((TransactionHandler) serviceCallback).onTransactionResult(data, answeredType());
        } else {
            // Successful replies are reported with code "00".
            sendResult("Post", Boolean.TRUE, "00", getJsonString(data, "message"), transactionId, transactionAmount, data);
        }
    }

    public void handleTransaction() {
        postTransaction(transactionType);
    }

    public void continueTransaction() {
        postTransaction(transactionType);
    }

    public void logIn() {
        postTransaction(TransactionType.SIGN_IN);
    }

    public void startHandshake() {
        postTransaction(TransactionType.HAND_SHAKE);
    }

    public void startOfflineTransaction() {
        isOfflineTxn = true;
        // The offline flag is set before the sign-in post, so it is already set when the reply
        // arrives.
        postTransaction(TransactionType.OFFLINE_SIGN_IN);
    }

    /** The Verifone terminal's card check, with the transaction dialog on its swipe page (ABORT closes it): its EMV kernel waits for the card, reported to an OwnerAdapter of a new EmvController. */
    public void startEmvProcess() {
        isStarted = true;
        showProgress();
        showMessage(getMessage("MD25"));
        // Switches the new dialog to its swipe page on the main thread.
        uiThreadHandler.post(new ShowDialogRunnable(this, TransactionDialog.DialogState.SWIPE_CARD, false, null));
        try {
            // Uses the deviceService set by bindDeviceService; it is null until the service
            // connects.
            EmvController emvController = new EmvController(this, appContext, deviceService);
            Bundle options = new Bundle();
            options.putBoolean("supportMagCard", true);
            options.putBoolean("supportICCard", true);
            options.putBoolean("supportRFCard", true);
            // Magnetic stripe, chip and contactless reads are all enabled; 60 is passed to the
            // kernel as its wait value, and the OwnerAdapter receives the kernel's callbacks.
            emvController.emv.startTransaction(options, 60, new OwnerAdapter(emvController));
        } catch (RemoteException e) {
            // A failed remote call is only logged; the dialog stays open.
            Logger.logException(e);
        }
    }

    public void startUpdateTcThread(String reason) {
        Logger.logMessage("update TC: " + reason);
        postTransaction(TransactionType.UPDATE_TC);
    }

    /** Runs the key-injection or EMI enquiry on the reader for the amount. */
    public void startBluetoothTxn(String amount, String type) {
        // Only stores the amount and type and shows the prompt; no request is posted here.
        this.amount = amount;
        this.emiType = type;
        isStarted = true;
        showMessage(getMessage("MD25"));
    }

    /** Sets up the session and starts the payment of the amount. */
    public void startTransaction(String orderId, Double amount, Double cashback, String description,
                                 TransactionResult currency) {
        this.orderId = orderId;
        // Locale.US keeps "." as the decimal point; e.g. 12.5 becomes "12.50".
        this.transactionAmount = String.format(Locale.US, "%.2f", amount);
        this.amount = this.transactionAmount;
        this.cashBackAmount = String.format(Locale.US, "%.2f", cashback);
        this.description = description;
        // currency must not be null; its code replaces the session's.
        this.currencyCode = currency.currencyCode;
        clearFlags();
        // The shared state's username is filled from this session only when it is empty.
        if (state.username == null || state.username.isEmpty()) {
            state.username = username;
        }
        // The payment starts with a SIGN_IN post.
        postTransaction(TransactionType.SIGN_IN);
    }

    /** Remembers where the signature pad goes and its colours. */
    public void initializeSignatureView(WeakReference<FrameLayout> layout, String color, String background) {
        this.signatureLayout = layout;
        this.signatureColor = color;
        this.signatureBackground = background;
        // layout must not be null; its current FrameLayout is also kept directly in
        // progressLayout.
        this.progressLayout = layout.get();
    }

    /** Sets up the reader service of the communication mode with this session's card listener. */
    public void initTerminal(CallbackHost.CommunicationMode mode) {
        // The reader service comes from CallbackHost for the mode, while the card channel is
        // created once and reused, staying tied to the session that created it.
        terminalHandler = CallbackHost.getInstance(mode);
        terminalHandler.setContext(appContext);
        if (ApduChannel.instance == null) {
            ApduChannel.instance = new ApduChannel(appContext, this, terminalHandler, currentActivity);
        }
        cardBinHandler = ApduChannel.instance;
        // Listener callbacks arrive through a handler on the main looper.
        terminalHandler.initListener(new Handler(Looper.getMainLooper()), cardBinHandler);
    }

    /** Builds the Bharat QR of the transaction and reports it. */
    public void generateQrCode() {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", transactionAmount);
            json.put("transactionId", transactionId);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        // Reported as a success with code "NA"; the masked card number goes in the sequence field.
        sendResult("qr_code", Boolean.TRUE, "NA", "Qr Generated successfully.", cardNumberMasked, transactionAmount, json);
    }

    /** Short digest used as a checksum of a value. */
    public static String sha256(String value) {
        try {
            // Hex of the full SHA-256 digest of the UTF-8 text (64 hex digits); any failure,
            // including a null value, gives "".
            return ByteUtils.bytesToHex(MessageDigest.getInstance("SHA-256").digest(value.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }
}
