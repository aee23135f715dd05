/*
 * Drives a card reader through card reading, PIN entry, handling of the host's reply and remote
 * key injection, and reports each step and outcome through a PosApplication controller. readCard
 * starts a reader transaction from the request built by buildTransactionRequest, collects the card
 * fields into transactionData and hands that map to the controller, then calls processPin, which
 * adds the PIN fields and asks the controller to run the transaction. When the host answers,
 * sendScriptUpdate turns the reply into TLV bytes for the reader, reads a list of EMV tags back
 * and branches on the reader's decision. KeyInjectionTask sends device details and the key
 * captured by fetchDevicePublicKey to a key server, passes the returned envelope to
 * loadRkiEnvelope and, on success, calls startKeyDownload. Reader events reach the screen through
 * transateListener and through uiHandler, which runs on the main looper.
 */
package app.pos;

import app.AppConstants;

import app.pos.ActionEvents.TransactionType;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.pos.card.Marker;
import app.pos.card.PosController;
import app.pos.card.ErrorCode;
import app.pos.card.ResponseCode;
import app.pos.card.WaitResult;
import app.pos.card.TagBytes;
import app.pos.card.request.TransactionRequest;
import app.pos.card.response.CardInfoResponse;
import app.pos.card.response.CardResponse;
import app.pos.card.response.ConfigResponse;
import app.pos.card.response.KeyResponse;
import app.hexcodec.HexCodec;
import comm.message.MessageComm;
import comm.message.MessageRecv;
import comm.message.MessageSend;
import app.ui.util.UiHelper;

/**
 * The public mutable fields are shared by readCard, sendScriptUpdate and the key-injection task,
 * so state such as swipeRequired and transactionData carries over from one read to the next.
 */
public class KeyInjectionManager implements PosController.DeviceListener {

