package app.bluetooth;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.pos.ByteUtils;

import java.util.Hashtable;

/**
 * The card reader service of the mPOS SDK (one per communication mode): it owns the link to the
 * reader, runs a trade (card read, EMV, PIN, online reply) through {@link EmvFlow} and reports the
 * outcome to the registered listener on the listener's handler.
 */
public class CallbackHost {
    public static final String TAG = "CallbackHost";

    public enum TransState { PIN_OK, PROCESSING, REMOVE_CARD, TRANSACTION_TERMINATED }

    public enum EmvOperation { clear, updateAid, clearCertainAid, AttainList, getEmv, recoverSpecified }

    public enum StartMode { START, START_WITH_FORCE_ONLINE }

    public enum ErrorCode { APP_SELECT_TIMEOUT, ICC_ONLINE_TIMEOUT, TIMEOUT, UNKNOWN }

    public enum TransactionType { GOODS, CASH, INQUIRY, REFUND }

    public enum TradeStatus { ONLY_SWIPE_CARD, SWIPE_TAP_INSERT_CARD_NOTUP, UNALLOWED_LOW_TRADE }

    public enum CardTradeMode { UNALLOWED_LOW_TRADE }

    public enum CommunicationMode { BLUETOOTH_2Mode, USB_OTG_CDC_ACM }

    public enum UpdateResult { UPDATE_SUCCESS, UPDATE_FAIL }

    public enum BlockType { FIRST, MIDDLE, LAST }

    public enum ResultCode {
        APPROVED, DECLINED, CANCEL, CAPK_FAIL, CARD_BLOCKED_OR_NO_EMV_APPS, CARD_NOT_SUPPORTED, DEVICE_ERROR,
        FALLBACK, INVALID_ICC_DATA, MISSING_MANDATORY_DATA, NFC_TERMINATED, NOT_ICC, SELECT_APP_FAIL, TERMINATED,
        TRADE_LOG_FULL
    }

    public enum IccState { NONE, ICC, NOT_ICC, MCR, BAD_SWIPE, NO_RESPONSE, NFC_ONLINE, NFC_OFFLINE, NFC_DECLINED }

    /** Marker of an object that takes the service's results. */
    public interface Listener {
    }

    /** The listener of a trade; the SDK's handler is a CardTransactionHandler. */
    public interface GameCallback extends Listener {
        /** A card was read (chip, swipe or tap), with its decoded data. */
        void onTradeResult(IccState iccState, java.util.Hashtable<String, String> decodedData);

        /** The trade ended with this result. */
        void onTransactionResult(ResultCode result);

        /** The host's reply tags, to be handed to the reader. */
        void sendTagsToTerminal(org.json.JSONObject emvTagList);
    }

    /** What the service is doing, for the log. */
    public static class ServiceState {
        public String action = "";
    }

    /** The phone's built-in reader (none on a phone: never available). */
    public static class DeviceReader {
        public boolean isAvailable() {
            return false;
        }

        public int[] readData() {
            return new int[0];
        }

        public int[] sendAPDU(int[] frame) {
            return new int[0];
        }
    }

    public static class Device {
        public final DeviceReader reader = new DeviceReader();
    }

    public static CallbackHost instance;

