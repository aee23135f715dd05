/*
 * Runs an EMV card transaction for a CallbackHost controller by one of two routes: through the
 * object returned by a_2.b(), held locally as xpos, or by sending ApduCommand frames over the
 * controller's ApduChannel and acting on the tag and code of each ApduResponse. On the xpos route,
 * startTrade configures xpos and starts a CommandLoop thread. That thread polls xpos, hands each
 * request to one of the helper methods or to handleOnline and completeTrade, and passes their
 * results back through xpos.g. Whenever user input is needed, a task is posted to
 * controller.handler and the calling thread sleeps in a loop until the shared pinState field
 * leaves WAITING. Replies are split into Hashtables by parseReply and parseCardBlock, and outcomes
 * reach the controller through invokeCallback followed by DeviceHelper.postResultTask or another
 * posted task.
 */
package app.bluetooth;

import app.ui.util.DeviceHelper;
import android.text.TextUtils;

import app.ui.util.UiHelper;

import app.pos.ByteUtils;

import com.dspread.xpos.a_2;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * All mutable fields are public and shared between the thread running startTrade, the CommandLoop
 * thread and whatever code answers the posted tasks; parseReply writes packFormat and
 * scriptResult, which parseCardBlock and the result handlers read later in the same transaction.
 */
public class EmvFlow {

    /**
     * WAITING means no answer has arrived yet; the same three values serve PIN entry, application
     * selection and the online reply, with SET taken as the go-ahead and any other non-WAITING
     * value treated as a refusal wherever the code tests for SET.
     */
    public enum PinState {
        CANCEL, SET, WAITING
    }

    /**
     * Shared controller; the static helpers reach it through their EmvFlow argument, and the
     * methods here read its mode, isDeviceMode, channel, handler and active flag to pick a path
     * and to report results.
     */
    public CallbackHost controller;
    /**
     * Starts at WAITING; each wait in this class resets it to WAITING both before posting its task
     * and after reading the answer, so a value left from one prompt cannot end the next wait
     * early.
     */
    public PinState pinState = PinState.WAITING;
    /**
     * Hex text of the online answer; handleOnline reads it once pinState leaves WAITING,
     * upper-cases it and sends it with transceive on the plain channel route, and CommandLoop case
     * 8 converts it to bytes for xpos after handleOnline returns.
     */
    public String hexData = "";
    /**
     * Issuer script result as hex: parseReply stores the script bytes here, then handleOnline and
     * completeTrade overwrite it with the table's issScriptRes entry, which is null when the table
     * is empty. completeTrade also blanks it when the ICC data does not begin with DF31, and
     * startTrade resets it to empty on the channel route.
     */
    public String scriptResult = "";
    /**
     * Loop condition of CommandLoop; startTrade sets it true before starting the thread and false
     * once xpos.an() returns, and volatile makes that write visible to the polling thread.
     */
    public volatile boolean running = true;
    /**
     * Layout selector copied from byte 1 of the last reply parsed by parseReply; parseCardBlock
     * picks its field layout from it and ByteUtils.parsePacket receives it too. It stays 0, which
     * parseCardBlock treats as raw TLV, until a reply of at least six bytes is parsed.
     */
    public int packFormat = 0;
    /**
     * POS identifier found by parseCardBlock in its default layout when called with withPosId
     * true; handleOnline clears it before each online request so a value from an earlier card does
     * not carry over.
     */
    public String posId = "";

    public EmvFlow(CallbackHost controller) {
        this.controller = controller;
    }

