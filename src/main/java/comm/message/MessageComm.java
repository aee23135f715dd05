/*
 * Runs a framed request/response protocol over one shared static CommChannel, which can be
 * Bluetooth, audio, BLE or USB HID. A background runnable rebuilds incoming 'M' 'F' frames byte by
 * byte. Frames whose id matches the one expected for the last request go onto messageQueue, and
 * the rest are handled at once as unsolicited events. sendAndReceive lets one caller at a time use
 * the class lock, encodes a MessageSend into a frame, writes it in pieces, then waits in
 * receiveResponse for the matching queued frame. destroy stops the loop and tears the channel
 * down.
 */
package comm.message;

import android.content.Context;
import android.util.Log;

import audio.headset.AudioCapture;
import app.pos.card.LinkType;
import app.pos.card.PosController;
import app.pos.card.request.TransactionRequest.TransCallback;
import app.bluetooth2.AudioChannel;
import app.bluetooth2.BleChannel;
import app.bluetooth2.BluetoothChannel;
import app.bluetooth2.CommChannel;
import app.bluetooth2.UsbHidChannel;
import app.pos.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageComm {
    /**
     * Each transport is created once when the class loads. channel points at whichever one is in
     * use and starts as the Bluetooth one.
     */
    public static CommChannel bluetoothChannel = new BluetoothChannel();
    public static CommChannel audioChannel = new AudioChannel();
    public static CommChannel bleChannel = new BleChannel();
    public static CommChannel hidChannel = new UsbHidChannel();
    public static CommChannel channel = bluetoothChannel;
    public static boolean started = false;
    public static Context context = null;
    public static Thread receiveThread = null;
    /**
     * Checked at the top of each pass of the receive loop; destroy sets it and then joins the
     * thread.
     */
    public static boolean stopRequested = false;
    /**
     * In run, handshakeState counts how many bytes of the current frame are in buffer, and
     * packetLength is the total frame size once the length field is known. Both return to 0 after
     * a frame is finished or rejected.
     */
    public static Runnable receiveRunnable = new Runnable() {
        // Handles frames that do not answer the current request. The command is the big-endian
        // value of bytes 5 and 6. It stays 0 for frames of 7 bytes or fewer, which then match no
        // case.
        public void handleFrame(byte[] frameData, int length) {
            int command = 0;
            if (length > 7) {
                command = (frameData[5] & 0xff) * 256 + (frameData[6] & 0xff);
            }
            // Text frames are not hex-dumped here; their content is logged as text below instead.
            if (command != 7595) {
                ByteUtils.logHex("MessageComm", "handlerecv:", frameData, length);
            }
            switch (command) {
                case 7595: {
                    byte[] callbackData = new byte[0];
                    if (frameData.length >= 12) {
                        // The two length bytes are read as decimal digits written in hex, so 0x01
                        // 0x23 gives "0123" and a length of 123. A nibble above 9 makes parseInt
                        // throw and leaves the text empty, as does a length longer than the bytes
                        // actually received after offset 12.
                        String lenHex = String.format("%02x%02x", frameData[10], frameData[11]);
                        try {
                            int dataLength = Integer.parseInt(lenHex);
                            int limit = Math.min(length, frameData.length) - 12;
                            if (dataLength >= 0 && dataLength <= limit) {
                                callbackData = new byte[dataLength];
                                ByteUtils.copyBytes(callbackData, 0, frameData, 12, dataLength);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    // The message text is GBK-encoded.
                    String message = new String(callbackData, Charset.forName("GBK"));
                    Log.v("Terminal", message);
                    break;
                }
                case 32778: {
                    // The result code is the single byte at offset 10, and it is passed on only if
                    // a sale listener is registered.
                    byte resultCode = frameData[10];
                    TransCallback callback = PosController.saleListener;
                    if (callback != null) {
                        callback.onEvent(resultCode);
                    }
                    break;
                }
                case 36885: {
                    Locale locale = PosController.locale;
                    break;
                }
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[4096];
            int handshakeState = 0;
            int packetLength = 0;
            Log.w("MessageComm", "recv runnable ");

            // When the channel is not connected, the loop only sleeps 10 ms per pass and polls
            // again.
            while (!stopRequested) {
                if (channel.isConnected()) {
                    try {
                        int available = channel.available();
                        if (available > 0) {
                            boolean isResponse = true;
                            // State 0 hunts for the start marker. Bytes are consumed one at a
                            // time, and anything that is not 'M' followed by 'F' is dropped, so
                            // the stream resynchronises on the next marker.
                            if (handshakeState == 0) {
                                int read = channel.read(buffer, 0, 1);
                                if ((read == 1) && (buffer[0] == 77)) {
                                    read = channel.read(buffer, 1, 1);
                                    if (read == 1) {
                                        if (buffer[1] == 70) {
                                            handshakeState = 2;
                                            packetLength = 0;
                                        }
                                    }
                                }
                            }

                            // States 2 and 3 collect the two length bytes. A read may return fewer
                            // bytes than asked, so the state advances by the count actually read
                            // and the rest arrives on a later pass.
                            if ((handshakeState >= 2) && (handshakeState < 4)) {
                                int offset = handshakeState;
                                int remaining = 4 - handshakeState;
                                int bytesRead = channel.read(buffer, offset, remaining);
                                handshakeState += bytesRead;
                                if (handshakeState == 4) {
                                    // Length is sent as two BCD bytes
                                    String lenHigh = String.format("%02X", buffer[2] & 0xFF);
                                    String lenLow = String.format("%02X", buffer[3] & 0xFF);
                                    try {
                                        // The length field counts the '/' separator, command, id
                                        // and payload. Adding 6 covers the marker, the two length
                                        // bytes, the 0x02 trailer and the checksum. For a 20-byte
                                        // payload the sender writes 24 as 0x00 0x24, giving 24 + 6
                                        // = 30, which equals 8 + 20 + 2.
                                        packetLength = Integer.parseInt(lenHigh);
                                        packetLength = packetLength * 100 + Integer.parseInt(lenLow);
                                        packetLength += 2 + 2 + 1 + 1;
                                    } catch (NumberFormatException e) {
                                        packetLength = -1;
                                    }
                                    // A length below the 4 header bytes already read, or above the
                                    // 4096-byte buffer, cannot be completed. The frame is
                                    // abandoned and the hunt for 'M' 'F' restarts; a failed parse
                                    // gives -1 and lands here too.
                                    if ((packetLength < handshakeState) || (packetLength > buffer.length)) {
                                        Log.e("MessageComm", "invalid frame length " + packetLength);
                                        handshakeState = 0;
                                        packetLength = 0;
                                    }
                                }
                            }

                            // Reads the body straight after the header, again accepting partial
                            // reads across passes until exactly packetLength bytes are held.
                            if (handshakeState >= 4) {
                                int offset = handshakeState;
                                int remaining = packetLength - handshakeState;
                                int bytesRead = channel.read(buffer, offset, remaining);
                                handshakeState += bytesRead;
                                if (handshakeState == packetLength) {
                                    int expectedId = MessageSend.messageId;
                                    // A reply carries the id of the last sent request plus one,
                                    // wrapping so that 0 answers 127. For example, after sending
                                    // id 41, a frame with id 42 is queued for receiveResponse.
                                    isResponse = (expectedId + 1 == buffer[7]);
                                    if ((expectedId == 127) && (buffer[7] == 0)) {
                                        isResponse = true;
                                    }

                                    Log.w("MessageComm", "MessageSend.ID:" + MessageSend.messageId);
                                    Log.w("MessageComm", "isid:" + isResponse);
                                    if (isResponse) {
                                        QueuedMessage message = new QueuedMessage();
                                        message.data = new byte[handshakeState];
                                        message.length = handshakeState;
                                        ByteUtils.copyPrefix(message.data, buffer, handshakeState);
                                        Log.w("MessageComm", "queueMessage data:" + message.length);
                                        messageQueue.add(message);
                                    } else {
                                        // Frames with any other id are treated as unsolicited and
                                        // handled immediately on this thread.
                                        handleFrame(buffer, handshakeState);
                                    }
                                    handshakeState = 0;
                                    packetLength = 0;
                                }
                            }
                        } else {
                            Thread.sleep(10L);
                        }
                    } catch (Exception ex) {
                        // A read failure is logged and the loop waits 300 ms before retrying,
                        // keeping the current partial-frame state.
                        Log.e("MessageComm", "socket read fail." + ex.getMessage());
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This 10 ms pause runs after every pass, connected or not.
                ByteUtils.sleepMillis(10L);
            }
        }
    };
    /**
     * Filled by the receive thread and drained by receiveResponse. The concurrent queue lets both
     * threads use it without the class lock.
     */
    public static ConcurrentLinkedQueue<QueuedMessage> messageQueue = new ConcurrentLinkedQueue<>();
    /**
     * Reset to false at the start of each exchange. While it is true, receiveResponse stops
     * waiting and reports USERCANCELERROR.
     */
    public static boolean cancelled = false;

    /**
     * Returns a MessageRecv whose resultCode is the received frame length on success or a negative
     * MessageComm.ErrorCode code. Its data is null only when the channel was not connected at
     * entry. Because the method is static synchronized, only one exchange runs at a time. With a
     * null request nothing is built or sent, and the call just waits for a matching reply.
     */
    public static synchronized MessageRecv sendAndReceive(MessageSend request, int timeoutMs) {
        if (!channel.isConnected()) {
            return new MessageRecv(null, ErrorCode.SENDERROR.code);
        }

        byte[] packet = new byte[4096];
        byte[] response = new byte[4096];
        int packetLength = 0;
        int recvLength = 0;

        if (request != null) {
            List<byte[]> chunks = request.chunks;
            byte[] payload = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                // Chunks are joined in the order they were added to form the payload.
                for (byte[] chunk : chunks) {
                    baos.write(chunk);
                }
                baos.flush();
                payload = baos.toByteArray();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    baos.close();
                } catch (IOException ignored) {
                }
            }

            int payloadLength = payload.length;
            // The length field counts the '/' separator, the two command bytes and the id byte
            // along with the payload.
            int lengthWithId = 2 + 2 + payloadLength;

            // Frame: 'M' 'F', BCD length, '/', command, message id, payload, 0x02, XOR checksum
            packet[0] = 77;
            packet[1] = 70;
            // Each half of the length is written as two decimal digits packed into one byte: 1234
            // gives 12 -> 0x12 and 34 -> 0x34. Only lengths up to 9999 fit.
            int highByte = (lengthWithId / 100) & 255;
            highByte = (highByte / 10 << 4) + highByte % 10;
            packet[2] = (byte) (highByte & 255);
            int lowByte = (lengthWithId % 100) & 255;
            lowByte = (lowByte / 10 << 4) + lowByte % 10;
            packet[3] = (byte) (lowByte & 255);
            packet[4] = 47;
            packet[5] = (byte) ((request.command / 256) & 255);
            packet[6] = (byte) ((request.command % 256) & 255);

            // -1 means no id has been chosen yet, so the first exchange seeds a random id in
            // 0..127. The increment below runs before every send, so the first frame already uses
            // seed + 1.
            if (MessageSend.messageId == -1) {
                MessageSend.messageId = (new Random()).nextInt() & 127;
            }
            // Wrapping 127 to 0 keeps the id within one non-negative byte.
            if (MessageSend.messageId == 127) {
                MessageSend.messageId = 0;
            } else {
                MessageSend.messageId++;
            }
            packet[7] = (byte) (MessageSend.messageId & 255);

            // The payload must be at most 4086 bytes to fit the 4096-byte packet with its 8 header
            // and 2 trailing bytes. Otherwise arraycopy throws out of this method.
            System.arraycopy(payload, 0, packet, 8, payloadLength);
            packet[8 + payloadLength] = 2;
            packetLength = 8 + payloadLength + 2;

            // The XOR checksum covers everything from the length bytes up to and including the
            // 0x02 trailer, skipping the 'M' 'F' marker and the checksum byte itself. An empty
            // payload gives a 10-byte packet, with 7 checksummed bytes at offsets 2 to 8.
            byte[] checksumData = new byte[packetLength - 3];
            System.arraycopy(packet, 2, checksumData, 0, packetLength - 3);
            byte checksum = 0;
            for (byte b : checksumData) {
                checksum = (byte) (checksum ^ b);
            }
            packet[packetLength - 1] = (byte) (checksum & 255);
        }

        Log.d("MessageComm", "blue_comm_prc sendandrecv start");
        int resultCode;

        synchronized (MessageComm.class) {
            cancelled = false;

            try {
                channel.clearBuffer();
                long startTime = System.currentTimeMillis();
                long sendStartTime = System.currentTimeMillis();
                int alreadySent = 0;

                // Writes at most 256 bytes per call, with a 100 ms pause after each full piece;
                // 600 bytes go out as 256, 256 and 88. Sending gives up after 10 seconds, and
                // anything short of the whole packet is reported as SENDERROR.
                while ((alreadySent < packetLength) && ((System.currentTimeMillis() - sendStartTime) < 10000L)) {
                    int remaining = packetLength - alreadySent;
                    if (remaining > 256) {
                        int sent = channel.write2(packet, alreadySent, 256);
                        alreadySent += sent;
                        ByteUtils.sleepMillis(100L);
                    } else {
                        int sent = channel.write2(packet, alreadySent, remaining);
                        alreadySent += sent;
                    }
                }

                if (alreadySent == packetLength) {
                    DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    if (PosController.logEnabled) {
                        ByteUtils.logHex("MessageComm", "MFM60SEND(" + dateFormat.format(new Date()) + "):", packet, packetLength);
                    }

                    // A negative result here is an error code from receiveResponse and is passed
                    // on unchanged as resultCode.
                    recvLength = receiveResponse(timeoutMs, response);

                    if ((recvLength > 0) && PosController.logEnabled) {
                        ByteUtils.logHex("MessageComm", "MFM60RECV(" + dateFormat.format(new Date()) + "):", response, recvLength);
                    }

                    long elapsed = System.currentTimeMillis() - startTime;
                    // Throughput in bytes per second over sending and receiving; an elapsed time
                    // of 0 ms yields 0 instead of dividing by zero.
                    long speed = elapsed > 0 ? (packetLength + recvLength) * 1000 / elapsed : 0;
                    String log = String.format("t=%d sendlen=%d recvlen=%d  d= %d ", elapsed, packetLength, recvLength, speed)
                            + " mRecvHeaderData=" + AudioCapture.decodeDone;

                    Log.w("MessageComm", log);
                    resultCode = recvLength;
                } else {
                    resultCode = ErrorCode.SENDERROR.code;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                resultCode = ErrorCode.OTHERERROR.code;
            }
        }

        // A connection lost during the wait also disconnects the channel.
        if (resultCode == ErrorCode.DISCONNECTERROR.code) {
            Log.w("MessageComm", "TRANSERROR.DISCONNECTERROR disconnectPos");
            Locale locale = PosController.locale;
            channel.disconnect();
            Log.i("Controler", "disconnectPos  ");
        }

        Log.d("MessageComm", "blue_comm_prc sendandrecv end");
        MessageRecv result = new MessageRecv(response, resultCode);
        Log.d("MessageComm", "blue_comm_prc MessageRecv end");

        // CANCEL comes either from a user cancel or from a status code in the reply, and in both
        // cases command 7432 is sent with a 1500 ms timeout. The recursive call re-enters the
        // class lock, which Java allows, and the original result is still returned.
        if (result.getErrorCode() == app.pos.card.ErrorCode.CANCEL) {
            Locale locale = PosController.locale;
            MessageSend cancelRequest = new MessageSend(7432);
            MessageRecv cancelResult = sendAndReceive(cancelRequest, 1500);
            if (cancelResult.getErrorCode() == app.pos.card.ErrorCode.NOERROR) {
                cancelResult.readByte();
            }
        }

        return result;
    }

    /**
     * Tries up to attempts times but retries only on TIMEOUT. If attempts is 0 or less, it returns
     * null.
     */
    public static MessageRecv sendWithRetry(MessageSend msg, int timeout, int attempts) {
        int remaining = attempts;
        MessageRecv result = null;
        while (remaining > 0) {
            result = sendAndReceive(msg, timeout);
            if (result.getErrorCode() != app.pos.card.ErrorCode.TIMEOUT) {
                break;
            }
            Log.w("MessageComm", "blue_comm_prc TIMEOUT trycount " + (--remaining));
        }
        // If the last attempt times out, that TIMEOUT result itself is returned.
        return result;
    }

    /**
     * Uses a fixed 5000 ms reply timeout.
     */
    public static MessageRecv send(MessageSend msg) {
        return sendAndReceive(msg, 5000);
    }

    /**
     * Polls messageQueue every 10 ms and returns the length of the first queued frame whose id
     * matches the current request, copying it into buffer. Frames with other ids, left over from
     * earlier requests, are discarded, though their bytes are still copied into buffer first. If
     * the wait ends, cancellation is reported ahead of disconnection, and timeout last.
     */
    public static int receiveResponse(int timeout, byte[] buffer) {
        long startTime = System.currentTimeMillis();

        while ((System.currentTimeMillis() - startTime < timeout) && !cancelled && channel.isConnected()) {
            if (!messageQueue.isEmpty()) {
                QueuedMessage queued = messageQueue.poll();
                int expectedId = MessageSend.messageId;
                boolean matched = (expectedId + 1 == queued.data[7]);
                ByteUtils.copyPrefix(buffer, queued.data, queued.length);

                if ((MessageSend.messageId == 127) && (queued.data[7] == 0)) {
                    matched = true;
                }

                if (matched) {
                    return queued.length;
                }
            }

            ByteUtils.sleepMillis(10L);
        }

        if (cancelled) {
            return ErrorCode.USERCANCELERROR.code;
        }
        if (!channel.isConnected()) {
            return ErrorCode.DISCONNECTERROR.code;
        }
        return ErrorCode.RECVTIMEOUTERROR.code;
    }

    /**
     * join blocks until the receive loop sees stopRequested, so the thread has ended before the
     * channel is destroyed. started is cleared even if either step throws.
     */
    public static void destroy() {
        Log.w("MessageComm", "destory ".concat(getChannelType().name()));

        try {
            stopRequested = true;
            Thread thread = receiveThread;
            if (thread != null) {
                thread.join();
                receiveThread = null;
            }
            channel.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        started = false;
    }

    /**
     * Any channel that is not BLE, audio or HID, including the default Bluetooth one, reports
     * BLUETOOTH.
     */
    public static LinkType getChannelType() {
        return channel instanceof BleChannel ? LinkType.BLE : (
                channel instanceof AudioChannel ? LinkType.AUDIO : (
                        channel instanceof UsbHidChannel ? LinkType.HID : LinkType.BLUETOOTH));
    }

    /**
     * A complete frame copied out of the receive buffer; data holds exactly length bytes.
     */
    public static class QueuedMessage {
        public byte[] data;
        public int length;
    }

    /**
     * All codes are negative, so they cannot be confused with a received frame length carried in
     * the same int result.
     */
    public enum ErrorCode {
        CONNECTERROR(-1),
        SENDERROR(-2),
        RECVTIMEOUTERROR(-3),
        USERCANCELERROR(-4),
        DISCONNECTERROR(-5),
        OTHERERROR(-7);

        /**
         * The -7 initialiser is always replaced by the constructor.
         */
        public int code = -7;

        ErrorCode(int code) {
            this.code = code;
        }
    }
}
