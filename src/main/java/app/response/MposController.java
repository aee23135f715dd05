/*
 * Sets up a card-payment session and starts sale transactions through the static shared state in
 * PosApplication. initialize must run first: it stores the credentials and callback, creates the
 * TransactionHandler, and fills PosApplication.state with the message table, this object as
 * PosCallback, the activity and the saved username. processTransaction then sets up the handler's
 * PosApplication core for one Bluetooth INR sale, checks runtime permissions and prerequisites,
 * and either starts the transaction or reports a failure through sendResult with an MD code. The
 * online path needs only the shared state's permission to transact online. The offline path also
 * needs the stored offline flag, a matching saved username and password, and an available session.
 */
package app.response;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.pos.Logger;
import app.pos.OfflineDbHelper;
import app.pos.OfflineStore;
import app.pos.PosApplication;
import app.pos.PosCallback;
import app.pos.PosState;
import app.pos.TransactionHandler;
import app.pos.TransactionResult;
import app.ui.util.UiHelper;

import java.lang.ref.WeakReference;

/**
 * Registers itself as PosApplication.state.callback in initialize, so SDK results come back to
 * this object. processTransaction dereferences sdkHandler, so calling it before initialize throws
 * NullPointerException.
 */
public class MposController implements PosCallback {
    public String username = null;
    public String password = null;
    public PaymentCallback callback;
    public TransactionHandler sdkHandler;
    public String tag = MposController.class.getSimpleName();
    /**
     * Must be an Activity, because initialize casts it and stores it in the shared state as the
     * activity.
     */
    public Context context;

    public MposController(@NonNull Context context) {
        this.context = context;
    }

