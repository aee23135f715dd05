/*
 * Sends EMV, RSA and AES commands to the card reader over a link and reports each reply back to
 * the terminal. Every method builds an ApduCommand, sends it, then blocks on receive before
 * checking the reply with terminal.isResponseOk. List and EMV data go out through
 * terminal.sendData, while other results are posted as tasks to terminal.handler. The lastData and
 * emvData fields keep the hex of the latest list and EMV replies between calls.
 */
package app.bluetooth;

import app.pos.ByteUtils;

public class EmvResponseHandler {
    public CallbackHost terminal;
    public String emvData = "";
    public String lastData;

    public EmvResponseHandler(CallbackHost terminal) {
        this.terminal = terminal;
    }

    /**
     * The operation picks a one-byte hex prefix, and the aid hex is appended for operations that
     * name one, so updateAid with aid "A000" sends "02A000"; an unmatched operation sends an empty
     * payload.
     */
    public void handleUpdateEmv(BaseLink link, CallbackHost.EmvOperation operation, String aid) {
        String payload;
        switch (operation) {
            case clear:
                payload = "01";
                break;
            case updateAid:
                payload = "02" + aid;
                break;
            case clearCertainAid:
                payload = "03" + aid;
                break;
            case AttainList:
                payload = "04";
                break;
            case getEmv:
                payload = "05" + aid;
                break;
            case recoverSpecified:
                payload = "06" + aid;
                break;
            default:
                payload = "";
                break;
        }

        ApduCommand command = new ApduCommand(0x17, 0xA0, 0x0A,
                ByteUtils.hexToBytes(payload));
        link.send(command);
        ApduResponse response = link.receive(10);

        // The first two hex digits of the list are an entry count; when the filler pattern is
        // present it is removed and the count lowered by one, with a leading zero kept below 16,
        // so "05" becomes "04" and 9 prints as "09". Because replace removes every occurrence at
        // once, the count drops by at most one per call.
        if (operation == CallbackHost.EmvOperation.AttainList) {
            lastData = ByteUtils.bytesToHex(response.getData(0, response.getLength()));
            String countHex = lastData.substring(0, 2);

            for (int i = 0; i < lastData.length(); ++i) {
                if (lastData.contains("1000000000000000000000000000000000")) {
                    int count = Integer.parseInt(countHex, 16) - 1;
                    lastData = lastData.replace("1000000000000000000000000000000000", "");
                    if (count < 16) {
                        countHex = "0" + Integer.toHexString(count).toUpperCase();
                    } else {
                        countHex = Integer.toHexString(count).toUpperCase();
                    }
                }
            }
            // Only the first two characters are replaced, so the rest of the list stays as
            // received apart from the removed pattern.
            lastData = countHex + lastData.substring(2);
        }

        // emvData is stored before any status check, so it holds the reply even when the status is
        // not zero.
        if (operation == CallbackHost.EmvOperation.getEmv) {
            emvData = ByteUtils.bytesToHex(response.getData(0, response.getLength()));
        }

        // A reply rejected by isResponseOk produces no callback, though lastData or emvData may
        // already have changed.
        if (!terminal.isResponseOk(response)) return;
        if (response.getStatus() == 0x00) {
            if (operation == CallbackHost.EmvOperation.AttainList) {
                terminal.sendData(lastData);
            } else if (operation == CallbackHost.EmvOperation.getEmv) {
                terminal.sendData(emvData);
            } else {
                terminal.logEvent("onReturnUpdateEMVResult");
                terminal.handler.post(new EmiResultTask(terminal, true));
            }
        } else {
            terminal.logEvent("onReturnUpdateEMVResult");
            terminal.handler.post(new EmiResultTask(terminal, false));
        }
    }

