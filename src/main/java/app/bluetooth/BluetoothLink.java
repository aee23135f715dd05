/*
 * Drives a Bluetooth link to a card reader. connect() can wait for bonding, then starts a
 * ConnectThread and polls the shared ConnectionState until it reports success, failure,
 * cancellation or timeout. On success it starts a DataThread that feeds incoming bytes to
 * DataReceiver. DataReceiver appends those bytes to the shared buffer and, while waitingReply is
 * set, parses complete replies that start with byte 77 and pushes them to callback. writeData
 * clears the buffer and sends hex-encoded chunks through sendText, and readData then polls the
 * same buffer through readFramedPacket or readMessage.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.bluetooth.connection.ConnectThread;
import app.bluetooth.connection.ConnectionState;
import app.bluetooth.connection.ConnectionState.ConnectionStatus;
import app.bluetooth.connection.DataThread;
import app.ui.util.UiHelper;
import app.pos.ByteUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class BluetoothLink extends BaseLink {
    /** The reader service told about pushed results and a failed connect. */
    public CallbackHost callback;

    public static BluetoothLink instance;
    /**
     * Static, so every instance shares this flag; connect sets it on success, while cancelConnect,
     * setAddress and failed connects clear it.
     */
    public static boolean linked;
    public DataThread.DataListener readListener;
    /**
     * Sockets opened by connect; disconnect and closeConnection close them and empty the set.
     */
    public Set<BluetoothSocket> sockets;

    public ConnectThread connectThread = null;
    public DataThread dataThread;
    public String deviceAddress;
    /**
     * Set by sendText for any non-empty string; readFramedPacket returns nothing until it is set.
     */
    public boolean sending;
    /**
     * Guards only the clearing of linked in cancelConnect.
     */
    public Object lock;

    /**
     * Receive buffer shared by DataReceiver and both readers; an incoming chunk that would push it
     * past 10240 bytes is dropped whole.
     */
    public byte[] buffer = new byte[10240];
    /**
     * Volatile because the data thread updates it while the reader loops poll it from another
     * thread.
     */
    public volatile int bufferLength = 0;
    /**
     * Total length of the reply frame being assembled: the payload length from bytes 1 and 2 plus
     * four header bytes.
     */
    public int packetLength = 0;
    public int lastLength = 0;
    /**
     * Last complete reply frame copied out of the buffer; reset to empty once it is handed on or
     * an error occurs.
     */
    public byte[] pendingPacket = new byte[0];

    /**
     * When true, writeData splits data into 128-byte writes; otherwise it sends it in one write.
     */
    public boolean useChunks = true;

    /**
     * Listener that the DataThread calls on state changes and incoming bytes; it runs on that
     * thread and shares the buffer fields with the reader methods.
     */
    public class DataReceiver implements DataThread.DataListener {
        @Override
        public void onStateChanged(ConnectionStatus status) {
            // Only CONNECTED_FAIL is reported to the callback; other states are ignored here.
            if (status == ConnectionStatus.CONNECTED_FAIL && callback != null) {
                callback.onConnectFailed();
            }
        }

        @Override
        public void onDataReceived(byte[] data, int length) {
            // A chunk that does not fit in the remaining space is dropped, leaving buffer and
            // bufferLength untouched.
            if (bufferLength + length <= 10240) {
                System.arraycopy(data, 0, buffer, bufferLength, length);
                if (DebugLog.level != 0) {
                }
                if (data[0] != buffer[bufferLength]) {
                    synced = false;
                }
                bufferLength += length;
                byte[] packet = new byte[length];
                System.arraycopy(data, 0, packet, 0, length);
                ByteUtils.toHexString(packet);
                // Reply parsing runs only while waitingReply is set; writeData clears that flag,
                // so after a write the bytes are just appended for the readers.
                if (waitingReply) {
                    cancelled = false;
                    byte[] received = null;
                    try {
                        if (checkConnected()) {
                            if (bufferLength > 0 && bufferLength != lastLength) {
                                byte[] snapshot = new byte[bufferLength];
                                System.arraycopy(buffer, 0, snapshot, 0, bufferLength);
                            }
                            lastLength = bufferLength;
                            // Reply frames start with byte 77; once four bytes are buffered, any
                            // other first byte yields pendingPacket, normally empty, and that
                            // clears the buffer below.
                            if (bufferLength > 3 && buffer[0] != 77) {
                                // Not a reply frame: hand back whatever packet is already pending
                                received = pendingPacket;
                            } else {
                                if (bufferLength > 3) {
                                    // Worked example: bytes 1 and 2 of 0x00 and 0x10 give 16 + 256
                                    // * 0 + 4 = 20, so the frame is complete at 20 buffered bytes;
                                    // adding 256 turns a negative low byte into its unsigned
                                    // value.
                                    packetLength = buffer[2];
                                    if (packetLength < 0) {
                                        packetLength += 256;
                                    }
                                    packetLength += 256 * buffer[1];
                                    packetLength += 4;
                                    if (packetLength == bufferLength) {
                                        byte[] full = new byte[bufferLength];
                                        System.arraycopy(buffer, 0, full, 0, bufferLength);
                                        pendingPacket = full;
                                    } else if (packetLength < bufferLength) {
                                        received = new byte[1];
                                    }
                                }
                                // While the frame is still incomplete, received becomes
                                // pendingPacket, which is empty unless a full frame was just
                                // copied into it.
                                if (received == null) {
                                    if (cancelled) {
                                        pendingPacket = new byte[0];
                                    }
                                    received = pendingPacket;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception drops the pending frame and yields an empty result, which
                        // clears the buffer.
                        pendingPacket = new byte[0];
                        e.printStackTrace();
                        received = pendingPacket;
                    }
                    // Empty and one-byte results both reset the buffer, so accumulation restarts
                    // from zero; only a complete frame reaches the parsing branch.
                    if (received == null || received.length == 0) {
                        if (DebugLog.level != 0) {
                        }
                        clearBuffer();
                    } else if (received.length == 1) {
                        if (DebugLog.level != 0) {
                        }
                        clearBuffer();
                    } else {
                        if (DebugLog.level != 0) {
                        }
                        // Resets all assembly state before parsing, so the next reply starts from
                        // an empty buffer.
                        waitingReply = false;
                        packetLength = 0;
                        lastLength = 0;
                        clearBuffer();
                        pendingPacket = new byte[0];
                        ApduResponse response = parseResponse(received);
                        if (response != null && !response.isError()) {
                            // Reply layout, read through slice as offset and length: byte 2 is a
                            // code and byte 3 the text length n. The n text bytes start at offset
                            // 4. At offset n + 4 sits a value length m, followed by m value bytes
                            // passed on as hex. For n = 5, the value length is at 9 and the value
                            // starts at 10.
                            int code = ByteUtils.bytesToInt(response.slice(2, 1));
                            int textLength = ByteUtils.bytesToInt(response.slice(3, 1));
                            String text = new String(response.slice(4, textLength));
                            int valueOffset = textLength + 4;
                            String hexData = ByteUtils.toHexString(response.slice(valueOffset + 1,
                                    ByteUtils.bytesToInt(response.slice(valueOffset, 1))));
                            if (callback != null) {
                                callback.onResult(code, text, hexData);
                            }
                            ByteUtils.toHexString(received);
                            // Re-arms reply parsing only after a successfully parsed response;
                            // after an error or null response waitingReply stays false.
                            waitingReply = true;
                        }
                    }
                }
            }
            // Set after every call, including when a chunk was dropped; readFramedPacket waits on
            // it together with a nonzero first byte.
            synced = true;
        }
    }

    /**
     * Sets up the shared state and installs DataReceiver as the listener that connect passes to
     * each new DataThread.
     */
    public BluetoothLink() {
        ByteUtils.init();
        deviceAddress = "";
        sending = false;
        lock = new Object();
        readListener = null;
        sockets = new HashSet<>();
        // Created but never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Sets the shared state to CONNECTED on the connect-success action; the data
                // action branch has an empty body.
                String action = intent.getAction();
                if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                    ConnectionState.state = ConnectionState.ConnectionStatus.CONNECTED;
                    return;
                }
                if ("ACTION_DATA_TO_GAME".equals(action) && DebugLog.level == 0) {
                }
            }
        };
        readListener = new DataReceiver();
    }

    @Override
    public void setAddress(String address) {
        if (DebugLog.level != 0) {
        }
        if (address == null || "".equals(address)) {
            cancelConnect();
            linked = false;
            // disconnect must run before deviceAddress is cleared, because it does nothing once
            // the address is empty.
            disconnect();
            deviceAddress = "";
            return;
        }
        deviceAddress = address;
    }

    @Override
    public void closeConnection(String address) {
        if (dataThread != null) {
            dataThread.running = false;
            dataThread.close();
            for (BluetoothSocket socket : sockets) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            sockets.clear();
            deviceAddress = "";
            ConnectionState.state = ConnectionState.ConnectionStatus.DISCONNECTED;
        }
    }

    @Override
    public void cancelConnect() {
        if (DebugLog.level != 0) {
        }
        // The connect wait loop and both read loops poll this flag and give up once it is set.
        cancelled = true;
        if (linked) {
            synchronized (lock) {
                linked = false;
            }
        }
    }

    @Override
    public void reset() {
        cancelConnect();
        disconnect();
    }

    @Override
    public void clearBuffer() {
        // Zeroing the first four bytes matters: readFramedPacket treats a zero first byte as no
        // data yet, and both frame checks read bytes 0 to 2.
        bufferLength = 0;
        for (int i = 0; i < 4; i++) {
            buffer[i] = 0;
        }
    }

    @Override
    public boolean connect() {
        // Fails at once when Bluetooth is off or no address has been stored through setAddress.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled() || deviceAddress == null || "".equals(deviceAddress)) {
            return false;
        }
        // Already connected: only the flag is set and no new threads are started.
        if (ConnectionState.state == ConnectionState.ConnectionStatus.CONNECTED) {
            linked = true;
        } else {
            sockets.clear();
            cancelled = false;
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
            if (bondCheck) {
                try {
                    // Bond waiting is skipped on the two device models named here.
                    if (!Build.MODEL.equals("HUAWEI D2-6070")) {
                        if (!Build.MODEL.equals("Lenovo A798t")) {
                            if (DebugLog.level != 0) {
                            }
                            // Wait for the device to be bonded, requesting a bond at most once
                            boolean bonded = false;
                            boolean bondRequested = false;
                            // At most 120 passes, and each BOND_BONDING pass sleeps 500 ms, so
                            // bonding can take about a minute. A second BOND_NONE after a bond
                            // request ends the wait, and the connection attempt goes ahead
                            // whatever the bond state.
                            for (int attempt = 0; attempt < 120 && !bonded; attempt++) {
                                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                    bonded = true;
                                    bondRequested = false;
                                } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                                    try {
                                        Thread.sleep(500L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                                    if (bondRequested) {
                                        break;
                                    }
                                    try {
                                        ByteUtils.createBond(device);
                                        try {
                                            Thread.sleep(500L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        bondRequested = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            // CONNECTING is set before the thread starts, so the loop below cannot mistake a state
            // left by an earlier attempt for this attempt's result.
            ConnectionState.state = ConnectionState.ConnectionStatus.CONNECTING;
            connectThread = new ConnectThread(device);
            connectThread.start();
            // Counts 1 ms sleeps, so the 20000 limit means at least 20 seconds of waiting.
            int waited = 0;
            while (true) {
                // Any state other than CONNECTED or CONNECTED_FAIL keeps the loop waiting.
                if (ConnectionState.state != ConnectionState.ConnectionStatus.NOCONNECT) {
                    if (DebugLog.level != 0) {
                    }
                    ConnectionStatus current = ConnectionState.state;
                    if (current == ConnectionState.ConnectionStatus.CONNECTED) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The data thread reads from the socket ConnectThread left in its static
                        // field and reports into readListener; the socket is recorded so
                        // disconnect can close it.
                        dataThread = new DataThread(ConnectThread.socket, readListener);
                        dataThread.running = true;
                        dataThread.start();
                        linked = true;
                        sockets.add(ConnectThread.socket);
                        break;
                    } else if (current == ConnectionState.ConnectionStatus.CONNECTED_FAIL) {
                        linked = false;
                        break;
                    }
                }
                if (cancelled) {
                    linked = false;
                    break;
                }
                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (waited >= 20000) {
                    linked = false;
                    break;
                }
                waited++;
            }
            // Each failure path calls disconnect, which acts only if a data thread from an earlier
            // connection remains.
            if (!linked) {
                disconnect();
                connectThread = null;
            }
        }
        return linked;
    }


    /**
     * Does nothing without both an address and a data thread. Otherwise it stops the thread, marks
     * the state DISCONNECTED, closes each recorded socket and clears the address, blocking at
     * least 350 ms across its two sleeps.
     */
    public final void disconnect() {
        if (deviceAddress != null && !"".equals(deviceAddress) && dataThread != null) {
            try {
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dataThread.running = false;
            dataThread.close();
            ConnectionState.state = ConnectionState.ConnectionStatus.DISCONNECTED;
            dataThread = null;
            for (BluetoothSocket socket : sockets) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            sockets.clear();
            deviceAddress = "";
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getDeviceAddress() {
        return deviceAddress;
    }

    @Override
    public boolean isConnected() {
        // Reads the shared static state, so it reflects whatever was last stored in
        // ConnectionState.state.
        return ConnectionState.state == ConnectionState.ConnectionStatus.CONNECTED;
    }

    public boolean checkConnected() {
        return ConnectionState.state == ConnectionState.ConnectionStatus.CONNECTED;
    }

    /**
     * Polls the buffer every 1 ms for a frame that starts with bytes 68 and 80, has a two-byte
     * payload length at offsets 4 and 5 and a checksum at offset 11. It returns a valid frame, or
     * an empty array on a bad header, overrun, checksum mismatch, cancellation, disconnection or
     * exception.
     */
    public final byte[] readFramedPacket() {
        byte[] header = new byte[2];
        byte[] packet = new byte[0];
        int length = 0;
        try {
            // Nothing was sent through sendText, so there is no reply to wait for.
            if (!sending) {
                if (DebugLog.level != 0) {
                }
                return packet;
            }
            while (checkConnected()) {
                if (cancelled) {
                    return new byte[0];
                }
                // Waits for a nonzero first byte, which clearBuffer resets to zero, and for
                // synced.
                if (buffer[0] != 0 && synced) {
                    if (bufferLength >= 6) {
                        if (buffer[0] != 68) {
                            if (DebugLog.level != 0) {
                            }
                            return new byte[0];
                        } else if (buffer[1] != 80) {
                            if (DebugLog.level != 0) {
                            }
                            return new byte[0];
                        } else {
                            int i = 4;
                            for (int j = 0; j < 2; j++) {
                                if (cancelled) {
                                    if (DebugLog.level != 0) {
                                    }
                                    return new byte[0];
                                }
                                header[j] = buffer[i];
                                i++;
                            }
                            length = ByteUtils.bytesToInt(header);
                        }
                    }
                    // Until six bytes have arrived, length stays 0 and frameLength is 12. Worked
                    // example: a payload length of 20 gives a 32-byte frame, returned once
                    // bufferLength is exactly 32 and rejected if it overshoots.
                    if (bufferLength >= 13 || length == 0) {
                        int frameLength = length + 12;
                        if (bufferLength > frameLength) {
                            return new byte[0];
                        }
                        if (bufferLength == frameLength) {
                            byte[] frame = new byte[frameLength];
                            System.arraycopy(buffer, 0, frame, 0, frameLength);
                            ByteUtils.toHexString(frame);
                            if (DebugLog.level != 0) {
                            }
                            // Byte 11 holds the XOR of all other bytes of the frame
                            byte checksum = 0;
                            for (int k = 0; k < frameLength; k++) {
                                if (k != 11) {
                                    checksum = (byte) (checksum ^ frame[k]);
                                }
                            }
                            byte expectedChecksum = frame[11];
                            if (checksum != frame[11]) {
                                return new byte[0];
                            }
                            return frame;
                        }
                    }
                }
                Thread.sleep(1L);
            }
            if (DebugLog.level != 0) {
            }
            return packet;
        } catch (Exception e) {
            e.toString();
            if (DebugLog.level != 0) {
            }
            packet = new byte[0];
            e.printStackTrace();
            return packet;
        }
    }

    /**
     * Waits for a reply that starts with byte 77 and whose length, derived from bytes 1 and 2 by
     * mulAdd, equals the buffered count, then returns a copy. A different first byte or an
     * overlong buffer ends the wait with an empty result. The loop never sleeps, so it spins until
     * a match, mismatch, cancellation or disconnect.
     */
    public final byte[] readMessage() {
        byte[] message = new byte[0];
        int length = 0;
        try {
            // Returns at once unless a reply is expected or something was sent.
            if (!waitingReply && !sending) {
                return message;
            }
            while (true) {
                if (!checkConnected()) {
                    return new byte[0];
                }
                int current = bufferLength;
                if (current > 0 && current != length) {
                    byte[] snapshot = new byte[current];
                    System.arraycopy(buffer, 0, snapshot, 0, current);
                }
                if (current > 3) {
                    if (buffer[0] != 77) {
                        break;
                    }
                    int lowByte = buffer[2];
                    if (lowByte < 0) {
                        lowByte += 256;
                    }
                    int expectedLength = UiHelper.mulAdd(buffer[1], 256, lowByte, 4);
                    if (expectedLength == current) {
                        message = new byte[current];
                        System.arraycopy(buffer, 0, message, 0, current);
                        break;
                    } else if (expectedLength < current) {
                        break;
                    }
                }
                if (cancelled) {
                    return new byte[0];
                }
                length = current;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = new byte[0];
        }
        ByteUtils.toHexString(message);
        return message;
    }

    public final boolean sendText(String hexString) {
        // Clears sending first, so an empty string returns false; any non-empty string returns
        // true, even when no data thread exists.
        sending = false;
        if (hexString.length() > 0) {
            DataThread thread = dataThread;
            if (thread != null) {
                // The string is treated as hex and converted to raw bytes before the write.
                byte[] data = ByteUtils.hexToBytes(hexString);
                try {
                    thread.out.write(data);
                } catch (IOException e) {
                    // write failures are not reported; the text still counts as sent
                }
            }
            sending = true;
        }
        return sending;
    }

    @Override
    public void writeData(byte[] data) {
        // Clearing the buffer and waitingReply before sending leaves the reply bytes to the
        // readers instead of DataReceiver's parser.
        clearBuffer();
        if (DebugLog.level != 0) {
        }
        waitingReply = false;
        byte[] toSend = data;
        ByteUtils.toHexString(data);
        if (!useChunks) {
            sendText(ByteUtils.toHexString(toSend));
            return;
        }
        // Worked example: 300 bytes go out as two 128-byte writes, each followed by a 20 ms pause,
        // then a 44-byte tail. A false return from sendText stops the remaining chunks, and empty
        // data sends nothing.
        int chunkStart = 0;
        int remaining = toSend.length;
        if (remaining != 0) {
            int chunkCount = remaining / 128;
            while (chunkCount != 0) {
                byte[] chunk = new byte[128];
                System.arraycopy(toSend, chunkStart, chunk, 0, 128);
                if (!sendText(ByteUtils.toHexString(chunk))) {
                    return;
                }
                remaining -= 128;
                chunkStart += 128;
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                chunkCount--;
            }
            if (remaining != 0) {
                byte[] lastChunk = new byte[remaining];
                System.arraycopy(toSend, chunkStart, lastChunk, 0, remaining);
                sendText(ByteUtils.toHexString(lastChunk));
            }
        }
    }

    @Override
    public byte[] readData() {
        try {
            if (framed) {
                if (DebugLog.level != 0) {
                }
                return readFramedPacket();
            }
            return readMessage();
        } catch (Exception e) {
            return new byte[0];
        }
    }

}