    public void initialize(String username, String password, @NonNull PaymentCallback callback){
        // Only the username is logged, at error level; the password is not.
        Log.e(tag,"initialize: "+username);
        this.username = username;
        this.password = password;
        this.callback = callback;
        Context sdkContext = context;
        // Each call creates a new TransactionHandler and replaces sdkHandler, and the shared-state
        // fields set below are overwritten as well.
        TransactionHandler handler = new TransactionHandler(sdkContext);
        this.sdkHandler = handler;
        String user = this.username;
        String pass = this.password;
        // The state is static, so the context, messages and callback set here hold for the whole
        // process, not for this controller alone.
        PosApplication.state.context = sdkContext;
        PosState state = PosApplication.state;
        // Plain-text user messages stored in state.messages below; later failures fetch text with
        // getMessage and codes such as MD40 and MD62.
        String[] messages = {"Your Session is expired. Please reinitiate transaction.",
                "User name is mandatory in case of USB mode.", "Connecting&#8230;",
                "Please check your internet connection.", "Please wait&#8230;",
                "Device is not registered with us. Paease contact Mosambee.", "OK", "Fetching history&#8230;",
                "Please check you internet connection & try again", "Please re-enter transaction.", "processing...",
                "Please power on your device. or \n press any key on device or \n please make sure Mosambee device is paired .",
                "Invalid Transaction. Please try again", "Payment has already been made for this invoice number",
                "Multiple devices are paired. Please Pair single device and try.",
                "Check Bluetooth status or pair Device status. Minimum one device should be paired in order to perform transaction.",
                "Enable your internet connection and proceed", "You can not perform TIP transaction",
                "Not connected!!! Turn on your mosambee device and try again..",
                "Connection timeout. Please check you internet connection and try again.",
                "Please reset pin from Mosambee Main Application and try again",
                "Transaction Approved |Please Remove Card", "Transaction Declined ",
                "Processing.... | Do not remove card", "Please swipe card", "|Insert/swipe card",
                "Transaction declined by user.",
                "Devices not found.Please pair Mosambee Device to initiate trasnaction.",
                "No successful transaction available for this invoice number", "Please initialise library first.",
                "Please pass username otherwise check bluetooth status in order to get device name as username.",
                "Please check value of communication mode.", "cancelResult", "Something went wrong. Please try again.",
                "Please Retry.", "Invalid input.", "Signature did not captured. Initialize signature pad and Retry.",
                "Transaction Declined\nCommunication Mode Unknown.",
                "Transaction Declined\nNo USB connected device found. Connect device via USB then try.",
                "Required permission. ", "Signature view is not initialized.",
                "Transaction might be in pending state. For more detail, check transaction status.",
                "Device disconnected. For more details regarding this transaction, check transaction history.",
                "Transaction Declined\nEncountered Same transaction. Try after some time.",
                "Transaction Declined\nSignature card is not allowed. In this case, you will need to use another card to make the purchase.",
                "Your phone does not support Mosambee application.", "Not supported",
                "Serial communication is not allowed for this smart phone.\nSelect Bluetooth mode and try again.",
                "Order Id should not be null or blank.", "Key mismatch. Please Retry.",
                "Unable to connect with device. Try again.", "Framelayout is null. Please Re-initiate it.",
                "Failed to scan data.", "Not an offline user. Please turn on internet connectivity to proceed further.",
                "Data integrity failed.", "Offline configuration issue. Offline transaction data is not available",
                "This card is not supported for offline transactions", "Transaction not present",
                "Unable to print receipt. Please check if printer cover is open or you are running out of paper",
                "Unable to perform transaction. You are connected to internet. Please turn off your internet connection and try again later",
                "No transaction found for given transaction id",
                "Session not available. Please go online and do initialization setup.",
                "Offline keys are missing. Please contact mosambee.", "Offline transaction declined.",
                "Unable to perform transaction. Card is Expired", "Currency cannot be null",
                "Amount should be multiples of 100"};
        // Message codes MD1..MD64, built but never read
        String[] messageCodes = new String[65];
        int next;
        // Index 0 gives "MD1" and index 63 gives "MD64"; the last slot of the 65-element array
        // stays null.
        for (int index = 0; index < 64; index = next) {
            StringBuilder builder = UiHelper.newStringBuilder("MD");
            next = index + 1;
            messageCodes[index] = builder.append(next).toString();
        }
        state.messages = messages;
        // From this point the SDK reports its results to this controller through PosCallback.
        PosApplication.state.callback = this;
        // The handler gets the password before the null check below, so it can still hold null;
        // the empty-string default applies only to the core and state copies.
        handler.password = pass;
        PosApplication core = handler.core;
        // Null credentials become empty strings, so the later equals comparisons and saveUsername
        // receive non-null values.
        if (user == null) {
            user = "";
        }
        if (pass == null) {
            pass = "";
        }
        // Preferences are reopened in private mode on every call, before state.init() and
        // saveUsername() run.
        PosApplication.preferences = core.context.getSharedPreferences("com.mosambee.mpos", Context.MODE_PRIVATE);
        PosApplication.state.init();
        // Clears any transaction left from an earlier session before the new credentials are
        // stored.
        core.currentTransaction = null;
        core.password = pass;
        core.username = user;
        PosApplication.state.password = pass;
        // processTransaction compares state.username with getSavedUsername to decide whether the
        // stored session belongs to the current user.
        core.saveUsername(user);
        PosApplication.state.application = core;
        // A context that is not an Activity makes this cast throw ClassCastException, after the
        // shared state above has already been changed.
        Activity activity = (Activity) context;
        PosState activeState = PosApplication.state;
        activeState.activity = activity;
        activeState.isProcessing = false;
    }

