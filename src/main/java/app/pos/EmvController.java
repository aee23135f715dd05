package app.pos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import app.device.callback.DeviceService;
import app.device.callback.Emv;
import app.device.callback.OnlineResultHandler;
import app.device.callback.PinInputListener;
import app.device.callback.Pinpad;
import app.ipc.device.keymanager.Dukpt;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The card transaction on a Verifone-type smart POS (its device service: EMV kernel, PIN pad and
 * DUKPT key store): card check, EMV start, PIN entry and the host's online result, with the data
 * collected for the payment session.
 */
public class EmvController {
    public static final String TAG = "EmvController";

    /** How the current card was read: "SWIPE", "CHEAP" (contact chip) or "CNTLS" (contactless). */
    public static String cardEntryMode = "";
    /** The next swipe is a fallback from a failed chip read. */
    public static boolean fallbackSwipe;

    /** The EMV transaction types the kernel is started with. */
    public enum TransactionType {
        T_PURCHASE(0x00), T_CASH(0x01), T_REFUND(0x20), T_BALANCE(0x31);

        public final int code;

        TransactionType(int code) {
            this.code = code;
        }
    }

    /** The progress indicator of a card step (by step id). */
    public static class ProgressHandler {
        public final Map<Integer, Long> started = new HashMap<>();

        public void begin(int id) {
            started.put(id, System.currentTimeMillis());
        }

        public void finish(int id) {
            Long t = started.remove(id);
            Log.d(TAG, "step " + id + " took " + (t == null ? 0 : System.currentTimeMillis() - t) + " ms");
        }
    }

    /** The payment session side of the card transaction. */
    public static class Host {
        public final PosApplication session;
        public final SharedPreferences preferences;
        public final ProgressHandler progressHandler = new ProgressHandler();
        public String presetHex = "";
        public boolean pinEntered;

        public Host(PosApplication session, Context context) {
            this.session = session;
            this.preferences = context.getSharedPreferences("com.mosambee.mpos", Context.MODE_PRIVATE);
        }

        /** Starts a new card transaction: the sequence counter moves on, old card data goes. */
        public void prepareTransaction() {
            int counter = preferences.getInt("transSeqCounter", 1);
            preferences.edit().putInt("transSeqCounter", counter + 1).apply();
            pinEntered = false;
            session.clearTxnData();
        }

        /** The swiped card's data becomes the session's transaction data. */
        public void submitSwipe(Map<String, String> data) {
            session.setTransactionMap(data);
        }

        /** Sends the swiped card's payment to the host. */
        public void completeSwipe() {
            session.postTransaction(session.transactionType);
        }
    }

    /** The transaction data collected for the host, raised to the session as events. */
    public class TransactionData extends HashMap<String, String> {
        public void updateEmvTags(Map<String, String> tags) {
            if (tags != null) {
                putAll(tags);
            }
        }

        public void handleEvent(ActionEvents.TransactionType type) {
            host.session.setTransactionMap(this);
            host.session.postTransaction(type);
        }
    }

    /** Card check and PIN hand-over on the EMV kernel. */
    public class CardHelper {
        public void stopCheckCard() {
            try {
                if (emv != null) {
                    emv.cancel();
                }
            } catch (RemoteException e) {
                Log.e(TAG, "stopCheckCard", e);
            }
        }

        public void hideCardPrompt() {
            host.session.dismissProgress();
        }

        /** Gives the kernel the entered PIN block (1: online PIN). */
        public void submitPin(int online, byte[] pinBlock) {
            try {
                if (emv != null) {
                    emv.checkPin(online, ByteUtils.bytesToHex(pinBlock));
                }
            } catch (RemoteException e) {
                Log.e(TAG, "submitPin", e);
            }
        }
    }

    /** Lets the EMV kernel go on after the host's result was handed over. */
    public class CardService {
        public void continueProcess() {
            try {
                if (emv != null) {
                    emv.setTlvData(0, ByteUtils.hexToBytes(tlvOf(emvTags)));
                }
            } catch (RemoteException e) {
                Log.e(TAG, "continueProcess", e);
            }
        }
    }