    public static KeyInjectionManager instance;
    public final String[] tagBuffer = new String[]{"", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Set when the reader asks for a magnetic-stripe fallback (card types 8 and 9, or GOTOSTRIPE).
     * While it is set, buildTransactionRequest allows a single swipe attempt. readCard clears it
     * once the swiped card has been recorded with mode "3".
     */
    public boolean swipeRequired;
    public String pendingStatus;
    public Handler uiHandler;
    /**
     * Assigned as the constructor's last step, so the listener and handler only work once
     * construction has finished.
     */
    public PosApplication controller;
    /**
     * Text is appended on each chip-to-swipe fallback in sendScriptUpdate. No code in this class
     * resets it.
     */
    public String message = "";
    public TransactionRequest.TransCallback transateListener;
    /**
     * One map is reused for every readCard call and is never cleared here, so fields from an
     * earlier card stay until the same key is written again.
     */
    public Map<String, String> transactionData = new HashMap<>();
    /**
     * Set when a swiped card is refused for a cash withdrawal or balance enquiry. The next reader
     * event 1 then shows the stronger insert prompt once and clears the flag.
     */
    public boolean insertPrompted = false;
    public String serialNumber = "";
    /**
     * Hex form of the device key stored by fetchDevicePublicKey. KeyInjectionTask drops its last
     * two characters, so it must hold at least two hex characters before that task runs.
     */
    public String publicKey = "";


    /**
     * Builds the reader callback and a Handler bound to the main looper, so messages sent from
     * reader threads are handled on the UI thread. Of the arguments, only posController is stored.
     */
    public KeyInjectionManager(Context context, PosApplication posController, Activity activity) {
        new ArrayList<>();
        // Maps reader event codes to prompts. Event 1 shows a card prompt that depends on the
        // transaction type. Event 2 posts handler message 3 ("Processing...") and event 3 posts
        // message 2 ("Enter PIN"). Events 4 through 7 do nothing.
        this.transateListener = new TransactionRequest.TransCallback() {

            @Override
            public void onEvent(byte event) {
                switch (event) {
                    case 1: {
                        if (controller.txnType == TransactionType.CASH_WITHDRAWAL || controller.txnType == TransactionType.BALANCE_ENQUIRY) {
                            // The stronger wording appears only right after readCard refused a
                            // swiped card for these types. Clearing the flag makes later prompts
                            // go back to "Insert card".
                            if (insertPrompted) {
                                controller.showCommand("Please Insert Card");
                                insertPrompted = false;
                            } else {
                                controller.showCommand("Insert card");
                            }
                        } else {
                            controller.showCommand("Please insert/swipe/tap card now.");

                        }

                        // A pending swipe fallback replaces the prompt just shown because it is
                        // displayed afterwards.
                        if (swipeRequired) {
                            controller.showCommand("Please swipe card");
                        }
                        break;
                    }
                    case 2: {
                        uiHandler.sendEmptyMessage(3);
                        break;
                    }
                    case 3: {
                        uiHandler.sendEmptyMessage(2);
                        break;
                    }
                    case 4: {
                        break;
                    }
                    case 5: {
                        break;
                    }
                    case 6: {
                        break;
                    }
                    case 7: {
                        break;
                    }

                }
            }
        };
        // Message codes: 1 shows the card prompt, 2 asks for the PIN, 3 shows progress, 4 asks for
        // chip insertion, 5 and 8 run controller.handleTransaction, 7 posts UPDATE_TC and 10 posts
        // the EMI enquiry type. Any other code is ignored.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        // Exceptions from the controller are only printed, so a failed prompt does
                        // not skip the swipe check below.
                        try {
                            if (controller.txnType == TransactionType.CASH_WITHDRAWAL || controller.txnType == TransactionType.BALANCE_ENQUIRY) {
                                controller.showCommand("Insert card");
                            } else {
                                controller.showCommand("Please insert/swipe/tap card now.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (swipeRequired) {
                            controller.showCommand("Please swipe card");
                        }
                        break;
                    case 2:
                        try {
                            controller.showCommand("Enter PIN");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        controller.showCommand("Processing...");
                        break;
                    case 5: {
                        controller.showCommand("Processing...");
                        controller.handleTransaction();
                        break;
                    }
                    case 10:
                        controller.showCommand("Processing...");
                        controller.postTransaction(ActionEvents.TransactionType.EMI_HDFC_ENQUIRY);
                        break;

                    case 7:
                        controller.showCommand("Processing...");
                        controller.postTransaction(ActionEvents.TransactionType.UPDATE_TC);
                        break;
                    case 4:
                        controller.showCommand("Chip enabled card. Please insert card...");

                        break;
                    case 8:
                        controller.showCommand("Processing...");
                        controller.handleTransaction();
                        break;
                    default:
                        break;
                }
            }
        };
        this.controller = posController;
    }


    @Override
    public void onDevicePlugin(String data) {

    }

    @Override
    public void onDevicePlugout(String data) {

    }

    /**
     * Masks each byte with 255 so that negative bytes map to 0–255, and left-pads single digits
     * with '0'. For example, byte -1 gives 255, then "ff", then "FF", and byte 10 gives "a", then
     * "0A". An empty array returns "".
     */
    public static String toHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int x = 255 & bytes[i];
            String hex = Integer.toHexString(x);
            if (hex.length() == 1)
                hex = '0' + hex;
            buffer.append(hex.toUpperCase());
        }
        return buffer.toString();
    }


    /**
     * Runs AidDownloader on a new plain thread so the caller is not blocked. When the reader is
     * not connected, it only reports "Device Not Connected" through sendResultObject.
     */
    public static void startKeyDownload(KeyInjectionManager mp63) {
        if (PosController.isConnected()) {
            AidDownloader downloader = new AidDownloader(mp63);
            new Thread(downloader).start();
        } else {
            mp63.controller.sendResultObject("MP63 download aid", false, "", "Device Not Connected", "", "", null);

        }
    }

    /**
     * Sends message 14888 carrying a length-prefixed key field. On NOERROR it reads the reply,
     * then stores the device key as uppercase hex in publicKey and also returns it. On any other
     * error code it reports a key-injection failure, returns null and leaves publicKey unchanged.
     */
    public final String fetchDevicePublicKey() {
        byte[] randomKey = Base64.decode("", Base64.DEFAULT);
        Locale locale = PosController.locale;
        byte[] publicKey = null;
        MessageSend msgSend = new MessageSend(14888);
        if (randomKey != null) {
            msgSend.addLengthPrefixed(randomKey, randomKey.length);
        } else {
            msgSend.addLengthPrefixed(randomKey, 0);
        }
        MessageRecv msgRecv = MessageComm.send(msgSend);
        msgRecv.getErrorCode();
        if (msgRecv.getErrorCode() == ErrorCode.NOERROR) {
            // The reply's leading byte is read and discarded so that the length-prefixed key can
            // be read next.
            msgRecv.readByte();
            publicKey = msgRecv.readLengthPrefixed();
        } else {
            controller.sendResultObject("", false, "", "Key Injection Failed", "", "", null);
            return null;
        }
        Logger.logMessage("device public key " + ByteUtils.toHex(publicKey));
        this.publicKey = ByteUtils.toHex(publicKey);
        return ByteUtils.toHex(publicKey);
    }

    /**
     * Synchronized, so only one read runs at a time on this instance. Retries for swipe fallback
     * and refused swipes are nested calls on the same thread, which Java's reentrant monitors
     * allow. The cardType from PosController.startTransaction chooses the branch: 0 cancels, 1 to
     * 3 are magnetic, chip and contactless reads, 4 prompts for chip insertion, 5 is a timeout, 6
     * is a card error, 7 does nothing, 8 and 9 retry as swipe-only, and any other value cancels.
     */
    public synchronized void readCard() {
        // The controller's map is reset before reading and set again only after a successful card
        // read below.
        controller.setTransactionMap(null);
        CardInfoResponse cardInfo = PosController.startTransaction(buildTransactionRequest(transateListener));
        // A reader error reports a read-card error and leaves transactionData unchanged.
        if (!cardInfo.errorCode.equals(ErrorCode.NOERROR)) {
            Logger.logMessage("Constants.ERROR_READ_ERROR");
            controller.sendResultObject("Read card error", false, "", "READ CARD ERROR", "", "", null);
        } else {

            String result = "result:::::::: ****" + cardInfo;
            switch (cardInfo.cardType) {
                case 0:
                    controller.sendResultObject("Transaction Cancel", false, "", "Transaction Cancel", "", "", null);
                    break;
                case 1:
                case 2:
                case 3:

                    StringBuilder strResult = new StringBuilder();
                    // A swiped card is recorded with mode "3" if a swipe fallback was requested.
                    // Otherwise it is refused for cash withdrawal and balance enquiry, or recorded
                    // with mode "2" for all other types.
                    if (cardInfo.cardType == 1) {
                        if (swipeRequired) {
                            transactionData.put("transactionMode", "3");
                            swipeRequired = false;
                        } else {
                            if (controller.txnType == TransactionType.BALANCE_ENQUIRY || controller.txnType == TransactionType.CASH_WITHDRAWAL) {
                                insertPrompted = true;
                                // The return stops this call from going on with the refused
                                // swipe's data once the nested read has finished.
                                readCard();
                                return;
                            }

                            transactionData.put("transactionMode", "2");
                            String viewTrack2Data = cardInfo.track2Data;
                            controller.hexToString(viewTrack2Data);
                            strResult.append("\n" + "cardType" + ":" + "Mag Card");
                        }
                        transactionData.put("DFAE02", cardInfo.track2Data);
                        transactionData.put("", cardInfo.pinBlock);

                    } else if (cardInfo.cardType == 2) {
                        transactionData.put("transactionMode", "1");
                        String viewTrack2Data = cardInfo.track2Data;
                        transactionData.put("DFAE02", viewTrack2Data);
                        transactionData.put("", cardInfo.pinBlock);


                        strResult.append("\n" + "cardType" + ":" + "IC Card");
                        transactionData.put("transactionMode", "1");
                        List<TlvEntry> entries = null;
                        entries = ByteUtils.parseTlv(cardInfo.icCardData);

                        // parseTlv may return null, in which case no tags are added. Each tag
                        // becomes an uppercase key, so "9f26" is stored as "9F26". A repeated tag
                        // keeps only its last value.
                        if (entries != null) {
                            for (final TlvEntry item : entries) {
                                transactionData.put(item.tag.toUpperCase(Locale.getDefault()), item.value.toUpperCase());
                                String k = item.tag.toUpperCase(Locale.getDefault());
                                String v = item.value.toUpperCase();
                            }
                        }
                    } else if (cardInfo.cardType == 3) {
                        transactionData.put("transactionMode", "7");
                        transactionData.put("DFAE02", cardInfo.track2Data);
                        transactionData.put("", cardInfo.pinBlock);
                        strResult.append("\n" + "cardType" + ":" + "RF Card");
                        List<TlvEntry> entries = null;
                        entries = ByteUtils.parseTlv(cardInfo.icCardData);

                        if (entries != null) {
                            for (final TlvEntry item : entries) {
                                transactionData.put(item.tag.toUpperCase(Locale.getDefault()), item.value.toUpperCase());
                                String k = item.tag.toUpperCase(Locale.getDefault());
                                String v = item.value.toUpperCase();
                            }
                        }
                    }
                    strResult.append("\n" + "pan" + ":" + cardInfo.pan);
                    strResult.append("\n" + "pansn" + ":" + cardInfo.cardSerialNo);
                    strResult.append("\n" + "pinBlock" + ":" + cardInfo.pinBlock);
                    strResult.append("\n" + "track2" + ":" + cardInfo.track2Data);
                    strResult.append("\n" + "track3" + ":" + cardInfo.track3Data);
                    strResult.append("" + cardInfo.icCardData);
                    strResult.append("\n" + "expData" + ":" + cardInfo.expiryDate);
                    strResult.append("" + cardInfo.ksn);
                    strResult.append("" + cardInfo.traceNo);
                    strResult.append("" + cardInfo.scanCode);
                    strResult.append("" + cardInfo.signData);
                    transactionData.put("cardHolderName", cardInfo.encryptedPan);
                    transactionData.put("", cardInfo.scanCode);
                    transactionData.put("", cardInfo.signData);
                    // The card serial number is hex-encoded by the controller before it is stored.
                    String encodedCardSrtNo = controller.hexEncode(cardInfo.cardSerialNo);
                    transactionData.put("", encodedCardSrtNo);
                    transactionData.put("serviceCode", cardInfo.serviceCode);
                    String finalResult = strResult.toString();
                    // The map goes to the controller only after all card fields are in it.
                    // processPin then runs in this same call, so PIN entry happens on the reading
                    // thread before readCard returns.
                    controller.setTransactionMap(transactionData);
                    controller.showCommand("Enter PIN..");
                    processPin(cardInfo.pan);
                    break;
                case 4:
                    controller.showCommand("Chip enabled card. Please insert card...");
                    break;
                case 5:
                    controller.sendResultObject("Timeout", false, "", "Transaction Timeout", "", "", null);
                    break;
                case 6:
                    controller.sendResultObject("Read card error", false, "", "Reason Card Error", "", "", null);
                    break;
                case 7:
                    break;
                case 8:
                    // Types 8 and 9 both start a swipe-only read. buildTransactionRequest sees
                    // swipeRequired and limits that read to one attempt.
                    swipeRequired = true;
                    readCard();
                    break;
                case 9:
                    swipeRequired = true;
                    readCard();
                    break;
                default:
                    controller.sendResultObject("Transaction Cancel", false, "", "Transaction Cancel", "", "", null);
                    break;
            }
        }
    }

    /**
     * Reads the response code from the controller's map. A missing code goes straight to
     * handleTransactionResult(UPDATE_TC). Otherwise, if the first two characters or emvTag8A
     * ("3038") match the checked values, jsonFieldCache code "20" posts UPDATE_TC and any other
     * code builds the signature JSON. All remaining codes post UPDATE_TC.
     */
    public final void handleResponseCode() {
        String respCode = null;
        try {
            respCode = controller.getTxnMap().get("");
            if (respCode == null) {
                controller.handleTransactionResult(ActionEvents.TransactionType.UPDATE_TC);
                return;
            }
            String byte1 = null, byte2 = null, byte3 = null;
            // The code is split into three two-character pairs, so "ABCDEF" gives "AB", "CD" and
            // "EF". A code shorter than six characters throws StringIndexOutOfBoundsException,
            // which the catch below turns into a ReaderException.
            byte1 = respCode.substring(0, 2);
            byte2 = respCode.substring(2, 4);
            byte3 = respCode.substring(4, 6);
            Logger.logMessage("byte1: " + byte1 + " controller.getResponseCode(): " + controller.emvTag8A);
            if (byte1.equals("") || byte1.equals("")
                    || controller.emvTag8A.equalsIgnoreCase("3038")) {
                if (controller.jsonFieldCache.getData().code.equals("20")) {
                    controller.postTransaction(ActionEvents.TransactionType.UPDATE_TC);
                } else {
                    controller.buildSignatureJson();
                }
            } else {
                controller.postTransaction(ActionEvents.TransactionType.UPDATE_TC);
            }
        } catch (Exception e) {

            new ReaderException(e, "", controller);
        }
    }


    /**
     * Turns the host's reply JSON into TLV hex for the reader. The response-code entry is placed
     * first, the tag 91 entry second and all other keys after them, whatever order the JSON
     * iterator returns. Only the last tag 91 value is kept, while the other keys are appended in
     * turn.
     */
    public void sendScriptUpdate(JSONObject jsonObject) {
        String scriptResult = "";
        String resultScript = "";
        String result8A = "";
        if (jsonObject.length() > 0) {
            try {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    if (key.equals("")) {
                        value = jsonObject.getString(key);
                        // The controller's 8A value is updated before the reader is called. A
                        // value of "3031" is replaced before the entry is built.
                        controller.setEmvTag8A(value);
                        if (value.equals("3031")) {
                            value = "";
                        }
                        // This entry uses a fixed length field of "02" rather than one computed
                        // from the value.
                        result8A = key + "02" + value;
                    } else if (key.equals("91")) {
                        // The length field is derived from the hex length halved, which is the
                        // byte count. For example, the value "0102030405" has 10 hex characters,
                        // giving 5 bytes.
                        scriptResult = key + String.format("", value.length() / 2) + value;
                    } else {
                        resultScript += key + String.format("", value.length() / 2) + value;
                    }

                }
                Logger.logMessage("result+dataString::" + result8A + scriptResult + resultScript);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // The joined hex is converted to bytes and passed to authorizeTransaction together
            // with its byte length. A JSONException partway through still sends whatever entries
            // were built before it.
            byte[] scriptData = HexCodec.hexToBytes(result8A + scriptResult + resultScript);
            List<byte[]> arryTLV = new ArrayList<byte[]>();
            ConfigResponse configRs = PosController.authorizeTransaction(true, scriptData, scriptData.length);
            Logger.logDebug("Script update value:::" + configRs.config);

            // EMV tags to read back from the card after it has processed the host reply, such as
            // 9F26 application cryptogram, 95 TVR, 5A PAN, 4F AID, 9B TSI, 9C transaction type, 8A
            // response code, 9A date, 9F36 ATC, 82 AIP, 57 track 2 equivalent, 9F37 unpredictable
            // number, 9F02 amount, 9F27 CID and 50 application label.
            arryTLV.add(new byte[]{(byte) 0x9F, 0x26});
            arryTLV.add(new byte[]{(byte) 0x95});
            arryTLV.add(new byte[]{0x5A});
            arryTLV.add(new byte[]{0x4F});
            arryTLV.add(new byte[]{});
            arryTLV.add(new byte[]{});
            arryTLV.add(new byte[]{});
            arryTLV.add(new byte[]{});
            arryTLV.add(new byte[]{});
            arryTLV.add(new byte[]{});
            arryTLV.add(new byte[]{(byte) 0x9B});
            arryTLV.add(new byte[]{(byte) 0x9C});
            arryTLV.add(new byte[]{(byte) 0x8A});
            arryTLV.add(new byte[]{(byte) 0x9A});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x36});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x5B});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x1E});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x1A});
            arryTLV.add(new byte[]{(byte) 0x82});
            arryTLV.add(new byte[]{(byte) 0x84});
            arryTLV.add(new byte[]{0x57});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x37});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x35});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x34});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x02});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x03});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x06});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x12});
            arryTLV.add(new byte[]{(byte) 0x9F, 0x27});
            arryTLV.add(new byte[]{0x50});
            arryTLV.add(new byte[]{(byte) 0xDF, 0x31});
            arryTLV.add(new byte[]{});

            // The returned bytes are turned into hex with toHex and parsed as TLV. Tags are
            // uppercased as in readCard, so tagData uses the same keys as the card map.
            KeyResponse encryptData = PosController.readIcInfo(arryTLV, true);
            Map<String, String> tagData = new HashMap<String, String>();
            List<TlvEntry> entries = ByteUtils.parseTlv(toHex(encryptData.data));
            if (entries != null && !entries.isEmpty()) {
                for (final TlvEntry item : entries) {
                    tagData.put(item.tag.toUpperCase(Locale.getDefault()), item.value.toUpperCase());
                }
            }
            tagData.put("", tagData.remove(""));
            controller.setTransactionMap(tagData);
            controller.getTxnMap().putAll(tagData);

            // The reader's verdict is examined only when the call itself returned NOERROR. Any
            // other error code reports a failure with the controller's response message.
            if (configRs.errorCode.equals(ErrorCode.NOERROR)) {

                // SUCC: when the last host response is "3030" and the EMV JSON result is
                // "success", tcResult is set to 1 and handleResponseCode runs. With "3030" but
                // another result, UPDATE_TC is forwarded. Any other host response sets tcResult to
                // 0, stores that response and reports a failure.
                if (configRs.config.equals(ResponseCode.SUCC)) {
                    if (controller.getLastResponse().equals("3030")) {
                        if ("success".equalsIgnoreCase(controller.getEmvResponse().getJson().getString("result"))) {
                            controller.showCommand("Processing...");
                            controller.getTxnMap().put("tcResult", "1");
                            handleResponseCode();
                        } else if (controller.getLastResponse().equals("3030") && !("success".equalsIgnoreCase(controller.getEmvResponse().getJson().getString("result")))) {

                            controller.postTypeForward(ActionEvents.TransactionType.UPDATE_TC);
                        }
                    } else {
                        controller.showCommand("Processing...");
                        controller.getTxnMap().put("tcResult", "0");
                        controller.getTxnMap().put("", controller.getLastResponse());
                        // Both branches send the same text and differ only in their first label.
                        if ("3937".equalsIgnoreCase(controller.getLastResponse())) {
                            controller.sendResultObject("onRequestTransactionResult---else", false, "", controller.getErrorMessage("") + "\n" + controller.getResponseMessage(), "", "", new JSONObject(controller.getSessionName()));
                        } else {
                            controller.sendResultObject("onRequestTransactionResult---3937 else", false, "", controller.getErrorMessage("") + "\n" + controller.getResponseMessage(), "", "", new JSONObject(controller.getSessionName()));
                        }

                    }
                } else if (configRs.config.equals(ResponseCode.GAC2_AAC)) {
                    if (controller.getLastResponse().equals("3030")) {
                        if ("success".equalsIgnoreCase(controller.getEmvResponse().getJson().getString("result"))) {
                            controller.sendResultObject("Fail mp63", false, "", "by card", "", controller.getTransactionAmount(), controller.getSessionName() != null ? new JSONObject(controller.getSessionName()) : null);
                            tagData.put("tcResult", "0");
                            controller.setTransactionMap(tagData);
                            controller.postTypeForward(ActionEvents.TransactionType.UPDATE_TC);
                        } else {
                            controller.sendResultObject("Fail mp63", false, "", controller.getResponseMessage(), "", controller.getTransactionAmount(), controller.getSessionName() != null ? new JSONObject(controller.getSessionName()) : null);
                        }
                    } else {
                        controller.sendResultObject("Fail mp63", false, "", controller.getResponseMessage(), "", controller.getTransactionAmount(), controller.getSessionName() != null ? new JSONObject(controller.getSessionName()) : null);
                    }

                } else if (configRs.config.equals(ResponseCode.GOTOONLINE)) {
                    controller.sendResultObject("Fail mp63", false, "", controller.getResponseMessage(), "", controller.getTransactionAmount(), controller.getSessionName() != null ? new JSONObject(controller.getSessionName()) : null);
                } else if (configRs.config.equals(ResponseCode.GOTOSTRIPE)) {
                    controller.setPinPrompt(true);
                    message += "Please swipe card now.";
                    swipeRequired = true;
                    controller.showCommand("Unsupported chip card ");
                    swipeRequired = true;
                    readCard();
                } else if (configRs.config.equals(ResponseCode.REJECT)) {
                    controller.getTxnMap().put("tcResult", "0");
                    Logger.logDebug("transaction id" + controller.getTxnCount());
                    if (controller.getTxnCount() != null && !"0".equals(controller.getTxnCount())) {
                        if ("3030".equals(controller.getLastResponse())) {
                            controller.postTransaction(ActionEvents.TransactionType.UPDATE_TC);
                        } else if (controller.getLastResponse() != null && (!"".equals(controller.getLastResponse()))) {
                            controller.sendResultObject("DECLINED1", false, "", controller.getErrorMessage("") + "\n" + controller.getResponseMessage(), "", "", new JSONObject(controller.getSessionName()));
                        } else {
                            controller.sendResultObject("DECLINED2", false, "", controller.getErrorMessage("") + "\n" + controller.getResponseMessage(), "", "", new JSONObject(controller.getSessionName()));
                        }
                    } else {
                        controller.sendResultObject("DECLINED3", false, "", controller.getErrorMessage("") + "by card.", "", "", controller.getSessionName() != null ? new JSONObject(controller.getSessionName()) : null);
                    }
                } else {
                    controller.sendResultObject("Fail mp63", false, "", controller.getResponseMessage(), "", controller.getTransactionAmount(), controller.getSessionName() != null ? new JSONObject(controller.getSessionName()) : null);
                }
            } else {
                controller.sendResultObject("Fail mp63", false, "", controller.getResponseMessage(), "", controller.getTransactionAmount(), controller.getSessionName() != null ? new JSONObject(controller.getSessionName()) : null);
            }

        } catch (NullPointerException nExp) {
            new ReaderException(nExp, "Reader Exception", controller);
        }
        catch (Exception e) {
            new ReaderException(e, "Reader Exception", controller);
        }

    }

    /**
     * Builds the reader request from the controller's amount and transaction type. Removing the
     * dot means the amount must carry a fixed number of decimals: "12.50" gives 1250 but "12.5"
     * gives 125. A non-numeric amount throws NumberFormatException to the caller.
     */
    public final TransactionRequest buildTransactionRequest(TransactionRequest.TransCallback listener) {
        TransactionRequest tr = new TransactionRequest();
        String amt = controller.amount.replace(".", "");
        tr.printReceipt = true;

        // Cash withdrawal and balance enquiry get 3 attempts and an insert-only title. All other
        // types get 7 attempts.
        if (controller.txnType == TransactionType.BALANCE_ENQUIRY || controller.txnType == TransactionType.CASH_WITHDRAWAL) {
            tr.retryCount = 3;
            tr.title = "Insert Card";

        } else {
            tr.retryCount = 7;
            tr.title = "Swipe/Insert/Tap";
        }

        // A pending swipe fallback overrides both settings above with one attempt and a swipe
        // title.
        if (swipeRequired) {
            tr.retryCount = 1;
            controller.showCommand("Please swipe card");
            tr.title = "Swipe Card";

        }
        // Cases below are TransactionType ordinals.
        app.pos.card.TransactionType functionCode;
        // Ordinals 2, 24 and 11 select sale, cash load and refund, and any other ordinal gives
        // null. Reordering the TransactionType enum changes this mapping without any compile
        // error.
        switch (controller.txnType.ordinal()) {
            case 2:
                functionCode = app.pos.card.TransactionType.FUNC_SALE;
                break;
            case 24:
                functionCode = app.pos.card.TransactionType.FUNC_CASH_EP_LOAD;
                break;
            case 11:
                functionCode = app.pos.card.TransactionType.FUNC_REFUND;
                break;
            default:
                functionCode = null;
                break;
        }
        tr.functionType = functionCode;
        tr.amount = Long.parseLong(amt);
        tr.subtitle = "AMOUNT " + (controller.amount);
        tr.priority = 0;
        tr.maxLength = 6;
        tr.timeoutSeconds = 60;
        tr.mode = 1;
        int flags = 0;
        // Flag values by ordinal: 24, 14 and 20 give 1, 19 gives 9, 23 gives 49, and all others
        // give 0. Each fits in the byte cast below.
        switch (controller.txnType.ordinal()) {
            case 24:
            case 14:
            case 20:
                flags = 1;
                break;
            case 19:
                flags = 9;
                break;
            case 23:
                flags = 49;
                break;
            default:
                break;
        }
        tr.flags = (byte) flags;
        tr.enabled = true;
        tr.functionType = app.pos.card.TransactionType.FUNC_BALANCE;
        tr.description = controller.txnType.label;
        tr.status = 0x01;
        // The reader receives this list exactly as built, in this order.
        List<byte[]> tags = new ArrayList<byte[]>();
        tags.add(TagBytes.tag27);
        tags.add(TagBytes.tag01);
        tags.add(TagBytes.tag15);
        tags.add(TagBytes.tag20);
        tags.add(TagBytes.tag47);
        tags.add(TagBytes.tag10);
        tags.add(TagBytes.tag40);
        tags.add(TagBytes.tag42);
        tags.add(TagBytes.tag46);
        tags.add(TagBytes.tag41);

        tags.add(TagBytes.tag05);
        tags.add(TagBytes.tag37);
        tags.add(TagBytes.tag28);
        tags.add(TagBytes.tag36);
        tags.add(TagBytes.tag31);

        tags.add(TagBytes.tag39);
        tags.add(TagBytes.tag32);
        tags.add(TagBytes.tag16);
        tags.add(TagBytes.tag30);
        tags.add(TagBytes.tag50);

        tags.add(TagBytes.tag43);
        tags.add(TagBytes.tag13);
        tags.add(TagBytes.tag33);
        tags.add(TagBytes.tag45);
        tags.add(TagBytes.tag22);

        tags.add(TagBytes.tag08);
        tags.add(TagBytes.tag14);
        tags.add(TagBytes.tag29);
        tags.add(TagBytes.tag27);
        tags.add(TagBytes.tag25);

        tags.add(TagBytes.tag01);
        tags.add(TagBytes.tag15);
        tags.add(TagBytes.tag24);
        tags.add(TagBytes.tag34);
        tags.add(TagBytes.tag44);

        tags.add(TagBytes.tag04);
        tags.add(TagBytes.tag02);
        tags.add(TagBytes.tag11);
        tags.add(TagBytes.tag09);
        tags.add(TagBytes.tag03);

        tags.add(TagBytes.tag26);
        tags.add(TagBytes.tag38);
        tags.add(TagBytes.tag48);
        tags.add(TagBytes.tag18);
        tags.add(TagBytes.tag23);

        tags.add(TagBytes.tag07);
        tags.add(TagBytes.tag35);
        tags.add(TagBytes.tag21);
        tags.add(TagBytes.tag17);
        tags.add(TagBytes.tag19);

        tags.add(TagBytes.tag06);
        tags.add(TagBytes.tag13);
        tags.add(TagBytes.tag12);
        tr.tags = tags;
        tr.listener = listener;
        return tr;
    }

    /**
     * Asks the reader for a PIN for the given card number, passing the values 6 and 30. On
     * NOERROR, the request and response bytes are stored as hex under DFAE04 and DFAE05. A CANCEL
     * command then reports a cancelled transaction, and any other command runs handleTransaction.
     * A reader error reports a read-card error. NumberFormatException and NullPointerException are
     * only printed, so no result is sent on those paths.
     */
    public final void processPin(String cardNumber) {
        try {

            CardResponse inputCardResponse = PosController.inputPin((byte) (Integer.parseInt("6")), (byte) Integer.parseInt("30"), cardNumber);
            if (inputCardResponse.errorCode.equals(ErrorCode.NOERROR)) {
                String resultString = "pinBlock:" + ByteUtils.bytesToHex(inputCardResponse.request) + "" + ByteUtils.bytesToHex(inputCardResponse.response) + "\r\nkeyType:" + inputCardResponse.command + "\r\n";
                // readCard sets this map just before calling here, so the PIN fields are added to
                // the card fields.
                Map<String, String> tranData = controller.getTxnMap();
                tranData.put("DFAE04", ByteUtils.bytesToHex(inputCardResponse.request));
                tranData.put("DFAE05", ByteUtils.bytesToHex(inputCardResponse.response));
                controller.setTransactionMap(tranData);


                if (inputCardResponse.command == WaitResult.CANCEL) {
                    controller.sendResultObject("Transaction Cancel", false, "", "Transaction Cancel", "", "", null);
                } else {
                    controller.showCommand("Processing...");
                    controller.handleTransaction();

                }
            } else {
                controller.sendResultObject("Read card error", false, "", "READ CARD ERROR", "", "", null);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();

        } catch (NullPointerException np) {
            np.printStackTrace();

        }
    }


    /**
     * Converts the envelope hex to bytes, padding an odd length with a trailing "0". For example,
     * "ABC" gives len (3+1)/2 = 2, is padded to "ABC0" and becomes {0xAB, 0xC0}. It then sends
     * message 14887 carrying the length-prefixed bytes. The result is true only when the error
     * code is NOERROR and the first reply byte is 0. Because of short-circuit evaluation, the byte
     * is read only on NOERROR.
     */
    public boolean loadRkiEnvelope(String envelopeHex) {
        int len = (envelopeHex.length() + 1) / 2;
        byte[] envelope = new byte[len];
        // len is computed before padding, so the loop reads exactly 2*len characters from the
        // padded string.
        if ((envelopeHex.length() & 0x1) == 0x1) {
            envelopeHex = envelopeHex.concat("0");
        }
        int j = 0;

        for (int i = 0; i < len; i++) {
            envelope[i] = (byte) ((ByteUtils.hexCharValue(envelopeHex.charAt(j++)) << 4) |
                    ByteUtils.hexCharValue(envelopeHex.charAt(j++)));
        }

        Locale locale = PosController.locale;
        boolean rkiResult = false;
        MessageSend msgSend = new MessageSend(14887);
        msgSend.addLengthPrefixed(envelope, envelope.length);
        MessageRecv msgRecv = MessageComm.send(msgSend);
        if (msgRecv.getErrorCode() == ErrorCode.NOERROR && msgRecv.readByte() == 0) {
            rkiResult = true;
        } else {
            rkiResult = false;
        }
        Logger.logMessage("RKI Result:::" + rkiResult);
        return rkiResult;
    }

    /**
     * Progress callback that shows bytes written against the total, for example
     * "Upgrading...512/2048". The stream is only held here.
     */
    public class FirmwareUpgradeListener implements Marker {
        public InputStream inputStream;

        public FirmwareUpgradeListener(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        public void onProgress(int total, int written) {
            controller.showCommand("Upgrading..." + written + "/" + total);
        }
    }

    /**
     * AsyncTask flow: onPreExecute shows a wait prompt on the UI thread, doInBackground makes the
     * HTTP exchange off the UI thread, and onPostExecute handles the reply back on the UI thread.
     */
    public class KeyInjectionTask extends AsyncTask<Void, Integer, String> {

        public KeyInjectionTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            controller.showCommand("Please Wait");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String resultKeyResponse = null;
            try {

                // Connect and read timeouts are both 60 seconds.
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
                HttpConnectionParams.setSoTimeout(httpParams, 60000);
                MessageDigest md = null;
                try {
                    md = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // The checksum is the hex SHA-256 of the Android ID's UTF-8 bytes. Because of the
                // string concatenation, a null ID is hashed as the text "null".
                String checkSum = HashUtil.hexDigest(md.digest((controller.getAndroidId() + "").getBytes("UTF-8")));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userName", controller.cashBackId);
                jsonObject.put("password", controller.cashBackType);
                jsonObject.put("partnerId", controller.emiAmount);
                jsonObject.put("requestCode", "200");
                jsonObject.put("partnerPassword", controller.emiType);
                jsonObject.put("serialNumber", serialNumber);
                jsonObject.put("deviceId", controller.getDeviceIdValue());
                jsonObject.put("flag", "");
                jsonObject.put("terminalType", "");
                jsonObject.put("terminalName", "");
                jsonObject.put("checksum", checkSum);
                jsonObject.put("imeinumber", controller.getAndroidId());
                // Prefixes the key with "30" and drops its last two hex characters (one byte), so
                // "ABCD12" becomes "30ABCD".
                jsonObject.put("publicKey", "30" + publicKey.substring(0, publicKey.length() - 2));
                HttpClient httpClient = new DefaultHttpClient(httpParams);
                // The endpoint is resolved through AppConstants.resolveUrl before the POST is
                // built.
                HttpPost httpPost = new HttpPost(AppConstants.resolveUrl("https://keyinjection.example/QposKeyInjection/initialize"));
                List nameValuePairs = new ArrayList();
                // The whole JSON request travels as one URL-encoded form field named
                // requestMessage.
                nameValuePairs.add(new BasicNameValuePair("requestMessage", jsonObject.toString()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity httpEntity = response.getEntity();
                // Any caught exception leaves the result null, which onPostExecute reports as a
                // connection problem.
                resultKeyResponse = EntityUtils.toString(httpEntity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultKeyResponse;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null reply reports a connection problem. A reply containing "success" anywhere in
            // its text is parsed and its "envelope" is loaded. Any other reply reports a failure.
            if (response == null) {
                controller.sendResultObject("MP63 result null", false, "", "Check Internet Connection", "", "", null);
            } else if (response.contains("success")) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    controller.showCommand("Updating Keys..");
                    // loadRkiEnvelope runs here on the UI thread, so the reader exchange takes
                    // place on the main thread. A missing "envelope" key throws a JSONException,
                    // which is reported below.
                    boolean keyResult = loadRkiEnvelope(jObject.getString("envelope"));
                    if (keyResult) {
                        controller.showCommand("key has been injected successfully");
                        // KeyInjectionManager.this is the enclosing manager, whose controller
                        // startKeyDownload uses for its reporting.
                        KeyInjectionManager.startKeyDownload(KeyInjectionManager.this);
                    } else {
                        controller.sendResultObject("", false, "", "Key Injection Failed", "", "", null);
                    }

                } catch (JSONException e) {
                    controller.sendResultObject("MP63 RKI Exception", false, "", "Key Injection Failed", "", "", null);
                    Logger.logMessage("Exception message: " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                controller.sendResultObject("", false, "", "Key Injection Failed", "", "", null);
            }

        }
    }

}