    /**
     * Sets up the core for one sale and then starts it or reports why not; initialize must have
     * run. Outcomes arrive through sendResult, not through a return value. When checkPrerequisites
     * returns false, this method sends no result at all.
     */
    public void processTransaction(@NonNull String paymentType, FrameLayout frameLayout, String orderId, @NonNull String amount){
        // Held through a WeakReference, so setting up the signature view does not on its own keep
        // the layout reachable.
        WeakReference<FrameLayout> frameLayoutRef = new WeakReference<>(frameLayout);
        this.sdkHandler.core.initializeSignatureView(frameLayoutRef, "#153CD6", "#EDEDED");
        // The clock value in milliseconds becomes the transaction id, so a value of 12345 gives
        // "12345". Two calls within the same millisecond get the same id.
        String timestamp = Long.toString(System.currentTimeMillis());
        PosApplication application = this.sdkHandler.core;
        String transactionId = timestamp == null ? "" : timestamp;
        // paymentType is upper-cased before lookup, so "sale" and "SALE" resolve to the same
        // TransactionType label.
        application.transactionType = app.pos.ActionEvents.TransactionType.fromLabel(paymentType.toUpperCase());
        application.mobileNumber = "";
        application.email = "";
        int canProceed = 0;
        application.emiEnabled = false;
        application.description = "";
        application.remarks = "";
        // Every transaction from here uses Bluetooth mode, no tip, no EMI and blank contact
        // fields. Only the type, the id and the amount vary between calls.
        application.communicationMode = "bt";
        application.transactionId = transactionId;
        application.tipAmount = "0.00";
        TransactionHandler handler = this.sdkHandler;
        // parseDouble turns "150.00" into 150.0 and throws NumberFormatException for text such as
        // "" or "12,50". Cashback is always 0 and the currency is always INR.
        Double amountValue = Double.parseDouble(amount);
        Double cashbackAmount = 0.0;
        TransactionResult currency = TransactionResult.INR;
        // The handler takes the shared state's username and the core's communication mode before
        // the checks below read them.
        handler.username = PosApplication.state.username;
        handler.communicationMode = handler.core.communicationMode;
        // Runtime permissions exist from API 23. The first missing permission ends the call with
        // MD40, with the permission name appended to the message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : handler.permissions) {
                int permissionStatus = handler.context.checkCallingOrSelfPermission(permission);
                Logger.log("-----------" + permissionStatus);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    Logger.log("inside-----------" + permissionStatus);
                    handler.core.sendResult("processTransaction", Boolean.FALSE, "MD40", handler.core.getMessage("MD40") + permission, "", "", null);
                    return;
                }
            }
        }
        // A false result ends the call here, with no result sent from this method.
        if (handler.checkPrerequisites()) {
            // Online: the transaction starts once the state allows online use. A matching saved
            // username only decides whether the stored session is cleared first.
            if (handler.core.isOnline()) {
                if (PosApplication.state.canTransactOnline()) {
                    if (PosApplication.state.username.equals(handler.core.getSavedUsername())) {
                        handler.core.startTransaction(orderId == null ? "" : orderId, amountValue, cashbackAmount, "", currency);
                    } else {
                        // Another user logged in: drop the stored session first
                        String storedPassword = handler.core.password;
                        // Clears the session preferences, then restores the password into the
                        // state so the password survives the clear. saveUsername then records the
                        // new user, so the next call takes the matching branch.
                        PosApplication.state.sessionPreferences.edit().clear().apply();
                        PosApplication.state.password = storedPassword;
                        handler.core.saveUsername(handler.username);
                        handler.core.startTransaction(orderId == null ? "" : orderId, amountValue, cashbackAmount, "", currency);
                    }
                } else {
                    // MD65 is sent with its own literal text, not text from the message table.
                    handler.core.sendResult("Post", Boolean.FALSE, "MD65", "Could not perform transaction in online mode", "NA", "00",
                            null);
                }
            } else {
                PosApplication.preferences.getString("username", "");
                int logLevel = Logger.level;
                // Offline: the stored isOffline flag decides between the offline checks and the
                // MD17 not-offline reply.
                if (PosApplication.preferences.getBoolean("isOffline", false)) {
                    // Offline transactions need the stored credentials and a valid session
                    if (PosApplication.state.username.equals(handler.core.getSavedUsername())) {
                        PosApplication current = handler.core;
                        // Both the saved username and the saved password must match. A mismatch in
                        // either one drops out of these blocks to the MD40 reply further down.
                        if (current.password.equals(current.getSavedPassword())) {
                            // When no session is available, the MD62 reply after this block is
                            // sent instead.
                            if (!PosApplication.state.isSessionUnavailable()) {
                                if (handler.checkPrerequisites()) {
                                    // isOnline is asked again here. The first check returned
                                    // false, so this branch runs only if connectivity changed in
                                    // between. It refreshes the session, re-authenticates or
                                    // fetches keys instead of proceeding, unless keys exist and
                                    // the session is still valid.
                                    if (handler.core.isOnline()) {
                                        if (PosApplication.state.hasOfflineKeys()) {
                                            PosApplication active;
                                            if (PosApplication.state.username.equals(handler.core.getSavedUsername()) && (active = handler.core).password.equals(active.getSavedPassword())) {
                                                if (!handler.core.isSessionExpired()) {
                                                    canProceed = 1;
                                                } else {
                                                    handler.checkPrerequisites();
                                                    PosApplication.state.refreshSession();
                                                }
                                            } else {
                                                String storedPassword = handler.core.password;
                                                PosApplication.state.sessionPreferences.edit().clear().apply();
                                                PosApplication.state.password = storedPassword;
                                                handler.core.saveUsername(handler.username);
                                                PosApplication.state.authenticate();
                                            }
                                        } else {
                                            handler.checkPrerequisites();
                                            PosApplication.state.fetchOfflineKeys();
                                        }
                                    } else {
                                        // Still offline with offline keys present: a valid session
                                        // lets the transaction start, an expired session sends
                                        // MD62, and a credential mismatch sends MD40.
                                        if (PosApplication.state.hasOfflineKeys()) {
                                            PosApplication active;
                                            if (PosApplication.state.username.equals(handler.core.getSavedUsername()) && (active = handler.core).password.equals(active.getSavedPassword())) {
                                                if (!handler.core.isSessionExpired()) {
                                                    canProceed = 1;
                                                } else {
                                                    PosApplication sessionCore = handler.core;
                                                    sessionCore.sendResult("Login Session", Boolean.FALSE, "MD62", sessionCore.getMessage("MD62"), "", "",
                                                            null);
                                                }
                                            } else {
                                                handler.core.sendResult("Check Login", Boolean.FALSE, "MD40",
                                                        "Username or password is incorrect", "", "", null);
                                            }
                                        } else {
                                            // No offline keys: once the credential and session
                                            // checks pass, pending offline transactions are
                                            // settled when the OfflineDes record exists. The
                                            // transaction is allowed either way.
                                            PosApplication active;
                                            if (PosApplication.state.username.equals(handler.core.getSavedUsername()) && (active = handler.core).password.equals(active.getSavedPassword())) {
                                                if (!handler.core.isSessionExpired()) {
                                                    PosState state = PosApplication.state;
                                                    Logger.log("Offline Key Settlement");
                                                    OfflineStore offlineStore = state.offlineStore;
                                                    OfflineDbHelper dbHelper = new OfflineDbHelper(offlineStore.source);
                                                    // A non-null result from find means the record
                                                    // exists, and only in that case is settle run on the
                                                    // pending list.
                                                    if (dbHelper.store.find(dbHelper.key, "OfflineDes") != null) {
                                                        canProceed = 1;
                                                    }
                                                    if (canProceed != 0) {
                                                        OfflineStore pendingStore = state.offlineStore;
                                                        pendingStore.settle(pendingStore.getPending());
                                                    }
                                                    // Set again unconditionally, so a missing record
                                                    // skips only the settlement, not the transaction.
                                                    canProceed = 1;
                                                } else {
                                                    PosApplication sessionCore = handler.core;
                                                    sessionCore.sendResult("Login Session", Boolean.FALSE, "MD62", sessionCore.getMessage("MD62"), "", "",
                                                            null);
                                                }
                                            } else {
                                                handler.core.sendResult("Check Login", Boolean.FALSE, "MD40",
                                                        "Username or password is incorrect", "", "", null);
                                            }
                                        }
                                    }
                                }
                                // canProceed is 1 only where one of the branches above set it.
                                if (canProceed != 0) {
                                    handler.core.startTransaction(orderId == null ? "" : orderId, amountValue, cashbackAmount, "", currency);
                                    return;
                                }
                                // Every path that left canProceed at 0 ends here. This includes
                                // the paths that already sent MD62 or MD40 above or started a
                                // session refresh or re-authentication, so one call can produce
                                // two results.
                                handler.core.sendResult("processTransaction", Boolean.FALSE, "MD62", "Session Not Available", "", "",
                                        null);
                                return;
                            }
                            // The session is unavailable, so MD62 is reported with the table text.
                            PosApplication active = handler.core;
                            active.sendResult("processTransaction", Boolean.FALSE, "MD62", active.getMessage("MD62"), "", "", null);
                            return;
                        }
                    }
                    // Reached when the saved username or the saved password differs from the
                    // current one.
                    handler.core.sendResult("processTransaction", Boolean.FALSE, "MD40", "Username or password is incorrect", "", "",
                            null);
                } else {
                    // When isOffline is false or absent, offline use is refused with MD17.
                    PosApplication current = handler.core;
                    current.sendResult("not offline user", Boolean.FALSE, "MD17", current.getMessage("MD17"), "", "", null);
                }
            }
        }
    }
}
