/*
 * Sends every AID string in a KeyInjectionManager's tagBuffer to the device, showing progress
 * through the manager's controller. Each entry is turned into bytes and sent as message 7170 with
 * a leading 0x2 byte and a length-prefixed payload.
 */
package app.pos;

import comm.message.MessageComm;
import comm.message.MessageRecv;
import comm.message.MessageSend;
import app.pos.card.ErrorCode;
import app.pos.card.PosController;
import app.pos.ByteUtils;

import java.util.Locale;

public class AidDownloader implements Runnable {
    public final KeyInjectionManager controller;

    public AidDownloader(KeyInjectionManager controller) {
        this.controller = controller;
    }

    @Override
    public void run() {

        controller.controller.showCommand("Downloading AIDs");
        for (int i = 0; i < controller.tagBuffer.length; i++) {
            String aid = controller.tagBuffer[i];
            // The counter is 1-based, so with three entries the first shows (1/3).
            controller.controller.showCommand("Start download AID(" + (i + 1) + "/" + controller.tagBuffer.length + ")");
            byte[] aidByte = ByteUtils.toBytes(aid);
            Locale l = PosController.locale;
            // 7170 -> updateAID
            MessageSend send = new MessageSend(7170);
            send.addByte((byte) 0x2);
            send.addLengthPrefixed(aidByte, aidByte.length);
            MessageRecv recv = MessageComm.send(send);
            // A length-prefixed reply is read only on NOERROR; other codes are skipped without
            // stopping the loop, and the success message below is still shown.
            if (recv.getErrorCode() == ErrorCode.NOERROR) {
                recv.readLengthPrefixed();
            }
        }
        controller.controller.showCommand("Download Aid success");
    }
}