    /**
     * Same flow as handleUpdateEmv with the second command byte set to 0xA1 and a CallbackRunner
     * posted instead; aid is uppercased first, so a null aid throws here. getEmv has no case, so
     * it sends an empty payload yet still fills emvData.
     */
    public void handleUpdateEmvRid(BaseLink link, CallbackHost.EmvOperation operation, String aid) {
        aid = aid.toUpperCase();
        String payload;
        switch (operation) {
            case clear:
                payload = "01";
                break;
            case updateAid:
                payload = "02" + aid;
                break;
            case clearCertainAid:
                payload = "03" + aid;
                break;
            case AttainList:
                payload = "04";
                break;
            case recoverSpecified:
                payload = "06" + aid;
                break;
            default:
                payload = "";
                break;
        }

        ApduCommand command = new ApduCommand(0x17, 0xA1, 0x0A,
                ByteUtils.hexToBytes(payload));
        link.send(command);
        ApduResponse response = link.receive(10);

        if (operation == CallbackHost.EmvOperation.AttainList) {
            lastData = ByteUtils.bytesToHex(response.getData(0, response.getLength()));
            String countHex = lastData.substring(0, 2);

            for (int i = 0; i < lastData.length(); ++i) {
                if (lastData.contains("1000000000000000000000000000000000")) {
                    int count = Integer.parseInt(countHex, 16) - 1;
                    lastData = lastData.replace("1000000000000000000000000000000000", "");
                    if (count < 16) {
                        countHex = "0" + Integer.toHexString(count).toUpperCase();
                    } else {
                        countHex = Integer.toHexString(count).toUpperCase();
                    }
                }
            }
            lastData = countHex + lastData.substring(2);
        }

        if (operation == CallbackHost.EmvOperation.getEmv) {
            emvData = ByteUtils.bytesToHex(response.getData(0, response.getLength()));
        }

        if (!terminal.isResponseOk(response)) return;
        if (response.getStatus() == 0x00) {
            if (operation == CallbackHost.EmvOperation.AttainList) {
                terminal.sendData(lastData);
            } else if (operation == CallbackHost.EmvOperation.getEmv) {
                terminal.sendData(emvData);
            } else {
                terminal.logEvent("onReturnUpdateEMVRIDResult");
                terminal.handler.post(new CallbackRunner(terminal, true));
            }
        } else {
            terminal.logEvent("onReturnUpdateEMVRIDResult");
            terminal.handler.post(new CallbackRunner(terminal, false));
        }
    }

    /**
     * The length goes out as hex left-padded to four digits when it has two or three digits, so 16
     * becomes "0010" and 256 becomes "0100".
     */
    public void handleRsaResult(BaseLink link, int length) {
        String hexLength = Integer.toHexString(length);
        if (hexLength.length() == 2) {
            hexLength = "00" + hexLength;
        } else if (hexLength.length() == 3) {
            hexLength = "0" + hexLength;
        }
        ApduCommand command = new ApduCommand(0x21, 0xA0, 0x14,
                ByteUtils.hexToBytes(hexLength));
        link.send(command);
        ApduResponse response = link.receive(30);

        if (!terminal.isResponseOk(response)) return;
        // On a nonzero status the data is dropped and the task gets null instead.
        String rsaData = ByteUtils.bytesToHex(response.getData(0, response.getLength()));

        if (response.getStatus() == 0x00) {
            terminal.logEvent("onReturnRSAResult");
            terminal.handler.post(new RsaResultTask(terminal, rsaData));
        } else {
            terminal.logEvent("onReturnRSAResult");
            terminal.handler.post(new RsaResultTask(terminal, null));
        }
    }

    /**
     * checkValue is both the third command byte and the receive argument.
     */
    public void handleAesCheck(BaseLink link, String keyIndex, int checkValue) {
        ApduCommand command = new ApduCommand(0x10, 0xF4, checkValue,
                ByteUtils.hexToBytes(keyIndex));
        link.send(command);
        ApduResponse response = link.receive(checkValue);

        if (!terminal.isResponseOk(response)) return;
        if (response.getStatus() == 0x00) {
            terminal.onAesCheckDone(true, null);
        } else if (response.getStatus() == 0x02) {
            terminal.onAesCheckDone(false, "The AES Ciphertext length is wrong,should be 32 bytes");
        } else if (response.getStatus() == 0x03) {
            terminal.onAesCheckDone(false, "The CRC is wrong");
        }
    }

    public void handleAesKey(BaseLink link, String keyData, int length) {
        ApduCommand command = new ApduCommand(0x10, 0xF4, length,
                ByteUtils.hexToBytes(keyData));
        link.send(command);
        ApduResponse response = link.receive(length);

        if (!terminal.isResponseOk(response)) return;
        // Data is read from offset 1, so the first reply byte is left out of the key; it is only
        // passed on when the status is zero.
        String aesKey = ByteUtils.bytesToHex(response.getData(1, response.getLength() - 1));

        if (response.getStatus() == 0x00) {
            terminal.logEvent("onReturnAESTransmissonKeyResult");
            terminal.handler.post(new AesKeyTask(terminal, true, aesKey));
        } else {
            terminal.logEvent("onReturnAESTransmissonKeyResult");
            terminal.handler.post(new AesKeyTask(terminal, false, null));
        }
    }
}