    /**
     * Maps one status code to a controller action and returns the code unchanged; codes without a
     * case do nothing. Every case that reports a result first calls
     * invokeCallback("onRequestTransactionResult") and then posts the ResultCode through
     * DeviceHelper.postResultTask on controller.handler.
     */
    public static int handleStatus(EmvFlow emvFlow, int status) {

        final CallbackHost controller = emvFlow.controller;
        switch (status) {
            // Status 49 only records NOT_ICC as the ICC state and reports no result.
            case 49:
                controller.setIccState(CallbackHost.IccState.NOT_ICC, null);
                break;
            // Statuses 51 and 40 both set TRANSACTION_TERMINATED and differ only in the result
            // code: TERMINATED for 51, CANCEL for 40.
            case 51:
                controller.setTransState(CallbackHost.TransState.TRANSACTION_TERMINATED);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.TERMINATED, controller.handler);
                break;
            case 40:
                controller.setTransState(CallbackHost.TransState.TRANSACTION_TERMINATED);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller, CallbackHost.ResultCode.CANCEL, controller.handler);
                break;
            // Statuses 68, 69 and 70 report a failure result without touching the transaction
            // state.
            case 68:
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.CARD_BLOCKED_OR_NO_EMV_APPS, controller.handler);
                break;
            case 69:
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.SELECT_APP_FAIL, controller.handler);
                break;
            case 70:
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller, CallbackHost.ResultCode.CAPK_FAIL, controller.handler);
                break;
        }
        return status;
    }

    /**
     * Obtains the PIN for xpos and returns its length, 0 for the EMPTYPIN marker, -2 when no PIN
     * was given, -3 on cancel, failure or an inactive controller, or 6 when no route applies. Mode
     * 1 asks the device over the channel. Mode 2, or device mode with an available reader, prompts
     * through the handler and hands a non-negative PIN to xpos itself through f and g; CommandLoop
     * case 4 calls xpos.g only for negative results.
     */
    public static int verifyPin(EmvFlow emvFlow, int time, int onPinEntry, int data) {
        final a_2 xpos = a_2.b();
        final CallbackHost controller = emvFlow.controller;
        int pinResult;
        int pinLen;
        byte[] pinArr;
        // Mode 1: the device collects the PIN, and the first byte of its reply gives the outcome.
        if (controller.mode == 1) {

            // Each int argument is cut to one byte, and the hex round trip yields the same three
            // bytes; for example, time 30, onPinEntry 1 and data 0 become the payload {0x1E, 0x01,
            // 0x00}.
            final String sendPinData = ByteUtils.bytesToHex(
                    new byte[]{(byte) time, (byte) onPinEntry, (byte) data});

            ApduCommand command = new ApduCommand(
                    0x10, 0x72, 0x1E, ByteUtils.hexToBytes(sendPinData));
            controller.channel.send(command);
            ApduResponse response = controller.channel.receive(30);
            // A reply that fails checkResponse counts as a cancel (-3).
            if (!controller.checkResponse(response)) {
                pinResult = -3;
            } else {
                pinLen = ByteUtils.bytesToInt(response.slice(0, 1));
                // 255 and 238 both mean cancel and pass xpos a two-byte marker filled with that
                // value; 254 means no PIN (-2); any other byte value is returned as the PIN
                // length.
                pinResult = switch (pinLen) {
                    case 255, 238 -> {
                        pinArr = new byte[2];
                        // For 238 this gives {0xEE, 0xEE}, the same marker the UI branch below
                        // sends on cancel.
                        pinArr[0] = pinArr[1] = (byte) pinLen;
                        a_2.b().f(pinArr, 2);
                        yield -3;
                    }
                    case 254 -> -2;
                    default -> pinLen;
                };
            }
        } else if (controller.mode == 2 || (controller.isDeviceMode && controller.device.reader.isAvailable())) {
            // Buffer for xpos: either one length byte followed by the PIN bytes, so the PIN may be
            // at most 15 bytes, or the two-byte cancel marker.
            pinArr = new byte[16];
            for (int i = 0; i < 16; i++) {
                pinArr[i] = 0x00;
            }
            // Reset before ResultNotifier is posted to controller.handler, so a stale SET or
            // CANCEL from an earlier prompt cannot end this wait at once.
            emvFlow.pinState = PinState.WAITING;
            emvFlow.controller.handler.post(new ResultNotifier(controller));

            PinState result;
            // Sleeps in 30 ms steps with no time limit; only a change of pinState by other code
            // ends the loop, and an interrupt is logged while the wait goes on.
            while ((result = emvFlow.pinState) == PinState.WAITING) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // pinInput is read only after the wait ends, so whoever changes pinState has to store
            // the PIN first.
            final String pin = emvFlow.controller.pinInput;
            // Only SET proceeds; CANCEL or any other value gives -3.
            if (result == PinState.CANCEL || result != PinState.SET) {
                pinResult = -3;
            } else if (pin != null && !"".equals(pin)) {
                // For example, "1234" gives 4 and the EMPTYPIN marker gives 0, while a null or
                // empty pinInput falls to -2 below.
                pinResult = "EMPTYPIN".equals(pin) ? 0 : pin.length();
            } else {
                pinResult = -2;
            }

            // Reset again so the next prompt starts from WAITING.
            emvFlow.pinState = PinState.WAITING;
            // An inactive controller forces -3 even after a PIN was entered; otherwise the state
            // moves through PIN_OK to PROCESSING.
            if (!controller.active) {
                pinResult = -3;
            } else {
                controller.setTransState(CallbackHost.TransState.PIN_OK);
                controller.setTransState(CallbackHost.TransState.PROCESSING);
            }

            // -2 passes nothing to xpos; only -3 sends the {0xEE, 0xEE} marker with length 2.
            if (pinResult < 0) {
                if (pinResult == -3) {
                    pinArr[0] = (byte) 0xEE;
                    pinArr[1] = (byte) 0xEE;
                    xpos.f(pinArr, 2);
                }
            } else {
                // For PIN "1234", xpos receives {4, '1', '2', '3', '4'} with length 5 through f,
                // then the four raw PIN bytes with length 4 through g.
                byte[] pinDataBytes = controller.pinInput.getBytes();
                pinArr[0] = (byte) pinResult;
                System.arraycopy(pinDataBytes, 0, pinArr, 1, pinResult);
                xpos.f(pinArr, pinResult + 1);
                xpos.g(pinDataBytes, pinResult);
            }
        } else {
            // Neither the channel route nor the UI route applies.
            pinResult = 6;
        }
        return pinResult;
    }

    /**
     * Shows the candidate application list from xpos and passes the chosen index back to xpos; the
     * return value is 0 on every path. The calling thread, CommandLoop in case 5, blocks until
     * pinState leaves WAITING.
     */
    public static int pushAppList(EmvFlow emvFlow, byte[] candidateData,
                                  @SuppressWarnings("unused") int candidateDataLen, int fireTime) {
        // Layout: byte 0 is the entry count, and each entry is two skipped bytes, a length byte
        // and that many name bytes. For count 1 and a 4-byte name, the length is read at index 3,
        // the name at indexes 4 to 7, and offset ends at 8, ready to skip two more bytes before a
        // next entry. A count byte above 0x7F reads as negative and gives an empty list.
        final int count = candidateData[0];
        final ArrayList<String> aids = new ArrayList<>();
        int offset = 1;
        for (int i = 0; i < count; i++) {
            ++offset;
            int aidLen = candidateData[(++offset)];
            final byte[] aidBytes = new byte[aidLen];
            // copyBytesAndDecode turns the name bytes into the String stored in the list; entries
            // keep the order in which the data lists them.
            String aid = UiHelper.copyBytesAndDecode(candidateData, offset + 1, aidBytes, 0, aidLen, aidBytes);
            offset += aidLen + 1;
            aids.add(i, aid);
        }

        final CallbackHost controller = emvFlow.controller;
        // Reset before AppListTask is posted, so only an answer to this list ends the wait.
        emvFlow.pinState = PinState.WAITING;
        controller.handler.post(new AppListTask(controller, aids));

        // No time limit here, unlike the channel-route list in startTrade, which gives up after
        // 2051 polls.
        while (emvFlow.pinState == PinState.WAITING) {

            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        emvFlow.pinState = PinState.WAITING;
        // The selection is forwarded to xpos only while the controller is active; otherwise xpos
        // receives nothing from this method.
        if (controller.active) {
            a_2.b().g(controller.selectedAccount);
        }
        return 0;
    }

    /**
     * Returns the card number bytes for xpos: read from the reader in device mode, otherwise
     * requested on the channel with data as a 0x16/0x60 payload. An empty array means no number
     * was obtained.
     */
    public static byte[] fetchPan(EmvFlow emvFlow, byte[] data, int dataLen) {

        String cardBlock = "";
        int cardNumUnubs;
        String cardNum = "";

        final CallbackHost controller = emvFlow.controller;
        // Device route: readData is tried a second time when the first read returns nothing, and
        // the int values are packed into bytes and kept as hex.
        if (controller.isDeviceMode && controller.device.reader.isAvailable()) {
            int[] temp = controller.device.reader.readData();
            if (temp.length == 0) {
                temp = emvFlow.controller.device.reader.readData();
            }
            if (temp.length != 0) {
                cardNum = ByteUtils.bytesToHex(ByteUtils.intsToBytes(temp));
            }
        } else {

            ApduCommand command = new ApduCommand(
                    0x16, 0x60, 0x0A, data);
            controller.channel.send(command);
            ApduResponse response = controller.channel.receive(10);
            // A valid reply whose first byte is 0 gives no card number.
            if (controller.checkResponse(response) && response.byteAt(0) != 0) {
                cardBlock = ByteUtils.bytesToHex(response.slice(1, 10));
                cardNumUnubs = response.byteAt(11);
                // The card number starts at reply byte 13, and the value of byte 12 gives its byte
                // count.
                cardNum = ByteUtils.bytesToHex(response.slice(13, response.byteAt(12)));
            }
        }

        // The hex detour leaves the result holding the same bytes that were read; an empty value
        // turns into a zero-length array rather than null.
        return cardNum != null && !"".equals(cardNum) && cardNum.length() != 0 ?
                ByteUtils.hexToBytes(cardNum) : new byte[0];
    }

    /**
     * Returns track data for the request in cmd, through the reader in device mode or a 0x16/0x70
     * channel request otherwise; a zero-length array means none was obtained.
     */
    public static byte[] fetchTrackData(EmvFlow emvFlow, byte[] cmd, int cmdLen) {

        String cmdHex = ByteUtils.bytesToHex(cmd);
        String apduData = ByteUtils.bytesToHex(cmd);

        String tracks = "";

        final CallbackHost controller = emvFlow.controller;
        if (controller.isDeviceMode && controller.device.reader.isAvailable()) {

            // The reader takes int values, so each signed byte is turned into a number from 0 to
            // 255.
            byte[] apduBytes = ByteUtils.hexToBytes(apduData);
            int apduLen = apduBytes.length;
            int[] apdu = new int[apduLen];
            for (int i = 0; i < apduBytes.length; i++) {
                int value = apduBytes[i];
                // For a negative byte, value & 0x7f | 0x80 restores the unsigned value: (byte)
                // 0xB5 is -75, -75 & 0x7f is 0x35, and 0x35 | 0x80 is 0xB5, which is 181.
                if (value < 0) {
                    value = value & 0x7f | 0x80;
                }
                apdu[i] = value;
            }
            // reader frame: 8-byte header with the payload length at index 4, then payload, then 0xB5 0x16
            int[] frameTemplate = {104, 104, 104, 0, 5, 0, 104, 85, 0, 132, 0, 0, 8, 181, 22};
            // The frame is the payload plus ten bytes. For a 3-byte payload, frameLen is 13:
            // indexes 0 to 7 come from the template with index 4 set to 3, indexes 8 to 10 hold
            // the payload, and indexes 11 and 12 hold 181 and 22.
            int frameLen = apduLen + 15 - 5;
            int[] frame = new int[frameLen];
            System.arraycopy(frameTemplate, 0, frame, 0, 8);
            frame[4] = apduLen & 0xff;
            System.arraycopy(apdu, 0, frame, 8, apduLen);
            frame[frameLen - 1] = 22;
            frame[frameLen - 2] = 181;
            int[] temp = controller.device.reader.sendAPDU(frame);
            if (temp.length != 0) {
                tracks = ByteUtils.bytesToHex(ByteUtils.intsToBytes(temp));
            }
        } else {

            // Channel route: byte 0 of the reply is a status, where 0 means no tracks; byte 2
            // gives the track data length, and the data starts at byte 3.
            ApduCommand command = new ApduCommand(
                    0x16, 0x70, 0x05, ByteUtils.hexToBytes(apduData));
            controller.channel.send(command);
            ApduResponse response = controller.channel.receive(5);

            if (controller.checkResponse(response)) {

                cmdHex = ByteUtils.bytesToHex(response.slice(0,
                        response.dataLength()));
                int trackStatus = ByteUtils.bytesToInt(new byte[]{response.byteAt(0)});

                if (trackStatus != 0) {
                    int df01 = ByteUtils.bytesToInt(new byte[]{response.byteAt(1)});
                    int len = ByteUtils.bytesToInt(new byte[]{response.byteAt(2)});
                    int extraLength = 255;

                    // Statuses 17 and 18 take 255 extra bytes. Status 17 with length byte 10
                    // returns 265 bytes from index 3, while status 1 with the same length returns
                    // 10.
                    if (trackStatus != 17 && trackStatus != 18) {
                        extraLength = 0;
                    }

                    tracks = ByteUtils.bytesToHex(response.slice(3, len + extraLength));
                }
            }
        }

        return tracks != null && !"".equals(tracks) && tracks.length() != 0 ?
                ByteUtils.hexToBytes(tracks) : new byte[0];
    }

    /**
     * Passes the first dataLen bytes of keyData to xpos.e in device mode, or sends them as a
     * 0x16/0x33 channel request otherwise, and returns the reply bytes. dataLen must not exceed
     * keyData.length or the copy throws; a failed or empty reply gives a zero-length array.
     */
    public static byte[] exchangeKeyData(EmvFlow emvFlow, byte[] keyData, int dataLen) {
        byte[] arr = new byte[dataLen];
        System.arraycopy(keyData, 0, arr, 0, dataLen);

        String keyHex = ByteUtils.bytesToHex(arr);
        String sessionKey = "";

        final CallbackHost controller = emvFlow.controller;
        if (controller.isDeviceMode && controller.device.reader.isAvailable()) {

            byte[] sessionkeyByte = a_2.b().e(ByteUtils.hexToBytes(keyHex));
            sessionKey = ByteUtils.bytesToHex(sessionkeyByte);
        } else {

            ApduCommand command = new ApduCommand(
                    0x16, 0x33, 0x0A, ByteUtils.hexToBytes(keyHex));
            controller.channel.send(command);
            ApduResponse response = controller.channel.receive(10);
            // Only a valid reply with data counts, and its whole data part is returned.
            if (controller.checkResponse(response) && response.dataLength() != 0) {
                sessionKey = ByteUtils.bytesToHex(response.slice(0, response.dataLength()));
            }
        }

        return sessionKey != null && !"".equals(sessionKey) && sessionKey.length() != 0 ?
                ByteUtils.hexToBytes(sessionKey) : new byte[0];
    }

    /**
     * Sends payload, given as hex, as a 0x16/0x40 command and returns the reply from receive(30).
     * In every request in this class, the third ApduCommand argument equals the number passed to
     * receive: 0x1E with 30 here, 0x0A with 10, 0x3C with 60 and 0x05 with 5.
     */
    public final ApduResponse transceive(ApduChannel channel, String payload) {
        final ApduCommand command = new ApduCommand(0x16, 0x40, 0x1E, ByteUtils.hexToBytes(payload));
        channel.send(command);
        return channel.receive(30);
    }

    /**
     * Acts on a reply carrying the transaction result and pack type, coming from xpos in
     * CommandLoop case 8 or from the last channel reply in startTrade. Result 03 asks for online
     * processing: OnlineTask is posted, this thread waits for pinState to change and then, on the
     * plain channel route, sends hexData and hands the answer to completeTrade. Results 01 and 02
     * finish the transaction directly by pack type. Any other value resets the channel and reports
     * UNKNOWN.
     */
    public void handleOnline(byte[] arr) {
        // An empty reply counts as a device failure: the channel is reset and DEVICE_ERROR is
        // reported.
        if (arr.length == 0) {
            controller.resetChannel(controller.channel);
            ByteUtils.parsePacket(this.packFormat, new byte[0]);

            controller.invokeCallback("onRequestTransactionResult");
            DeviceHelper.postResultTask(controller,
                    CallbackHost.ResultCode.DEVICE_ERROR, controller.handler);

            return;
        }

        // A malformed reply comes back as an empty table, so every get below returns null and the
        // final else branch reports UNKNOWN.
        Hashtable<String, String> hashtable = parseReply(arr);
        String temp = "goOnline__ hashtable: " + hashtable;
        String transResult = hashtable.get("transResult");
        String packType = hashtable.get("packType");
        scriptResult = hashtable.get("issScriptRes");
        String forceAcc = hashtable.get("forceAccept");
        String icc = hashtable.get("iccData");
        if ("03".equals(transResult)) {
            controller.setTransState(CallbackHost.TransState.PROCESSING);
            ApduChannel channel = controller.channel;
            // pinState doubles as the signal that the online answer is ready, and posId is cleared
            // so the only value kept is one parseCardBlock finds in this reply's ICC data.
            pinState = PinState.WAITING;
            posId = "";
            parseCardBlock(true, icc);
            controller.handler.post(new OnlineTask(controller, icc));

            int waited = 0;
            boolean isCheckSucc = true;
            String apduData = null;
            // Polls every 1 ms for about 200000 rounds, which is at least 200 seconds since each
            // sleep lasts 1 ms or more, then reports ICC_ONLINE_TIMEOUT.
            while (true) {
                if (pinState != PinState.WAITING) {
                    String logStr = "go online getEmvTradeState() = " + pinState;
                    pinState = PinState.WAITING;
                    // hexData has to be filled before pinState changes, because it is read as soon
                    // as the change is seen.
                    apduData = hexData;
                    if (apduData != null && !"".equals(apduData)) {
                        apduData = apduData.toUpperCase();
                    }

                    ByteUtils.hexToBytes(apduData);
                    // Only the plain channel route sends the answer here; in device mode and in
                    // modes 1 and 2, hexData stays put for CommandLoop case 8 to pass to xpos.
                    if (!controller.isDeviceMode && controller.mode != 1 && controller.mode != 2) {

                        ApduResponse response = transceive(channel, apduData);
                        if (controller.checkResponse(response)) {
                            // completeTrade returns false when the answer's result and pack type
                            // match none of its cases. isCheckSucc stays true after a timeout or a
                            // failed check, so those paths add no UNKNOWN error.
                            isCheckSucc = completeTrade(response.slice(0, response.dataLength()));
                        }
                    }
                    break;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (waited >= 200000) {
                    controller.setError(CallbackHost.ErrorCode.ICC_ONLINE_TIMEOUT);
                    break;
                }
                ++waited;
            }
            if (!isCheckSucc) {
                controller.resetChannel(controller.channel);
                controller.setError(CallbackHost.ErrorCode.UNKNOWN);
            }
        } else if ("02".equals(transResult)) {
            // Declined: pack types 05 and 06 carry ICC data and 07 carries script data, and all of
            // them end with REMOVE_CARD and a DECLINED result.
            if ("06".equals(packType) || "05".equals(packType)) {
                controller.setTransState(CallbackHost.TransState.REMOVE_CARD);
                controller.setIccData(icc);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.DECLINED, controller.handler);
                return;
            }

            if ("07".equals(packType)) {
                controller.setTransState(CallbackHost.TransState.REMOVE_CARD);
                controller.setScriptData(icc);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.DECLINED, controller.handler);
                return;
            }

            // Result 02 with any other pack type is treated as an error.
            controller.resetChannel(controller.channel);
            controller.setError(CallbackHost.ErrorCode.UNKNOWN);
        } else if ("01".equals(transResult)) {
            // Result 01 with pack type 07 is still reported as DECLINED, with the ICC field stored
            // as script data; only pack types 03 and 04 give APPROVED.
            if ("07".equals(packType)) {
                controller.setTransState(CallbackHost.TransState.REMOVE_CARD);
                controller.setScriptData(icc);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.DECLINED, controller.handler);
            } else {
                if (!"03".equals(packType) && !"04".equals(packType)) {
                    controller.resetChannel(controller.channel);
                    controller.setError(CallbackHost.ErrorCode.UNKNOWN);
                    return;
                }

                controller.setTransState(CallbackHost.TransState.REMOVE_CARD);
                controller.setIccData(icc);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.APPROVED, controller.handler);
            }
        } else {
            // Any other result code, including a missing one, resets the channel and reports
            // UNKNOWN.
            controller.resetChannel(controller.channel);
            controller.setError(CallbackHost.ErrorCode.UNKNOWN);
        }
    }

    /**
     * Applies a final answer with the same decisions handleOnline uses for results 01 and 02.
     * Returns true when a result was reported and false when nothing matched; unlike handleOnline
     * it neither resets the channel nor sets an error. CommandLoop cases 7 and 9 do not check the
     * return value.
     */
    public boolean completeTrade(byte[] arr) {
        Hashtable<String, String> hashtable = parseReply(arr);
        String transResult = hashtable.get("transResult");
        String packType = hashtable.get("packType");
        scriptResult = hashtable.get("issScriptRes");
        String forceAcc = hashtable.get("forceAccept");
        String icc = hashtable.get("iccData");
        // Script results are kept only when the ICC data begins with DF31, compared without regard
        // to case; with null or empty ICC data they are kept as they are.
        if (icc != null && !"".equals(icc)) {
            String iccUp = icc.toUpperCase();
            if (!iccUp.startsWith("DF31")) {
                scriptResult = "";
            }
        }

        if ("01".equals(transResult)) {
            if ("07".equals(packType)) {
                controller.setTransState(CallbackHost.TransState.REMOVE_CARD);
                controller.setScriptData(icc);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.DECLINED, controller.handler);
                return true;
            }

            if ("03".equals(packType) || "04".equals(packType)) {
                controller.setTransState(CallbackHost.TransState.REMOVE_CARD);
                controller.setIccData(icc);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.APPROVED, controller.handler);
                return true;
            }
        } else if ("02".equals(transResult)) {
            if ("06".equals(packType) || "05".equals(packType)) {
                controller.setTransState(CallbackHost.TransState.REMOVE_CARD);
                controller.setIccData(icc);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.DECLINED, controller.handler);
                return true;
            }

            if ("07".equals(packType)) {
                controller.setTransState(CallbackHost.TransState.REMOVE_CARD);
                controller.setScriptData(icc);
                controller.invokeCallback("onRequestTransactionResult");
                DeviceHelper.postResultTask(controller,
                        CallbackHost.ResultCode.DECLINED, controller.handler);
                return true;
            }
        }
        // Result 03 and unmatched combinations fall through to false.
        return false;
    }

    /**
     * Splits a reply into transResult, packType, issScriptRes, forceAccept, iccData and, when
     * present, tagC. Byte 1 is packFormat, byte 2 the result and byte 3 the pack type; byte 4 is a
     * script length n followed by n bytes, then comes a length byte m and m force-accept bytes,
     * then two bytes giving the ICC length and the ICC data. Entries are put only at the end, so
     * any bounds failure returns an empty table, though packFormat and scriptResult may already
     * have changed.
     */
    public Hashtable<String, String> parseReply(byte[] pack) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        // null or empty input also gives an empty table.
        if (pack != null && pack.length != 0) {
            // Six bytes cover header bytes 0 to 4 plus the force-accept length byte when n is 0.
            if (pack.length < 6) {
                return hashtable;
            }
            this.packFormat = pack[1];
            byte[] transResultByte = new byte[]{pack[2]};
            // Single bytes become two hex digits, for example 0x03 gives "03", which is the form
            // handleOnline and completeTrade compare against.
            String transResult = ByteUtils.bytesToHex(transResultByte);
            byte[] packTypeByte = new byte[]{pack[3]};
            String packType = ByteUtils.bytesToHex(packTypeByte);
            int issScriptResLen = ByteUtils.bytesToInt(new byte[]{pack[4]});
            // Each check keeps the next length bytes inside pack: n ≤ length - 6 keeps byte 5+n,
            // and m ≤ length - n - 8 keeps the two ICC length bytes at 6+n+m and 7+n+m.
            if (issScriptResLen < 0 || issScriptResLen > pack.length - 6) {
                return hashtable;
            }
            byte[] issRet = new byte[issScriptResLen];
            System.arraycopy(pack, 5, issRet, 0, issScriptResLen);
            scriptResult = ByteUtils.bytesToHex(issRet);
            // This length byte is read as a signed byte, so values above 0x7F turn negative and
            // are rejected by the check below.
            int forceAcceptLen = pack[5 + issScriptResLen];
            if (forceAcceptLen < 0 || forceAcceptLen > pack.length - issScriptResLen - 8) {
                return hashtable;
            }
            byte[] forceAccept = new byte[forceAcceptLen];
            System.arraycopy(pack, 5 + issScriptResLen + 1, forceAccept, 0, forceAcceptLen);
            String paccept = ByteUtils.bytesToHex(forceAccept);
            // With n = 1 and m = 0, the ICC length sits in bytes 7 and 8 and the ICC data starts
            // at byte 9.
            int iccLen = ByteUtils.bytesToInt(new byte[]{pack[5 + issScriptResLen + 1 + forceAcceptLen], pack[5 + issScriptResLen + 1 + forceAcceptLen + 1]});
            if (iccLen < 0 || iccLen > pack.length - (5 + issScriptResLen + 1 + forceAcceptLen + 2)) {
                return hashtable;
            }
            byte[] iccData = new byte[iccLen];
            System.arraycopy(pack, 5 + issScriptResLen + 1 + forceAcceptLen + 2, iccData, 0, iccLen);
            String icc = ByteUtils.bytesToHex(iccData);
            // forStart is the first byte after the ICC data; anything from there on is optional.
            int forStart = 5 + issScriptResLen + 1 + forceAcceptLen + 2 + iccLen;
            String trailingHex = "";
            // When bytes follow the ICC data, the iccData field becomes the length-prefixed ICC
            // data with all trailing bytes appended as hex; without them it is just the ICC hex.
            if (forStart < pack.length) {
                // prefix the ICC data with its length as two bytes
                String lengthHex = ByteUtils.bytesToHex(ByteUtils.intToBytes(iccLen));
                icc = UiHelper.concatTwoStrings(lengthHex.length() == 2 ?
                        UiHelper.concatTwoStrings("00", lengthHex) : lengthHex, icc);

                int len = pack.length - forStart;
                byte[] trailingBytes = new byte[len];
                System.arraycopy(pack, forStart, trailingBytes, 0, len);
                trailingHex = ByteUtils.bytesToHex(trailingBytes);

                // forStart then moves on by iccLen, and tagC is read from that position only if a
                // byte is still there.
                forStart += iccLen;
            }

            String iccDataField = UiHelper.concatTwoStrings(icc, trailingHex);
            if (forStart < pack.length) {
                byte[] tagCLenByte = new byte[1];
                tagCLenByte[0] = pack[forStart];
                int tagClen = ByteUtils.bytesToInt(tagCLenByte);
                int tagCStart = forStart + 1;
                // tagC is stored only when its declared length fits in the rest of pack.
                if (tagClen >= 0 && tagClen <= pack.length - tagCStart) {
                    byte[] tagCData = new byte[tagClen];
                    System.arraycopy(pack, tagCStart, tagCData, 0, tagClen);
                    String tagC = ByteUtils.bytesToHex(tagCData);
                    hashtable.put("tagC", tagC);
                }
            }

            hashtable.put("transResult", transResult);
            hashtable.put("packType", packType);
            hashtable.put("issScriptRes", scriptResult);
            hashtable.put("forceAccept", paccept);
            hashtable.put("iccData", iccDataField);
        }
        return hashtable;
    }

    /**
     * Starts a transaction. In device mode or in modes 1 and 2, it configures xpos, runs
     * CommandLoop on a new thread until ao, f and an have returned, and then returns. Otherwise it
     * builds one trade command for the channel and walks the reply sequence itself, handling
     * application selection, card-number display and PIN requests before handing the last reply to
     * handleOnline. Failures end with an error code or a silent return.
     */
    public void startTrade(String message, String key, String keySN, String amountStr,
                           ApduChannel channel, String terminalData) {
        final CallbackHost controller = this.controller;
        // An inactive controller is reported as TIMEOUT before any I/O.
        if (!controller.active) {
            controller.setError(CallbackHost.ErrorCode.TIMEOUT);
            return;
        }

        try {
            if (controller.isDeviceMode || controller.mode == 1 || controller.mode == 2) {
                String termianlConfig;
                // Outside device mode, the terminal configuration comes from a 0x16/0x30 request
                // with payload 00, and an empty or failed reply ends with TIMEOUT; device mode
                // uses the fixed value 0008.
                if (!controller.isDeviceMode) {
                    ApduCommand command = new ApduCommand(
                            0x16, 0x30, 0x0A, ByteUtils.hexToBytes("00"));
                    channel.send(command);
                    ApduResponse response = channel.receive(10);
                    if (!controller.checkResponse(response)) {
                        termianlConfig = "";
                    } else {
                        termianlConfig = ByteUtils.bytesToHex(response.slice(0, response.dataLength()));
                    }
                    if (termianlConfig == null || "".equals(termianlConfig)) {
                        controller.setError(CallbackHost.ErrorCode.TIMEOUT);
                        return;
                    }
                } else {
                    termianlConfig = "0008";
                }

                a_2 xpos = a_2.b();
                byte[] terminalInfo = ByteUtils.hexToBytes(termianlConfig);

                // These xpos calls run in a fixed order; a negative return from ak or al ends the
                // start silently, before CommandLoop exists.
                xpos.b(terminalInfo, 2);
                int ret = xpos.ak();
                if (ret < 0) {
                    return;
                }

                ret = xpos.al();
                if (ret < 0) {
                    return;
                }

                xpos.am();
                // xpos.e receives 1 only for START_WITH_FORCE_ONLINE; START and any other start
                // mode give 0.
                if (controller.startMode == CallbackHost.StartMode.START) {
                    xpos.e(0);
                } else if (controller.startMode == CallbackHost.StartMode.START_WITH_FORCE_ONLINE) {
                    xpos.e(1);
                } else {
                    xpos.e(0);
                }

                // key is hex text whose first byte is the key index, for example "01" gives 1; it
                // is passed to xpos.f only after ao.
                byte keyIndex = ByteUtils.hexToBytes(key)[0];
                // keySN is hex text, and FF is appended before it goes to xpos.c with its byte
                // length.
                byte[] keysnByte = ByteUtils.hexToBytes(keySN + "FF");
                xpos.c(keysnByte, keysnByte.length);

                // message is padded on the left with F to eight hex digits, for example "1234"
                // gives FFFF1234, four bytes. A message longer than eight characters makes
                // substring throw, which the catch below reports as UNKNOWN.
                String pad = "FFFFFFFF";
                keysnByte = ByteUtils.hexToBytes(pad.substring(0,
                        pad.length() - (message != null && !"".equals(message) ? message.length() : 0)) + message);
                xpos.d(keysnByte, keysnByte.length);

                // A three-digit amount gets a leading 0 so it decodes to whole bytes; for example,
                // "100" becomes 0100, two bytes.
                xpos.e(ByteUtils.hexToBytes(amountStr.length() == 3 ? "0" + amountStr : amountStr), 2);
                String log = "a01kernel inti start： " + controller;
                // running has to be true before the thread starts, or CommandLoop would exit at
                // once; it is cleared after an returns, which ends the loop at its next check.
                running = true;
                xpos.h(0);
                (new Thread(new EmvFlow.CommandLoop())).start();
                xpos.ao();
                xpos.f(keyIndex);
                xpos.an();
                running = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            controller.setError(CallbackHost.ErrorCode.UNKNOWN);
            return;
        }

        // Channel route. The trade command holds an optional start-mode byte, the key index, keySN
        // with a suffix, the padded message and the amount with an optional 0000 prefix. Then come
        // message and terminalData, each as a length byte, text bytes and a trailing 0, and
        // finally one byte taken from intToBytes(20).
        this.scriptResult = "";
        final CallbackHost.StartMode startMode = controller.startMode;
        int cmdCount = 1 + message.length() + 18 + 1;

        int termInfoLength = terminalData.length();
        byte[] tradeCommand = new byte[cmdCount + termInfoLength + 2 + 1];
        int writeIndex;
        // START writes 0 and START_WITH_FORCE_ONLINE writes 1 into byte 0; any other mode writes
        // no mode byte, so the key index lands at byte 0.
        if (startMode == CallbackHost.StartMode.START) {
            tradeCommand[0] = 0;
            writeIndex = 1;
        } else if (startMode != CallbackHost.StartMode.START_WITH_FORCE_ONLINE) {
            writeIndex = 0;
        } else {
            tradeCommand[0] = 1;
            writeIndex = 1;
        }

        tradeCommand[writeIndex++] = ByteUtils.hexToBytes(key)[0];
        byte[] keySnField;
        // Messages up to eight characters use suffix FF, eight padding digits and the 0000 prefix
        // on the amount. Longer ones use suffix 06, twelve padding digits and no prefix, so a
        // message over twelve characters makes substring throw.
        if (message.length() <= 8) {
            keySnField = ByteUtils.hexToBytes(keySN + "FF");
        } else {
            keySnField = ByteUtils.hexToBytes(keySN + "06");
        }

        System.arraycopy(keySnField, 0, tradeCommand, writeIndex, keySnField.length);
        writeIndex += keySnField.length;
        String padding = "FFFFFFFFFFFF";
        if (message.length() <= 8) {
            padding = "FFFFFFFF";
        }

        // For example, message "123456789" pads to FFF123456789, six bytes, and "1234" pads to
        // FFFF1234, four bytes.
        int messageLength = "".equals(message) ? 0 : message.length();
        byte[] terminalConfigByte = ByteUtils.hexToBytes(padding.substring(0,
                padding.length() - messageLength) + message);

        System.arraycopy(terminalConfigByte, 0, tradeCommand, writeIndex, terminalConfigByte.length);
        writeIndex += terminalConfigByte.length;
        String termInfo = "0000";
        if (message.length() > 8) {
            termInfo = "";
        }

        // For a short message and amount "100", this decodes 00000100 into four bytes.
        byte[] lengthFollowBytes = ByteUtils.hexToBytes(termInfo + (amountStr.length() == 3 ?
                UiHelper.concatTwoStrings("0", amountStr) : amountStr));
        System.arraycopy(lengthFollowBytes, 0, tradeCommand, writeIndex, lengthFollowBytes.length);
        writeIndex += lengthFollowBytes.length;
        // The length byte counts the text plus its trailing 0: "1234" writes 5, the ASCII bytes
        // '1' to '4', then 0. terminalData is written the same way below.
        tradeCommand[writeIndex++] = (byte) (1 + message.length());
        System.arraycopy(message.getBytes(), 0, tradeCommand, writeIndex, message.length());
        writeIndex += message.length();
        tradeCommand[writeIndex++] = 0;

        tradeCommand[writeIndex++] = (byte) (1 + terminalData.length());
        System.arraycopy(terminalData.getBytes(), 0, tradeCommand, writeIndex, terminalData.length());
        writeIndex += terminalData.length();
        tradeCommand[writeIndex] = 0;
        System.arraycopy(ByteUtils.intToBytes(20), 0, tradeCommand, writeIndex + 1, 1);
        // Sent as one 0x16/0x30 command; a reply that fails checkResponse ends the transaction
        // silently.
        ApduCommand command = new ApduCommand(0x16, 0x30, 0x3C, tradeCommand);
        channel.send(command);
        ApduResponse response = channel.receive(60);
        if (!controller.checkResponse(response)) {
            return;
        }

        final String responseHex = ByteUtils.bytesToHex(response.slice(0, response.dataLength()));
        int tag = response.tag();
        // Tag 2 asks for an application choice, and the loop repeats while each selection reply
        // carries tag 2 again.
        while (tag == 2) {
            final String res = ByteUtils.bytesToHex(response.slice(0, response.dataLength()));
            ArrayList<String> aids = new ArrayList<>();
            int candidateLen = response.dataLength();
            // Entry layout matches pushAppList: the count is in byte 0, then each entry has two
            // skipped bytes, a length byte and the name, decoded here with the platform default
            // charset.
            int aidsCount = response.byteAt(0);
            int offset = 1;
            for (int i = 0; i < aidsCount; i++) {
                ++offset;
                int aidLen = response.byteAt(++offset);
                String aid = new String(response.slice(++offset, aidLen));
                offset += aidLen;
                aids.add(i, aid);
            }

            // Same handshake as pushAppList, but bounded: after 2051 sleeps of 30 ms, about 61
            // seconds, the controller is made inactive.
            pinState = PinState.WAITING;
            controller.handler.post(new AppListTask(controller, aids));
            int j = 0;
            while (pinState == PinState.WAITING) {
                if (j <= 2050) {
                    try {
                        Thread.sleep(30);
                        ++j;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                controller.active = false;
                break;
            }

            // Only the timeout reports APP_SELECT_TIMEOUT; an inactive controller after a normal
            // answer ends the transaction silently.
            if (!controller.active) {
                if (j > 2050) {
                    controller.setError(CallbackHost.ErrorCode.APP_SELECT_TIMEOUT);
                }
                return;
            }
            String tmp = "select emv app getEmvTradeState()= " + pinState;

            pinState = PinState.WAITING;
            if (!controller.active) {
                return;
            }
            // The index in selectedAccount is sent as one byte, and its reply decides whether the
            // loop runs again.
            response = selectAppByIndex(channel, controller.selectedAccount);
            if (!controller.checkResponse(response)) {
                return;
            }
            tag = response.tag();
        }

        String res;
        // Code 67 carries the card number as text, which is posted in a CardNumberTask while this
        // thread polls controller.cardStatus.
        if (response.code() == 67) {
            res = new String(response.slice(0, response.dataLength()));
            controller.invokeCallback("onGetCardNoResult");
            controller.handler.post(new CardNumberTask(controller, res));
            int sleepTime = 0;
            // cardStatus 1 fetches the next reply with readCard(channel, 1); any other non-zero
            // value sends readCard(channel, 0) and ends the transaction. cardStatus is reset to 0
            // on each way out.
            while (sleepTime < 3000) {
                if (controller.cardStatus == 1) {
                    response = controller.readCard(channel, 1);
                    controller.cardStatus = 0;
                    break;
                }

                if (controller.cardStatus == 0) {
                    ++sleepTime;
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    controller.readCard(channel, 0);
                    int preStatus = controller.cardStatus;
                    controller.cardStatus = 0;
                    return;
                }
            }

            // After 3000 polls of 1 ms or more with no answer, readCard(channel, 0) is sent and
            // the transaction ends.
            if (sleepTime >= 3000) {
                int preStatus = controller.cardStatus;
                controller.readCard(channel, 0);
                controller.cardStatus = 0;
                return;
            }

            res = ByteUtils.bytesToHex(response.slice(0, response.dataLength()));
            if (!controller.checkResponse(response)) {
                return;
            }
        }

        boolean isInputPin = false;
        // Tag 10 requests a PIN. The inner loop handles one request per round and is left only
        // through the labelled break, once a reply carries another tag, or by a return on failure.
        pinEntry:
        while (true) {
            while (true) {
                if (response.tag() != 10) {
                    break pinEntry;
                }

                isInputPin = true;
                pinState = PinState.WAITING;
                // Same wait as verifyPin, with no time limit.
                controller.handler.post(new ResultNotifier(controller));

                while (pinState == PinState.WAITING) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String logStr = "set emv pin getEmvTradeState()= " + pinState;
                // The first command byte is 01 for an entered PIN and 00 otherwise; the EMPTYPIN
                // marker below changes it to FF and sends an empty PIN.
                String inputPinCount = pinState != PinState.CANCEL &&
                        pinState == PinState.SET ? "01" : "00";

                pinState = PinState.WAITING;
                if (!controller.active) {
                    return;
                }

                // pinInput is cleared once read so the next prompt cannot reuse it, and
                // controller.emvFlow.pinState is set to SET after the local reset to WAITING.
                String pin = controller.pinInput;
                controller.pinInput = "";
                controller.emvFlow.pinState = PinState.SET;
                if (pin != null && !"".equals(pin) && pin.equals("EMPTYPIN")) {
                    pin = "";
                    inputPinCount = "FF";
                }

                // The 512-byte work buffer caps the whole PIN command at 512 bytes.
                byte[] sendPinCmd = new byte[512];
                byte[] inputPinCountByte = ByteUtils.hexToBytes(inputPinCount);
                sendPinCmd[0] = inputPinCountByte[0];
                if (!TextUtils.isEmpty(pin)) {

                    // Composite input: the last character is a decimal digit stored in byte 1, and
                    // the rest is split at "//"; each part is written as a length byte and its
                    // bytes. For example, "AB//1234//CD5" puts 5 in byte 1, then 1, 0xAB, 4, '1',
                    // '2', '3', '4', 1, 0xCD, giving an 11-byte payload sent with 0x33 instead of
                    // 0x32.
                    if (pin.contains("//")) {
                        sendPinCmd[1] = (byte) Integer.parseInt(pin.substring(pin.length() - 1));
                        pin = pin.substring(0, pin.length() - 1);
                        String[] pinParts = pin.split("//");
                        int pinOffset = 2;

                        for (int i = 0; i < pinParts.length; i++) {
                            byte[] fieldBytes;
                            // True for the first and the last part, which are decoded as hex;
                            // middle parts are sent as raw characters, and a single part is
                            // treated as hex.
                            if (!(i != 0 && i != pinParts.length - 1)) {
                                fieldBytes = ByteUtils.hexToBytes(pinParts[i]);
                            } else {
                                fieldBytes = pinParts[i].getBytes();
                            }

                            sendPinCmd[pinOffset] = (byte) fieldBytes.length;
                            System.arraycopy(fieldBytes, 0, sendPinCmd, ++pinOffset, fieldBytes.length);
                            pinOffset += fieldBytes.length;
                        }
                        byte[] sendPinData = new byte[pinOffset];
                        System.arraycopy(sendPinCmd, 0, sendPinData, 0, pinOffset);

                        command = new ApduCommand(0x16, 0x33, 0x3C, sendPinData);

                        channel.send(command);
                        response = channel.receive(60);
                    } else {
                        // Plain PIN: for example, "1234" with count 01 sends {0x01, 4, '1', '2',
                        // '3', '4'}.
                        byte[] pinBytes = pin.getBytes();
                        sendPinCmd[1] = (byte) pinBytes.length;
                        System.arraycopy(pinBytes, 0, sendPinCmd, 2, pinBytes.length);
                        byte[] pinDataa = new byte[2 + pinBytes.length];

                        System.arraycopy(sendPinCmd, 0, pinDataa, 0, pinDataa.length);
                        command = new ApduCommand(0x16, 0x32, 0x3C, pinDataa);

                        channel.send(command);
                        response = channel.receive(60);
                    }
                } else {
                    // No PIN, whether cancelled or EMPTYPIN, sends two bytes, the count and 0, for
                    // example {0xFF, 0} for EMPTYPIN.
                    sendPinCmd[1] = 0;
                    byte[] pinData = new byte[2];
                    System.arraycopy(sendPinCmd, 0, pinData, 0, pinData.length);
                    command = new ApduCommand(0x16, 0x32, 0x3C, pinData);
                    channel.send(command);
                    response = channel.receive(60);
                }


                if (!controller.checkResponse(response)) {
                    return;
                }
            }
        }

        // PIN_OK and then PROCESSING are reported only when at least one PIN request was handled.
        if (isInputPin) {
            controller.setTransState(CallbackHost.TransState.PIN_OK);
            controller.setTransState(CallbackHost.TransState.PROCESSING);
        }

        // While the reply code is 65, controller.exchange is called with 34 and 30 to fetch the
        // next reply.
        while (response.code() == 65) {
            response = controller.exchange(channel, 34, 30);
            if (!controller.checkResponse(response)) {
                return;
            }
        }

        // Tag 48 ends the transaction with TRADE_LOG_FULL without calling handleOnline.
        if (response.tag() == 48) {
            controller.invokeCallback("onRequestTransactionResult");
            DeviceHelper.postResultTask(controller,
                    CallbackHost.ResultCode.TRADE_LOG_FULL, controller.handler);
            return;
        }

        String respTag = ByteUtils.bytesToHex(new byte[]{response.tag()});
        String reespData = ByteUtils.bytesToHex(response.slice(0,
                response.dataLength()));

        // Every remaining reply goes to handleOnline, which reads it in the parseReply layout.
        this.handleOnline(response.slice(0, response.dataLength()));
    }

    /**
     * Splits hex card data into named fields, choosing the layout by packFormat. 0, 16, 38 and 48
     * return the input unchanged under tlv; 32, 17, 23 and all other values decode binary layouts
     * that each begin with a two-byte ICC length and the ICC data. Fields are read strictly in
     * sequence, so a length that runs past the data makes arraycopy throw. Key spellings differ by
     * layout, such as pinblock versus pinBlock, and only the default layout writes the posId
     * field.
     */
    public final Hashtable<String, String> parseCardBlock(boolean withPosId, String cardBlockData) {
        Hashtable<String, String> dataHashtable = new Hashtable<>();
        if (this.packFormat == 0 || this.packFormat == 16 || this.packFormat == 38 || this.packFormat == 48) {
            dataHashtable.put("tlv", cardBlockData);
            return dataHashtable;
        } else if (this.packFormat == 32) {
            // Format 32: after the ICC data and two skipped bytes come a length-prefixed track
            // block, fixed 10-byte posId, 8-byte psamId and 8-byte MAC fields, and a
            // length-prefixed PIN block. Then follow five length-prefixed text fields, three
            // track-length bytes, the card sequence number and an optional expiry.
            byte[] arr = ByteUtils.hexToBytes(cardBlockData);
            int index = 0;

            int len = arr.length;


            // The two ICC length bytes are decoded together by bytesToInt.
            int iccDataLen = ByteUtils.bytesToInt(new byte[]{arr[index + 0], arr[index + 1]});


            byte[] iccDataByte = new byte[iccDataLen];
            System.arraycopy(arr, (index = index + 2), iccDataByte, 0, iccDataLen);
            String iccData = ByteUtils.bytesToHex(iccDataByte);

            // two bytes after the ICC data are skipped
            index = index + iccDataLen + 2;


            int blockLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});


            byte[] blockByte = new byte[blockLen];
            System.arraycopy(arr, index, blockByte, 0, blockLen);
            String block = ByteUtils.bytesToHex(blockByte);

            index = index + blockLen;

            // the last four bytes of the block are the track random number
            String trackRandomNumber = block.substring(block.length() - 8);
            // A block shorter than four bytes makes substring throw; a 12-byte block gives 16 hex
            // digits of trackblock and 8 of random number.
            String trackblock = block.substring(0, block.length() - 8);

            int psamIdLen = 10;
            byte[] psamIdByte = new byte[psamIdLen];
            System.arraycopy(arr, index, psamIdByte, 0, psamIdLen);
            // This local posId only goes into the table; the posId field keeps its value.
            String posId = ByteUtils.bytesToHex(psamIdByte);

            index = index + psamIdLen;


            int psamIdLen1 = 8;
            byte[] psamIdByte1 = new byte[psamIdLen1];
            System.arraycopy(arr, index, psamIdByte1, 0, psamIdLen1);
            String psamId = ByteUtils.bytesToHex(psamIdByte1);

            index = index + psamIdLen1;

            int macLen = 8;
            byte[] macByte = new byte[macLen];
            System.arraycopy(arr, index, macByte, 0, macLen);
            String macblock = ByteUtils.bytesToHex(macByte);

            index = index + macLen;


            int len1 = ByteUtils.bytesToInt(new byte[]{arr[index++]});

            byte[] pinByte = new byte[len1];
            System.arraycopy(arr, index, pinByte, 0, len1);
            String pinblock = ByteUtils.bytesToHex(pinByte);

            index = index + len1;

            int formatIDLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] formatIDByte = new byte[formatIDLen];
            String formatID = UiHelper.copyBytesAndDecode(arr, index, formatIDByte, 0, formatIDLen, formatIDByte);

            index = index + formatIDLen;


            int maskedPANLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] maskedPANByte = new byte[maskedPANLen];
            String maskedPAN = UiHelper.copyBytesAndDecode(arr, index, maskedPANByte, 0, maskedPANLen, maskedPANByte);

            index = index + maskedPANLen;


            int expiryDateLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] expiryDateBytes = new byte[expiryDateLen];
            String expiryDate = UiHelper.copyBytesAndDecode(arr, index, expiryDateBytes, 0, expiryDateLen, expiryDateBytes);

            index = index + expiryDateLen;

            int serviceCodeLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] serviceCodeByte = new byte[serviceCodeLen];
            String serviceCode = UiHelper.copyBytesAndDecode(arr, index, serviceCodeByte, 0, serviceCodeLen, serviceCodeByte);

            index = index + serviceCodeLen;
            int cardholderNameLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] cardholderNameByte = new byte[cardholderNameLen];
            String cardholderName = UiHelper.copyBytesAndDecode(arr, index, cardholderNameByte, 0, cardholderNameLen, cardholderNameByte);

            index = index + cardholderNameLen;

            // the three track lengths are single bytes written as decimal text
            String track1Length = UiHelper.appendAndBuild(new StringBuilder(), arr[index++], "");
            String track2Length = UiHelper.appendAndBuild(new StringBuilder(), arr[index++], "");
            String track3Length = UiHelper.appendAndBuild(new StringBuilder(), arr[index++], "");

            // The sequence-number length is read as a signed byte, unlike the lengths above, which
            // go through bytesToInt.
            int cardSquNoLen = arr[index++];

            byte[] cardSquNoByte = new byte[cardSquNoLen];
            System.arraycopy(arr, index, cardSquNoByte, 0, cardSquNoLen);
            String cardSquNo = ByteUtils.bytesToHex(cardSquNoByte);

            index = index + cardSquNoLen;

            // Any bytes left after the sequence number are read as a second expiry date, which
            // replaces the decoded one with hex text.
            if (index < len) {
                expiryDateLen = arr[index++];
                byte[] expiryDateByte = new byte[expiryDateLen];
                System.arraycopy(arr, index, expiryDateByte, 0, expiryDateLen);
                expiryDate = ByteUtils.bytesToHex(expiryDateByte);
            }

            dataHashtable = new Hashtable<>();

            dataHashtable.put("formatID", formatID);
            dataHashtable.put("maskedPAN", maskedPAN);
            dataHashtable.put("expiryDate", expiryDate);
            dataHashtable.put("cardholderName", cardholderName);
            dataHashtable.put("serviceCode", serviceCode);
            dataHashtable.put("trackblock", trackblock);
            dataHashtable.put("psamId", psamId);
            dataHashtable.put("posId", posId);
            dataHashtable.put("pinblock", pinblock);
            dataHashtable.put("macblock", macblock);
            dataHashtable.put("iccdata", iccData);
            dataHashtable.put("cardSquNo", cardSquNo);
            dataHashtable.put("track1Length", track1Length);

            dataHashtable.put("track2Length", track2Length);
            dataHashtable.put("track3Length", track3Length);
            dataHashtable.put("trackRandomNumber", trackRandomNumber);
            return dataHashtable;
        } else if (this.packFormat == 17) {
            // Formats 17 and 23 share a layout up to the cardholder name: the track block kept
            // with its length byte, a fixed 12-byte PIN block, an 8-byte psamId, a 10-byte posId
            // and an 8-byte MAC, then five length-prefixed text fields.
            byte[] arr = ByteUtils.hexToBytes(cardBlockData);

            int index = 0;

            int len = arr.length;
            int iccDataLen = ByteUtils.bytesToInt(new byte[]{arr[index + 0], arr[index + 1]});

            byte[] iccDataByte = new byte[iccDataLen];
            System.arraycopy(arr, (index = index + 2), iccDataByte, 0, iccDataLen);
            String iccData = ByteUtils.bytesToHex(iccDataByte);

            // two bytes after the ICC data are skipped
            index = index + iccDataLen + 2;

            int blockLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});

            // the track block keeps its length byte
            byte[] blockByte = new byte[blockLen + 1];
            System.arraycopy(arr, index - 1, blockByte, 0, blockLen + 1);
            String trackblock = ByteUtils.bytesToHex(blockByte);

            index = index + blockLen;

            int len1 = 12;
            byte[] pinByte = new byte[len1];
            System.arraycopy(arr, index, pinByte, 0, len1);
            String pinblock = ByteUtils.bytesToHex(pinByte);
            index = index + len1;

            int psamIdLen = 8;
            byte[] psamIdByte = new byte[psamIdLen];
            System.arraycopy(arr, index, psamIdByte, 0, psamIdLen);
            String psamId = ByteUtils.bytesToHex(psamIdByte);
            index = index + psamIdLen;


            int posIdLen = 10;
            byte[] posIdByte = new byte[posIdLen];
            System.arraycopy(arr, index, posIdByte, 0, posIdLen);
            String posId = ByteUtils.bytesToHex(posIdByte);

            index = index + posIdLen;

            int macLen = 8;
            byte[] macByte = new byte[macLen];
            System.arraycopy(arr, index, macByte, 0, macLen);
            String macblock = ByteUtils.bytesToHex(macByte);

            index = index + macLen;

            int formatIDLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] formatIDByte = new byte[formatIDLen];
            String formatID = UiHelper.copyBytesAndDecode(arr, index, formatIDByte, 0, formatIDLen, formatIDByte);

            index = index + formatIDLen;


            int maskedPANLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] maskedPANByte = new byte[maskedPANLen];
            String maskedPAN = UiHelper.copyBytesAndDecode(arr, index, maskedPANByte, 0, maskedPANLen, maskedPANByte);

            index = index + maskedPANLen;

            int expiryDateLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] expiryDateBytes = new byte[expiryDateLen];
            String expiryDate = UiHelper.copyBytesAndDecode(arr, index, expiryDateBytes, 0, expiryDateLen, expiryDateBytes);

            index = index + expiryDateLen;


            int serviceCodeLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] serviceCodeByte = new byte[serviceCodeLen];
            String serviceCode = UiHelper.copyBytesAndDecode(arr, index, serviceCodeByte, 0, serviceCodeLen, serviceCodeByte);

            index = index + serviceCodeLen;

            int cardholderNameLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] cardholderNameByte = new byte[cardholderNameLen];
            String cardholderName = UiHelper.copyBytesAndDecode(arr, index, cardholderNameByte, 0, cardholderNameLen, cardholderNameByte);

            // eight bytes after the cardholder name are skipped
            index = index + cardholderNameLen + 8;


            // Format 17 then reads a length-prefixed sequence number and, if bytes remain, a hex
            // expiry date that replaces the text one.
            int cardSquNoLen = arr[index++];

            byte[] cardSquNoByte = new byte[cardSquNoLen];
            System.arraycopy(arr, index, cardSquNoByte, 0, cardSquNoLen);
            String cardSquNo = ByteUtils.bytesToHex(cardSquNoByte);

            index = index + cardSquNoLen;

            if (index < len) {
                expiryDateLen = arr[index++];
                byte[] expiryDateByte = new byte[expiryDateLen];
                System.arraycopy(arr, index, expiryDateByte, 0, expiryDateLen);
                expiryDate = ByteUtils.bytesToHex(expiryDateByte);
            }

            dataHashtable = new Hashtable<>();

            dataHashtable.put("formatID", formatID);
            dataHashtable.put("maskedPAN", maskedPAN);
            dataHashtable.put("expiryDate", expiryDate);
            dataHashtable.put("cardholderName", cardholderName);
            dataHashtable.put("serviceCode", serviceCode);
            dataHashtable.put("trackblock", trackblock);
            dataHashtable.put("psamId", psamId);
            dataHashtable.put("posId", posId);
            dataHashtable.put("pinblock", pinblock);
            dataHashtable.put("macblock", macblock);
            dataHashtable.put("iccdata", iccData);
            dataHashtable.put("cardSquNo", cardSquNo);

            return dataHashtable;
        } else if (this.packFormat == 23) {
            byte[] arr = ByteUtils.hexToBytes(cardBlockData);
            int index = 0;

            int len = arr.length;

            int iccDataLen = ByteUtils.bytesToInt(new byte[]{arr[index + 0], arr[index + 1]});

            byte[] iccDataByte = new byte[iccDataLen];
            System.arraycopy(arr, (index = index + 2), iccDataByte, 0, iccDataLen);


            String iccData = ByteUtils.bytesToHex(iccDataByte);

            // two bytes after the ICC data are skipped
            index = index + iccDataLen + 2;

            int blockLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});

            // the track block keeps its length byte
            byte[] blockByte = new byte[blockLen + 1];
            System.arraycopy(arr, index - 1, blockByte, 0, blockLen + 1);
            String trackblock = ByteUtils.bytesToHex(blockByte);

            index = index + blockLen;

            int len1 = 12;
            byte[] pinByte = new byte[len1];
            System.arraycopy(arr, index, pinByte, 0, len1);
            String pinblock = ByteUtils.bytesToHex(pinByte);

            index = index + len1;

            int psamIdLen = 8;
            byte[] psamIdByte = new byte[psamIdLen];
            System.arraycopy(arr, index, psamIdByte, 0, psamIdLen);
            String psamId = ByteUtils.bytesToHex(psamIdByte);
            index = index + psamIdLen;


            int posIdLen = 10;
            byte[] posIdByte = new byte[posIdLen];
            System.arraycopy(arr, index, posIdByte, 0, posIdLen);
            String posId = ByteUtils.bytesToHex(posIdByte);

            index = index + posIdLen;

            int macLen = 8;
            byte[] macByte = new byte[macLen];
            System.arraycopy(arr, index, macByte, 0, macLen);
            String macblock = ByteUtils.bytesToHex(macByte);

            index = index + macLen;

            int formatIDLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] formatIDByte = new byte[formatIDLen];
            String formatID = UiHelper.copyBytesAndDecode(arr, index, formatIDByte, 0, formatIDLen, formatIDByte);

            index = index + formatIDLen;
            int maskedPANLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] maskedPANByte = new byte[maskedPANLen];
            String maskedPAN = UiHelper.copyBytesAndDecode(arr, index, maskedPANByte, 0, maskedPANLen, maskedPANByte);

            index = index + maskedPANLen;

            int expiryDateLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] expiryDateBytes = new byte[expiryDateLen];
            String expiryDate = UiHelper.copyBytesAndDecode(arr, index, expiryDateBytes, 0, expiryDateLen, expiryDateBytes);

            index = index + expiryDateLen;
            int serviceCodeLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] serviceCodeByte = new byte[serviceCodeLen];
            String serviceCode = UiHelper.copyBytesAndDecode(arr, index, serviceCodeByte, 0, serviceCodeLen, serviceCodeByte);

            index = index + serviceCodeLen;

            int cardholderNameLen = ByteUtils.bytesToInt(new byte[]{arr[index++]});
            byte[] cardholderNameByte = new byte[cardholderNameLen];
            String cardholderName = UiHelper.copyBytesAndDecode(arr, index, cardholderNameByte, 0, cardholderNameLen, cardholderNameByte);

            // the card sequence number is read from the end of the data
            int cardSquNoLen = arr[len - 2];

            // For example, data ending in 0x01, 0x05 gives length 1 and cardSquNo "05"; in this
            // format the expiry date keeps its text form.
            byte[] cardSquNoByte = new byte[cardSquNoLen];
            System.arraycopy(arr, len - 1, cardSquNoByte, 0, cardSquNoLen);
            String cardSquNo = ByteUtils.bytesToHex(cardSquNoByte);

            dataHashtable = new Hashtable<>();

            dataHashtable.put("formatID", formatID);
            dataHashtable.put("maskedPAN", maskedPAN);
            dataHashtable.put("expiryDate", expiryDate);
            dataHashtable.put("cardholderName", cardholderName);
            dataHashtable.put("serviceCode", serviceCode);
            dataHashtable.put("trackblock", trackblock);
            dataHashtable.put("psamId", psamId);
            dataHashtable.put("posId", posId);
            dataHashtable.put("pinblock", pinblock);
            dataHashtable.put("macblock", macblock);
            dataHashtable.put("iccdata", iccData);
            dataHashtable.put("cardSquNo", cardSquNo);


            return dataHashtable;
        } else {
            // Default layout: everything after the ICC data is optional. The fixed part runs from
            // three length-prefixed track fields through the PIN KSN, and each later field is read
            // only while bytes remain.
            byte[] arr = ByteUtils.hexToBytes(cardBlockData);
            int index = 0;
            int len = arr.length;
            int iccDataLen = ByteUtils.bytesToInt(new byte[]{arr[index + 0], arr[index + 1]});
            byte[] iccDataByte = new byte[iccDataLen];
            System.arraycopy(arr, (index = index + 2), iccDataByte, 0, iccDataLen);
            String iccData = ByteUtils.bytesToHex(iccDataByte);

            index = index + iccDataLen;

            // Data holding only the ICC part returns a table with iccdata alone, without posID.
            if (index >= len) {
                dataHashtable.put("iccdata", iccData);
                return dataHashtable;
            }

            // two bytes between the ICC data and the track data are skipped
            index = index + 2;

            // Single length bytes in this layout are read as signed bytes, so each must stay below
            // 0x80 or the array allocation throws.
            int len1 = arr[index++];

            byte[] track1Byte = new byte[len1];
            System.arraycopy(arr, index, track1Byte, 0, len1);
            String track1 = ByteUtils.bytesToHex(track1Byte);

            index = index + len1;

            int len2 = arr[index++];

            byte[] track2Byte = new byte[len2];
            System.arraycopy(arr, index, track2Byte, 0, len2);
            String track2 = ByteUtils.bytesToHex(track2Byte);

            index = index + len2;
            int len3 = arr[index++];

            byte[] track3Byte = new byte[len3];
            System.arraycopy(arr, index, track3Byte, 0, len3);
            String track3 = ByteUtils.bytesToHex(track3Byte);

            index = index + len3;

            int formatLen = arr[index++];

            byte[] formatBye = new byte[formatLen];

            String formatID = UiHelper.copyBytesAndDecode(arr, index, formatBye, 0, formatLen, formatBye);

            index = index + formatLen;

            int panLen = arr[index++];
            byte[] panByte = new byte[panLen];

            String maskedPAN = UiHelper.copyBytesAndDecode(arr, index, panByte, 0, panLen, panByte);

            index = index + panLen;

            // the track expiry date is read but not reported
            int trackExpiryDateLen = arr[index++];

            byte[] trackExpiryDateByte = new byte[trackExpiryDateLen];
            System.arraycopy(arr, index, trackExpiryDateByte, 0, trackExpiryDateLen);
            new String(trackExpiryDateByte);

            index = index + trackExpiryDateLen;

            int serviceCodeLen = arr[index++];

            byte[] serviceCodeByte = new byte[serviceCodeLen];

            String serviceCode = UiHelper.copyBytesAndDecode(arr, index, serviceCodeByte, 0, serviceCodeLen, serviceCodeByte);

            index = index + serviceCodeLen;

            int cardholderNameLen = arr[index++];

            byte[] cardholderNameByte = new byte[cardholderNameLen];

            String cardholderName = UiHelper.copyBytesAndDecode(arr, index, cardholderNameByte, 0, cardholderNameLen, cardholderNameByte);

            index = index + cardholderNameLen;

            int pinLen = arr[index++];

            byte[] pinByte = new byte[pinLen];
            System.arraycopy(arr, index, pinByte, 0, pinLen);
            String pinBlock = ByteUtils.bytesToHex(pinByte);

            index = index + pinLen;
            int trackKsnLen = arr[index++];

            byte[] trackksnByte = new byte[trackKsnLen];
            System.arraycopy(arr, index, trackksnByte, 0, trackKsnLen);
            String trackksn = ByteUtils.bytesToHex(trackksnByte);

            index = index + trackKsnLen;
            int pinKsnLen = arr[index++];

            byte[] pinksnByte = new byte[pinKsnLen];
            System.arraycopy(arr, index, pinksnByte, 0, pinKsnLen);
            String pinksn = ByteUtils.bytesToHex(pinksnByte);

            index = index + pinKsnLen;
            String trackRandomNumber = "";
            if (index < len) {
                int trackLen = arr[index++];

                byte[] trackRandomNumberByte = new byte[trackLen];
                System.arraycopy(arr, index, trackRandomNumberByte, 0, trackLen);
                trackRandomNumber = ByteUtils.bytesToHex(trackRandomNumberByte);

                index = index + trackLen;
            }

            String pinRandomNumber = "";
            if (index < len) {
                int pinRandomLen = arr[index++];

                byte[] pinRandomNumberByte = new byte[pinRandomLen];
                System.arraycopy(arr, index, pinRandomNumberByte, 0, pinRandomLen);
                pinRandomNumber = ByteUtils.bytesToHex(pinRandomNumberByte);

                index = index + pinRandomLen;
            }

            String psamNo = "";
            if (index < len) {
                int psamNoLen = arr[index++];

                byte[] psamNoByte = new byte[psamNoLen];
                psamNo = UiHelper.copyBytesAndDecode(arr, index, psamNoByte, 0, psamNoLen, psamNoByte);

                index = index + psamNoLen;
            }

            String track1Length = "";
            String track2Length = "";
            String track3Length = "";
            // The three track lengths become decimal text, for example byte 0x25 gives "37";
            // without these bytes all three stay empty.
            if (index < len) {
                int track1Len = arr[index++];
                int track2Len = arr[index++];
                int track3Len = arr[index++];
                track1Length = track1Length + track1Len;
                track2Length = track2Length + track2Len;
                track3Length = track3Length + track3Len;
            }

            String encPAN = "";
            if (index < len) {
                int encryptedPANLen = arr[index++];

                byte[] encryptedPANByte = new byte[encryptedPANLen];
                System.arraycopy(arr, index, encryptedPANByte, 0, encryptedPANLen);
                encPAN = ByteUtils.bytesToHex(encryptedPANByte);
                index = index + encryptedPANLen;
            }

            // the new PIN block is present only when tagged with 0xC9
            String newPinblock = "";
            if (index < len) {
                int newPinTag = arr[index++];
                // Both sides are signed bytes, so the comparison matches 0xC9; for any other byte,
                // index steps back one so that byte is read again as the next field.
                if (newPinTag == (byte) 0xC9) {
                    int newPinLen = arr[index++];

                    byte[] newPinByte = new byte[newPinLen];
                    System.arraycopy(arr, index, newPinByte, 0, newPinLen);
                    newPinblock = ByteUtils.bytesToHex(newPinByte);

                    index = index + newPinLen;

                } else {
                    index--;
                }
            }

            String cardSquNo = "";
            if (index < len) {
                int cardSquNoLen = arr[index++];
                // A length of 1 means the next byte is the sequence number itself.
                if (cardSquNoLen == 1) {
                    if (index < len) {
                        byte[] cardSquNoByte = new byte[cardSquNoLen];
                        System.arraycopy(arr, index, cardSquNoByte, 0, cardSquNoLen);
                        cardSquNo = ByteUtils.bytesToHex(cardSquNoByte);

                        index = index + cardSquNoLen;
                    }
                } else {
                    // another field comes first: skip it and read the sequence number after it
                    index = index + cardSquNoLen;
                    if (index < len) {
                        int seqNoLen = arr[index++];
                        byte[] cardSquNoByte = new byte[seqNoLen];
                        System.arraycopy(arr, index, cardSquNoByte, 0, seqNoLen);
                        cardSquNo = ByteUtils.bytesToHex(cardSquNoByte);
                        index = index + seqNoLen;
                    }
                }
            }

            String iccCardAppExpiry = "";
            if (index < len) {
                int iccCardAppExpiryLen = arr[index++];

                byte[] iccCardAppExpiryByte = new byte[iccCardAppExpiryLen];
                System.arraycopy(arr, index, iccCardAppExpiryByte, 0, iccCardAppExpiryLen);
                iccCardAppExpiry = ByteUtils.bytesToHex(iccCardAppExpiryByte);
                index = index + iccCardAppExpiryLen;
            }

            // With withPosId, the remaining bytes go to ByteUtils.parsePacket and its posID entry
            // becomes the posId field, or the field becomes empty if nothing remains. Without
            // withPosId, the field keeps its earlier value, and either way that value is reported.
            if (withPosId) {
                if (index < len) {
                    byte[] posIdPacket = new byte[len - index];
                    System.arraycopy(arr, index, posIdPacket, 0, len - index);
                    this.posId = (String) ByteUtils.parsePacket(this.packFormat, posIdPacket).get("posID");
                } else {
                    this.posId = "";
                }
            }
            dataHashtable.put("posID", this.posId);
            // An ICC application expiry of at least 12 hex digits is cut to digits 6 to 11, so
            // AABBCC112233 gives 112233; shorter values pass through unchanged.
            String expiryDate = iccCardAppExpiry != null && !"".equals(iccCardAppExpiry)
                    && iccCardAppExpiry.length() >= 12 ? iccCardAppExpiry.substring(6, 12) : iccCardAppExpiry;

            // encTracks joins tracks 2 and 3 only; track 1 is reported separately under encTrack1.
            String tracks = track2 + track3;
            dataHashtable.put("formatID", formatID);
            dataHashtable.put("maskedPAN", maskedPAN);
            dataHashtable.put("expiryDate", expiryDate);
            dataHashtable.put("cardholderName", cardholderName);
            dataHashtable.put("serviceCode", serviceCode);
            dataHashtable.put("track1Length", track1Length.trim());
            dataHashtable.put("track2Length", track2Length.trim());
            dataHashtable.put("track3Length", track3Length.trim());
            dataHashtable.put("encTracks", tracks.trim());
            dataHashtable.put("encTrack1", track1);
            dataHashtable.put("encTrack2", track2);
            dataHashtable.put("encTrack3", track3);
            dataHashtable.put("pinBlock", pinBlock);
            dataHashtable.put("trackRandomNumber", trackRandomNumber);
            dataHashtable.put("pinRandomNumber", pinRandomNumber);
            dataHashtable.put("psamNo", psamNo);
            dataHashtable.put("encPAN", encPAN);
            dataHashtable.put("iccdata", iccData);
            dataHashtable.put("cardSquNo", cardSquNo);
            dataHashtable.put("iccCardAppexpiryDate", iccCardAppExpiry);
            dataHashtable.put("trackksn", trackksn);
            dataHashtable.put("pinKsn", pinksn);
            dataHashtable.put("newPinBlock", newPinblock);
            return dataHashtable;
        }
    }

    /**
     * Used by CommandLoop case 2. Device mode with an available reader returns 1122 without any
     * I/O; otherwise a 0x16/0x80 request with payload returns 1122 on a valid reply and an empty
     * string on failure. CommandLoop turns 1122 into the bytes {0x11, 0x22} and an empty string
     * into a zero-length array.
     */
    public String getTerminalState(String payload) {
        final CallbackHost controller = this.controller;
        if (controller.isDeviceMode && controller.device.reader.isAvailable()) {
            return "1122";
        } else {
            final ApduCommand command = new ApduCommand(0x16, 0x80, 0x0A, ByteUtils.hexToBytes(payload));
            controller.channel.send(command);
            final ApduResponse response = controller.channel.receive(10);
            if (!controller.checkResponse(response)) {
                return "";
            } else {
                return "1122";
            }
        }
    }

    /**
     * Sends the chosen application index as a one-byte 0x16/0x31 payload, cut to its low eight
     * bits (index 2 gives {0x02}), and returns the reply from receive(60).
     */
    public final ApduResponse selectAppByIndex(ApduChannel channel, int index) {
        final ApduCommand command = new ApduCommand(0x16, 0x31, 0x3C, new byte[]{(byte) index});
        channel.send(command);
        return channel.receive(60);
    }

    /**
     * Services xpos on its own thread while running is true. Each pass reads xpos.ap(), and each
     * handled case calls xpos.h(0), does its work, hands any result to xpos.g and ends with
     * xpos.h(13). Because the helpers run on this thread, one that waits for pinState, such as
     * verifyPin or pushAppList, stops all servicing until it returns. Any exception ends the loop
     * and is only logged.
     */
    public class CommandLoop implements Runnable {
        public CommandLoop() {
        }

        @Override
        public void run() {
            int ret;
            try {
                a_2 xpos = a_2.b();
                // running is checked once per pass, so clearing it stops the loop only after the
                // current case finishes.
                while (running) {
                    // 0 and unlisted values do nothing, and the loop sleeps about 1 ms before
                    // asking again.
                    switch (xpos.ap()) {
                        case 0:
                            break;
                        // Card number: the input bytes and length come from xpos.ar and xpos.aq,
                        // and the result goes back to g with its length.
                        case 1:
                            xpos.h(0);
                            byte[] acctData = fetchPan(EmvFlow.this, xpos.ar(), xpos.aq());
                            ByteUtils.bytesToHex(acctData);

                            xpos.g(acctData, acctData.length);
                            xpos.h(13);
                            break;
                        // Terminal state: the input is fetched, but getTerminalState is called
                        // with an empty payload.
                        case 2:
                            xpos.h(0);
                            xpos.ar();
                            xpos.aq();
                            String termState = EmvFlow.this.getTerminalState("");
                            byte[] termStateBytes;
                            if (!"".equals(termState) && termState.length() != 0) {
                                termStateBytes = ByteUtils.hexToBytes(termState);
                            } else {
                                termStateBytes = new byte[0];
                            }

                            xpos.g(termStateBytes, termStateBytes.length);
                            xpos.h(13);
                            break;
                        case 3:
                            xpos.h(0);
                            byte[] trackData = fetchTrackData(EmvFlow.this, xpos.ar(), xpos.aq());
                            ByteUtils.bytesToHex(trackData);

                            xpos.g(trackData, trackData.length);
                            xpos.h(13);
                            break;
                        // PIN: the first three bytes of ar() become the verifyPin arguments. Only
                        // a negative code is passed to g here, as the length argument with an
                        // empty array; on the UI route verifyPin itself hands a non-negative PIN
                        // to xpos.
                        case 4:
                            xpos.h(0);
                            byte[] pinData = xpos.ar();
                            ret = verifyPin(EmvFlow.this, pinData[0], pinData[1], pinData[2]);

                            if (ret < 0) {
                                xpos.g(new byte[0], ret);
                            }

                            xpos.h(13);
                            break;
                        // Application selection: pushAppList blocks until pinState leaves WAITING,
                        // then an empty acknowledgement follows.
                        case 5:
                            xpos.h(0);
                            pushAppList(EmvFlow.this, xpos.ar(), xpos.aq(), 30);

                            xpos.g(new byte[0], 0);
                            xpos.h(13);
                            break;
                        // Card number display: the first aq() bytes of ar() are turned into a
                        // String with the default charset and posted in a CardNumberTask.
                        case 6:
                            xpos.h(0);
                            byte[] PAN = new byte[xpos.aq()];
                            System.arraycopy(xpos.ar(), 0, PAN, 0, PAN.length);
                            String PANStr = new String(PAN);

                            controller.invokeCallback("onGetCardNoResult");
                            controller.handler.post(new CardNumberTask(controller, PANStr));

                            xpos.g(new byte[0], 0);
                            xpos.h(13);
                            break;
                        // Final answer: completeTrade reports the outcome, and its return value is
                        // not checked.
                        case 7:
                            xpos.h(0);
                            byte[] icBData = new byte[xpos.aq()];
                            System.arraycopy(xpos.ar(), 0, icBData, 0, icBData.length);


                            completeTrade(icBData);


                            xpos.g(new byte[0], 0);
                            xpos.h(13);
                            break;
                        // Online request: handleOnline may block for about 200000 polls while the
                        // online answer is awaited, and then hexData, the answer it read, is
                        // handed back.
                        case 8:
                            xpos.h(0);
                            byte[] goOnCmd = new byte[xpos.aq()];
                            System.arraycopy(xpos.ar(), 0, goOnCmd, 0, goOnCmd.length);
                            handleOnline(goOnCmd);
                            byte[] hexDataByte = ByteUtils.hexToBytes(hexData);
                            ByteUtils.bytesToHex(hexDataByte);
                            xpos.g(hexDataByte, hexDataByte.length);
                            xpos.h(13);
                            break;
                        // Like case 7, but afterwards the same bytes are handed back to xpos with
                        // their length.
                        case 9:
                            xpos.h(0);
                            int cmdLen = xpos.aq();
                            byte[] cmd = new byte[cmdLen];
                            System.arraycopy(xpos.ar(), 0, cmd, 0, cmd.length);
                            completeTrade(cmd);
                            ByteUtils.bytesToHex(cmd);

                            xpos.g(cmd, cmd.length);
                            xpos.h(13);
                            break;
                        // Termination: byte 0 is the error code and the rest becomes hex result
                        // data, so the input must hold at least one byte. TERMINATED is posted
                        // through ResultDispatcher rather than DeviceHelper.postResultTask, and g
                        // receives the data length with an empty array.
                        case 10:
                            xpos.h(0);
                            byte[] ascData = xpos.ar();
                            int ascDataLen = ascData.length;
                            int errorCode = ascData[0];
                            byte[] ascReturnCodeData = new byte[ascDataLen - 1];
                            System.arraycopy(ascData, 1, ascReturnCodeData, 0, ascReturnCodeData.length);
                            controller.setTransState(CallbackHost.TransState.TRANSACTION_TERMINATED);
                            byte[] tempData = new byte[ascDataLen - 1];
                            System.arraycopy(ascReturnCodeData, 0, tempData, 0, tempData.length);
                            String resultData = ByteUtils.bytesToHex(tempData);
                            controller.setResultData(resultData);
                            controller.invokeCallback("onRequestTransactionResult");
                            controller.handler.post(new ResultDispatcher(controller, CallbackHost.ResultCode.TERMINATED));

                            xpos.g(new byte[0], ascDataLen - 1);
                            xpos.h(13);
                            break;
                        // Status: byte 0, read as a signed byte, goes to handleStatus and back to
                        // xpos unchanged; every code handleStatus acts on is below 128.
                        case 11:
                            xpos.h(0);
                            byte[] handleStatusCodeData = xpos.ar();
                            int status = handleStatusCodeData[0];


                            handleStatus(EmvFlow.this, status);

                            xpos.g(new byte[0], status);
                            xpos.h(13);
                            break;
                        // Key exchange: the exchangeKeyData result is handed back with its length,
                        // zero when nothing came back.
                        case 12:
                            xpos.h(0);
                            byte[] exchangedKey = exchangeKeyData(EmvFlow.this, xpos.ar(), xpos.aq());
                            ByteUtils.bytesToHex(exchangedKey);

                            xpos.g(exchangedKey, exchangedKey.length);
                            xpos.h(13);
                            break;
                        default:
                            break;
                    }
                    try {
                        Thread.sleep(1);
                    } catch (Exception e) {
                        // an interrupted pause only shortens the polling interval
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