    /** Online result listener of this controller. */
    public abstract static class OnlineResultCallback extends OnlineResultHandler.OnlineResultHandlerStub {
        public final EmvController emvController;

        public OnlineResultCallback(EmvController controller) {
            this.emvController = controller;
        }
    }

    /** PIN entry listener of this controller. */
    public abstract static class TransactionPinListener extends PinInputListener.PinInputListenerStub {
        public final EmvController controller;

        public TransactionPinListener(EmvController controller) {
            this.controller = controller;
        }
    }

    public Host host;
    public Emv emv;
    public Pinpad pinPad;
    public Dukpt ksnProvider;
    public final CardHelper cardHelper = new CardHelper();
    public final CardService cardService = new CardService();
    public final TransactionData transactionData = new TransactionData();
    public Map<String, String> emvTags = new HashMap<>();
    public final Map<String, String> pinResultData = new HashMap<>();
    public String pan = "";
    public byte[] pinBlock;
    public String pinKsn = "";
    public String sequenceNumber = "";
    public String sequencePrefix = "";

    public EmvController(PosApplication session, Context context, DeviceService service) throws RemoteException {
        this.host = new Host(session, context);
        if (service != null) {
            this.emv = service.getEmv();
            this.pinPad = service.getPinpad(0);
            this.ksnProvider = service.getDukpt();
        }
    }

    /** The prefix followed by the counter, six digits. */
    public String formatSequence(String prefix, int counter) {
        return (prefix == null ? "" : prefix) + String.format(Locale.US, "%06d", counter);
    }

    /** Starts the EMV kernel on the card (0 contact, 1 contactless) for the transaction type. */
    public void startEmvProcess(int cardType, TransactionType type) {
        Bundle params = new Bundle();
        params.putInt("cardType", cardType);
        params.putInt("transProcessCode", type.code);
        params.putString("transAmount", host.session.transactionAmount);
        params.putString("merchantName", host.session.getDisplayName());
        try {
            if (emv != null) {
                emv.setTimeout(60);
                emv.checkCard(cardType, 60, "");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "startEmvProcess", e);
        }
    }

    /**
     * Takes the swiped card's PIN on the PIN pad (online PIN, key 1); its listener sends the sale when the PIN is
     * confirmed. Static, as the listener holds its own controller.
     */
    public static void startPinEntry(EmvController controller) throws RemoteException {
        Bundle config = new Bundle();
        config.putBoolean("isOnline", true);
        config.putString("pan", controller.pan);
        controller.pinPad.startOnlineProcess(1, config, null, new TransactionPinListener(controller) {
        });
    }

    /**
     * Track 2 as the host takes it: the separator '=' (or 'D') becomes 'D' and the filler 'F' at
     * the end goes; null gives "".
     */
    public static String processTrack2(EmvController controller, String track2) {
        if (track2 == null) {
            return "";
        }
        String t = track2.trim().toUpperCase(Locale.ROOT).replace('=', 'D');
        while (t.endsWith("F")) {
            t = t.substring(0, t.length() - 1);
        }
        return t;
    }

    /** The controller's EMV tags with the tags of the TC data (TLV hex) merged over them. */
    public static Map<String, String> mergeArqcTags(EmvController controller, String tcData) {
        Map<String, String> merged = new HashMap<>(controller.emvTags);
        List<TlvEntry> entries = ByteUtils.parseTlv(tcData);
        if (entries != null) {
            for (TlvEntry entry : entries) {
                merged.put(entry.tag.toUpperCase(Locale.ROOT), entry.value.toUpperCase(Locale.ROOT));
            }
        }
        return merged;
    }

    /** Tag/value hex pairs as one TLV string (lengths below 128 bytes). */
    public static String tlvOf(Map<String, String> tags) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : tags.entrySet()) {
            if (!e.getKey().matches("[0-9A-Fa-f]+")) {
                continue;
            }
            String value = e.getValue() == null ? "" : e.getValue();
            sb.append(e.getKey()).append(String.format(Locale.US, "%02X", value.length() / 2)).append(value);
        }
        return sb.toString();
    }
}