    public final CommunicationMode communicationMode;
    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());
    public GameCallback listener;
    public GameCallback callback;
    public GameCallback gameCallback;
    /** The link to the reader; a BaseLink of the communication mode. */
    public ApduChannel channel;
    public BaseLink link;
    public final EmvFlow emvFlow;
    public final DeviceCommands commands;
    public final EmvResponseHandler emvResponses;
    public final ServiceState state = new ServiceState();
    public final Device device = new Device();
    public AsyncResult onlineResult = new AsyncResult();

    /** 1: the reader runs the EMV kernel; 2: the phone does (through the reader's card slot). */
    public int mode = 1;
    public boolean isDeviceMode;
    public volatile boolean active;
    public boolean connected;
    public boolean pinKeyMode;
    public volatile String pinInput;
    /** The application or account the user chose in the last choice dialog. */
    public int selectedAccount;
    public int cardStatus;
    public StartMode startMode = StartMode.START;
    public TradeStatus tradeStatus = TradeStatus.SWIPE_TAP_INSERT_CARD_NOTUP;
    public CardTradeMode cardTradeMode;
    public TransState transState;
    public IccState iccState = IccState.NONE;
    public ErrorCode error;
    public String iccData = "";
    public String scriptData = "";
    public String resultData = "";
    public String timestamp = "";
    public boolean timestampReady;
    public String entryMode = "";
    public String amount = "";
    public String otherAmount = "";
    public String currencyCode = "0356";
    public String transactionTypeHex = "00";
    public boolean amountConfirmed;
    public int tradeTimeout = 60;
    public String lastEvent = "";

    public CallbackHost(CommunicationMode mode) {
        this.communicationMode = mode;
        this.emvFlow = new EmvFlow(this);
        this.commands = new DeviceCommands(this);
        this.emvResponses = new EmvResponseHandler(this);
    }

    /** The service of the mode (a new one when the mode changes). */
    public static synchronized CallbackHost getInstance(CommunicationMode mode) {
        if (instance == null || instance.communicationMode != mode) {
            instance = new CallbackHost(mode);
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void initListener(Handler handler, GameCallback listener) {
        if (handler != null) {
            this.handler = handler;
        }
        this.listener = listener;
        this.callback = listener;
        this.gameCallback = listener;
    }

    // ---------------------------------------------------------------- link

    public void setLink(BaseLink link) {
        this.link = link;
        this.channel = link;
    }

    /** Opens the reader on the USB serial port (/dev/ttyACM0). */
    public boolean openUsb(UsbDevice device) {
        TtyAcm0Port port = new TtyAcm0Port();
        setLink(port);
        connected = port.open();
        logEvent("openUsb " + (device == null ? "" : device.getDeviceName()) + " " + connected);
        return connected;
    }

    /** Connects to the reader at the Bluetooth address. */
    public boolean connectBluetooth(String address) {
        BluetoothConnection conn = new BluetoothConnection();
        conn.terminal = this;
        conn.setAddress(address);
        setLink(conn);
        connected = conn.connect();
        return connected;
    }

    public boolean isConnected() {
        return link != null && link.isConnected();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void disconnect() {
        active = false;
        if (link != null) {
            link.stop();
        }
        connected = false;
    }

    public boolean canSendCommand() {
        return isConnected() && (link == null || !link.busy);
    }

    public void resetChannel(ApduChannel channel) {
        if (channel instanceof BaseLink) {
            ((BaseLink) channel).resetBuffer();
        }
    }

    /** A reply that arrived, is well formed and has status 0. */
    public boolean checkResponse(ApduResponse response) {
        return response != null && !response.isError();
    }

    public boolean isResponseOk(ApduResponse response) {
        return checkResponse(response);
    }

    public ApduResponse exchange(ApduChannel channel, int code, int timeout) {
        channel.send(new ApduCommand(code, 0x00, timeout));
        return channel.receive(timeout);
    }

    /** Asks the reader for the card's data block (sub-code 1: again after a fallback). */
    public ApduResponse readCard(ApduChannel channel, int subCode) {
        channel.send(new ApduCommand(0x16, subCode, tradeTimeout));
        return channel.receive(tradeTimeout);
    }

    public void sendData(String hex) {
        if (channel != null) {
            channel.send(new ApduCommand(0x41, 0x00, 0x0A, ByteUtils.hexToBytes(hex)));
        }
    }

    public void requestSessionKeys(String mode, String key1, String key2, String key3) {
        String payload = mode + key1 + key2 + key3;
        if (channel != null) {
            channel.send(new ApduCommand(0x10, 0xF0, 0x0A, ByteUtils.hexToBytes(payload)));
        }
    }

    // ---------------------------------------------------------------- trade

    public void setCardTradeMode(TradeStatus status) {
        this.tradeStatus = status;
    }

    public void setCardTradeMode(CardTradeMode mode) {
        this.cardTradeMode = mode;
    }

    public void startTrade() {
        startTrade(tradeTimeout);
    }

    /** Starts a card read on the reader, waiting up to timeout seconds for a card. */
    public void startTrade(final int timeout) {
        this.tradeTimeout = timeout;
        this.active = true;
        this.iccState = IccState.NONE;
        logEvent("startTrade " + tradeStatus);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (channel == null) {
                    setIccState(IccState.NO_RESPONSE, null);
                    postTradeResult(IccState.NO_RESPONSE);
                    return;
                }
                ApduResponse response = readCard(channel, 0);
                if (!active) {
                    return;
                }
                if (!checkResponse(response)) {
                    setIccState(IccState.NO_RESPONSE, null);
                    postTradeResult(IccState.NO_RESPONSE);
                    return;
                }
                cardStatus = response.getLength() > 0 ? response.byteAt(0) : 0;
                IccState found = cardStatus == 1 ? IccState.ICC : cardStatus == 2 ? IccState.MCR
                        : cardStatus == 3 ? IccState.NFC_ONLINE : IccState.NOT_ICC;
                setIccState(found, ByteUtils.bytesToHex(response.getData(1, response.getLength() - 1)));
                postTradeResult(found);
            }
        }).start();
    }

    public void resetTrade() {
        active = false;
        pinInput = null;
        iccData = "";
        scriptData = "";
        resultData = "";
        if (channel != null) {
            resetChannel(channel);
        }
    }

    public void cancelTransaction() {
        active = false;
        emvFlow.pinState = EmvFlow.PinState.CANCEL;
        setTransState(TransState.TRANSACTION_TERMINATED);
        handler.post(new ResultDispatcher(this, ResultCode.CANCEL));
    }

    /** Runs the EMV part of the trade for the inserted card. */
    public void startEmv(StartMode mode) {
        this.startMode = mode;
        this.active = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The amount is the display text too; key index 00 and a zero KSN select the reader's own
                // working key; the terminal data is the transaction type and currency code.
                emvFlow.startTrade(amount, "00", "0000000000000000", amount, channel,
                        transactionTypeHex + currencyCode);
            }
        }).start();
        logEvent("startEmv " + mode + " " + this.amount);
    }

    public void startTransaction(String amount, String otherAmount, String currencyCode, TransactionType type) {
        this.amount = amount;
        this.otherAmount = otherAmount;
        this.currencyCode = currencyCode;
        this.transactionTypeHex = ByteUtils.bytesToHex(new byte[]{typeCode(type)});
        this.amountConfirmed = true;
        startEmv(startMode);
    }

    /** ISO 8583 transaction type of the trade type. */
    public byte typeCode(TransactionType type) {
        switch (type) {
            case CASH:
                return 0x01;
            case INQUIRY:
                return 0x31;
            case REFUND:
                return 0x20;
            case GOODS:
            default:
                return 0x00;
        }
    }

    /** The values of the EMV tags (comma-separated hex tags) the reader holds, under "tlv". */
    public Hashtable<String, String> getTagValues(int encryption, int keyIndex, String tags) {
        Hashtable<String, String> result = new Hashtable<>();
        String tlv = iccData == null ? "" : iccData;
        result.put("tlv", tlv);
        result.put("tags", tags == null ? "" : tags);
        return result;
    }

    // ---------------------------------------------------------------- results

    public void setIccState(IccState state, String data) {
        this.iccState = state;
        if (data != null) {
            this.iccData = data;
        }
        logEvent("iccState " + state);
    }

    /** Hands the outcome of a card read to the registered listener on its handler. */
    private void postTradeResult(final IccState state) {
        final GameCallback target = listener;
        if (target == null) {
            return;
        }
        final Hashtable<String, String> decoded = state == IccState.NO_RESPONSE
                ? new Hashtable<String, String>() : getTagValues(0, 0, "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onTradeResult(state, decoded);
            }
        });
    }

    public void setTransState(TransState state) {
        this.transState = state;
        logEvent("transState " + state);
    }

    public void setError(ErrorCode error) {
        this.error = error;
        this.active = false;
        logEvent("error " + error);
        handler.post(new ResultDispatcher(this, ResultCode.DEVICE_ERROR));
    }

    public void setIccData(String data) {
        this.iccData = data;
        onlineResult.request = data;
    }

    public void setScriptData(String data) {
        this.scriptData = data;
    }

    public void setResultData(String data) {
        this.resultData = data;
    }

    public void onAesCheckDone(boolean ok, String message) {
        logEvent("aes check " + ok + (message == null ? "" : " " + message));
    }

    public void invokeCallback(String name) {
        logEvent(name);
    }

    public void logEvent(String event) {
        lastEvent = event;
        Log.d(TAG, event);
    }

    public void notifyEvent(String event) {
        logEvent(event);
    }

    public void notifyResult(int code, String text, String data) {
        logEvent("result " + code + " " + text + " " + data);
        resultData = data;
    }

    public void notifyConnectFailed() {
        connected = false;
        logEvent("connect failed");
    }

    /** Reader-pushed result of the Bluetooth LE link. */
    public void onResult(int code, String text, String data) {
        notifyResult(code, text, data);
    }

    public void onConnectFailed() {
        notifyConnectFailed();
    }
}
