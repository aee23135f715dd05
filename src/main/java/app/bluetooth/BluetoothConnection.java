/*
 * Manages one outgoing Bluetooth link. connect() may bond with the remote device, starts a
 * ConnectThread and polls the shared ConnectionState until it reports CONNECTED. It then hands the
 * socket to a DataThread, whose listener appends received chunks to a 10240-byte buffer. write()
 * clears that buffer and sends hex-converted data through the DataThread's output stream; read()
 * then polls the same buffer for either a DP frame or a frame starting with byte 77, chosen by
 * packetMode. While waiting is set, the listener extracts complete 77 frames itself and pushes the
 * parsed result to the terminal host; abort() makes every polling loop exit early.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.bluetooth.connection.ConnectThread;
import app.bluetooth.connection.ConnectionState;
import app.bluetooth.connection.DataThread;
import app.pos.ByteUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BluetoothConnection extends BaseLink {
    /** The reader service told about pushed results and a failed connect. */
    public CallbackHost terminal;
    public static BluetoothConnection instance;
    /**
     * Thread started by connect() to open the socket; set back to null when a connect attempt
     * fails.
     */
    public ConnectThread connectThread;
    /**
     * Thread that owns the open socket: writeString writes to its outStream and its listener fills
     * buffer. It is null until connect() sees CONNECTED, and closeConnection tears nothing down
     * while it is null.
     */
    public DataThread connectedThread;
    /**
     * Set by writeString and true after any non-empty string was handed over. Both read paths
     * return an empty array at once while it is false.
     */
    public boolean sending = false;
    /**
     * abort() holds this monitor while it clears connected.
     */
    public Object lock;
    /**
     * Sockets added by connect() after a successful connect. closeConnection and onDisconnect
     * close and clear them, while connect() empties the set without closing anything.
     */
    public Set<BluetoothSocket> openSockets;
    /**
     * An empty string means no target. closeConnection does nothing while it is empty, so teardown
     * code clears it only after closing.
     */
    public String deviceAddress = "";
    public DataThread.DataListener listener;
    /**
     * Static, so the outcome of the last connect() or abort() is shared by every instance;
     * connect() returns this value.
     */
    public static boolean connected;
    /**
     * Receive buffer, valid from index 0 up to bufferLength and filled by
     * ConnectionListener.onData.
     */
    public byte[] buffer;
    /**
     * Volatile because the DataThread listener writes it while read loops on the caller's thread
     * poll it.
     */
    public volatile int bufferLength;
    /**
     * Last frame extracted by the listener. A one-byte array marks a buffer holding more than one
     * frame, and an empty array an aborted or failed extraction.
     */
    public byte[] packet;
    /**
     * Expected frame length taken from a 77 header: byte 1 times 256, plus unsigned byte 2, plus
     * 4.
     */
    public int packetLength;
    /**
     * bufferLength as it stood at the previous extraction in the listener.
     */
    public int lastLength;
    /**
     * When true, write() sends data in 128-byte pieces. The constructor sets it to true.
     */
    public boolean splitWrites;

    /**
     * Calls ByteUtils.init() before any conversion is made and installs ConnectionListener, which
     * connect() passes to each new DataThread.
     */
    public BluetoothConnection() {
        this.openSockets = new HashSet<>();
        this.lock = new Object();
        ByteUtils.init();
        this.connectThread = null;
        this.listener = null;
        this.buffer = new byte[10240];
        this.bufferLength = 0;
        this.packet = new byte[0];
        this.packetLength = 0;
        this.lastLength = 0;
        this.splitWrites = true;
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if("ACTION_CONNECT_SUCCESS".equals(action)) {
                    ConnectionState.state = ConnectionState.ConnectionStatus.CONNECTED;
                } else if("ACTION_DATA_TO_GAME".equals(action)) {
                }

            }
        };
        this.listener = new ConnectionListener();
    }

    /**
     * Converts the string with ByteUtils.stringToBytes and writes the bytes to the DataThread's
     * output stream on the caller's thread. Any non-empty string returns true, even when no
     * DataThread exists or the write throws, because the IOException is swallowed. An empty string
     * returns false and leaves sending false.
     */
    public final boolean writeString(String data) {
        this.sending = false;
        if(data.length() > 0) {
            if(this.connectedThread != null) {
                byte[] data1 = ByteUtils.stringToBytes(data);

                try {
                    this.connectedThread.outStream.write(data1);
                } catch (IOException e) {
                }
            }
            this.sending = true;
        }

        return this.sending;
    }

    /**
     * Acts only when an address is set and a DataThread exists; otherwise it returns at once. Its
     * two sleeps block the caller for about 350 ms, and the state becomes DISCONNECTED before the
     * tracked sockets are closed.
     */
    public final void closeConnection() {
        if(this.deviceAddress != null && !"".equals(this.deviceAddress)) {
            if(this.connectedThread != null) {
                try {
                    Thread.sleep(150L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.connectedThread.running = false;
                this.connectedThread.cancel();
                ConnectionState.state = ConnectionState.ConnectionStatus.DISCONNECTED;
                this.connectedThread = null;
                Iterator<BluetoothSocket> iterator = this.openSockets.iterator();

                while(iterator.hasNext()) {
                    BluetoothSocket socket = iterator.next();
                    if(socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Clearing the address last keeps the guard above true for the whole teardown;
                // after that a second call does nothing.
                this.openSockets.clear();
                this.deviceAddress = "";
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public boolean hasConnectedState() {
        return ConnectionState.state == ConnectionState.ConnectionStatus.CONNECTED;
    }

    /**
     * Polls until a whole DP frame is buffered, the state leaves CONNECTED, or aborted is
     * set. The frame is a 12-byte header plus the payload: "DP" at bytes 0-1, payload length at
     * bytes 4-5, and the checksum at byte 11. A header fault, checksum mismatch or exception gives
     * an empty array.
     */
    public final byte[] readDpPacket() {
        byte[] message = new byte[0];

        try {
            // sending only becomes true once writeString has sent something, so a read without a
            // preceding write returns empty at once.
            if(!this.sending) {
                return message;
            }

            int payloadLength = 0;
            byte[] messageBytes = new byte[2];

            int i;
            byte packetBytes;
            // Sleeps 1 ms per pass. Leaving CONNECTED ends the loop with message still empty. A
            // returned frame is not removed from buffer; the next write() clears it.
            while(hasConnectedState()) {
                if(this.aborted) {
                    return new byte[0];
                }

                // A zero first byte means resetBuffer ran (it zeroes bytes 0-3) and no new chunk
                // has arrived yet.
                if(this.bufferLength > 0 && this.buffer[0] != 0 && this.headerOk) {
                    if(this.bufferLength >= 6) {
                        // Packets start with the "DP" header
                        if(this.buffer[0] != 68) {
                            return new byte[0];
                        }

                        if(this.buffer[1] != 80) {
                            return new byte[0];
                        }

                        i = 4;

                        for(int index = 0; index < 2; ++index) {
                            if(this.aborted) {
                                return new byte[0];
                            }

                            packetBytes = this.buffer[i];
                            messageBytes[index] = packetBytes;
                            ++i;
                        }

                        // payloadLength keeps its value across passes. Until six bytes have
                        // arrived it stays 0, so the 12-byte minimum below still applies.
                        payloadLength = ByteUtils.bytesToInt(messageBytes);
                    }

                    // Below 13 bytes, only a length field of 0 lets a bare 12-byte header through.
                    if(this.bufferLength >= 13 || payloadLength == 0) {
                        i = 12 + payloadLength;
                        // A frame is complete once the buffer holds it whole. For example, a
                        // 20-byte payload needs bufferLength of at least 32.
                        if(this.bufferLength >= i) {
                            byte[] packetData = new byte[i];
                            System.arraycopy(this.buffer, 0, packetData, 0, i);
                            ByteUtils.bytesToHex(packetData);
                            packetBytes = 0;

                            // LRC over every byte except the checksum at index 11
                            for(int j = 0; j < i; ++j) {
                                if(j != 11) {
                                    // For example, if bytes 0-10 XOR to 0x5A, byte 11 must also be
                                    // 0x5A or the read returns empty.
                                    packetBytes = (byte)(packetBytes ^ packetData[j]);
                                }
                            }

                            byte checksum = packetData[11];
                            if(packetBytes != packetData[11]) {
                                return new byte[0];
                            }

                            // The whole frame is returned, header and checksum included.
                            message = packetData;
                            break;
                        }
                    }
                }
                Thread.sleep(1L);
            }
        } catch (Exception e) {
            e.toString();
            message = new byte[0];
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Waits for a frame whose first byte is 77 and whose length is byte 1 times 256, plus unsigned
     * byte 2, plus 4. For example, bytes 1-2 of 0x00 0xC8 give 0*256 + 200 + 4 = 204, so the read
     * returns once exactly 204 bytes are buffered. It runs when either waiting or sending is set
     * and spins without sleeping.
     */
    public final byte[] readMessagePacket() {
        byte[] message = new byte[0];

        try {
            if(!this.waiting && !this.sending) {
                return message;
            }

            int previousLength = 0;

            byte[] bufferCopy;
            int messageLength;
            int expectedLength;
            while(true) {
                if(!hasConnectedState()) {
                    return new byte[0];
                }

                // bufferLength is read once per pass, so the checks below work on one value even
                // while the listener appends.
                messageLength = this.bufferLength;
                if(messageLength > 0 && messageLength != previousLength) {
                    bufferCopy = new byte[messageLength];
                    System.arraycopy(this.buffer, 0, bufferCopy, 0, messageLength);
                }

                if(messageLength > 3) {
                    if(this.buffer[0] != 77) {
                        // A wrong first byte ends the read with an empty result.
                        break;
                    }

                    expectedLength = this.buffer[2];
                    if(expectedLength < 0) {
                        // Byte 2 is read as unsigned, so a stored -56 becomes 200.
                        expectedLength += 256;
                    }

                    expectedLength = this.buffer[1] * 256 + expectedLength + 4;

                    if(expectedLength == messageLength) {
                        bufferCopy = new byte[messageLength];
                        System.arraycopy(this.buffer, 0, bufferCopy, 0, messageLength);
                        message = bufferCopy;
                        break;
                    }

                    // A buffer holding more bytes than one frame also ends with an empty result;
                    // fewer bytes keep the loop polling.
                    if(expectedLength < messageLength) {
                        break;
                    }
                }

                // An abort is checked only after the length checks, at the end of each pass.
                if(this.aborted) {
                    return new byte[0];
                }
                previousLength = messageLength;
            }
        } catch (Exception e) {
            message = new byte[0];
            e.printStackTrace();
        }

        ByteUtils.bytesToHex(message);
        return message;
    }

    /**
     * A null or empty address tears the link down. abort() stops the waiting loops, then
     * closeConnection runs while deviceAddress still holds the old value, which its guard needs.
     */
    @Override
    public void setAddress(String deviceAddress) {
        if(deviceAddress != null && !"".equals(deviceAddress)) {
            this.deviceAddress = deviceAddress;
        } else {
            this.abort();
            connected = false;
            this.closeConnection();
            this.deviceAddress = "";
        }

    }

    /**
     * Ignores its parameter and does nothing unless a DataThread exists. It stops that thread,
     * closes every tracked socket and marks the state DISCONNECTED, without closeConnection's
     * sleeps; connectedThread keeps its reference.
     */
    @Override
    public void onDisconnect(String deviceAddress) {
        if(this.connectedThread != null) {
            this.connectedThread.running = false;
            this.connectedThread.cancel();
            Iterator<BluetoothSocket> iterator = this.openSockets.iterator();

            while(iterator.hasNext()) {
                BluetoothSocket socket = iterator.next();
                if(socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            this.openSockets.clear();
            this.deviceAddress = "";
            ConnectionState.state = ConnectionState.ConnectionStatus.DISCONNECTED;
        }

    }

    /**
     * Callback given to each DataThread. It runs on that thread, so every field it touches is
     * shared with the threads that call read and write.
     */
    public class ConnectionListener implements DataThread.DataListener {
        public ConnectionListener() {
        }

        @Override
        public void onData(byte[] data, int length) {
            // A chunk that would take the buffer past 10240 bytes is dropped whole, and
            // bufferLength stays unchanged.
            if(BluetoothConnection.this.bufferLength + length <= 10240) {
                System.arraycopy(data, 0, BluetoothConnection.this.buffer, BluetoothConnection.this.bufferLength, length);
                if(data[0] != BluetoothConnection.this.buffer[BluetoothConnection.this.bufferLength]) {
                    BluetoothConnection.this.headerOk = false;
                }

                BluetoothConnection.this.bufferLength += length;
                byte[] temp = new byte[length];
                System.arraycopy(data, 0, temp, 0, length);
                ByteUtils.bytesToHex(temp);
                // While waiting is set, the listener consumes complete 77 frames itself. write()
                // clears waiting, so a reply to a write is left for read() instead.
                if(BluetoothConnection.this.waiting) {
                    boolean readPacket = false;
                    // This quick check compares against the full two-byte length, computed the
                    // same way as below.
                    if(BluetoothConnection.this.buffer[0] == 77 && BluetoothConnection.this.bufferLength == BluetoothConnection.this.buffer[1] * 256 + (BluetoothConnection.this.buffer[2] & 0xFF) + 4) {
                        readPacket = true;
                    }

                    if(readPacket) {
                        // aborted is cleared here, so the check further down only sees an abort
                        // raised during extraction.
                        BluetoothConnection.this.aborted = false;
                        byte[] received;
                        extract: {
                            try {
                                if(!BluetoothConnection.this.hasConnectedState()) {
                                    received = null;
                                    break extract;
                                }

                                if(BluetoothConnection.this.bufferLength > 0 && BluetoothConnection.this.bufferLength != BluetoothConnection.this.lastLength) {
                                    byte[] snapshot = new byte[BluetoothConnection.this.bufferLength];
                                    System.arraycopy(BluetoothConnection.this.buffer, 0, snapshot, 0, BluetoothConnection.this.bufferLength);
                                }

                                BluetoothConnection.this.lastLength = BluetoothConnection.this.bufferLength;
                                if(BluetoothConnection.this.bufferLength > 3) {
                                    if(BluetoothConnection.this.buffer[0] != 77) {
                                        received = BluetoothConnection.this.packet;
                                        break extract;
                                    }

                                    BluetoothConnection.this.packetLength = BluetoothConnection.this.buffer[2];
                                    if(BluetoothConnection.this.packetLength < 0) {
                                        BluetoothConnection.this.packetLength += 256;
                                    }

                                    BluetoothConnection.this.packetLength = BluetoothConnection.this.buffer[1] * 256 + BluetoothConnection.this.packetLength;
                                    BluetoothConnection.this.packetLength += 4;
                                    // Only an exact length match copies a new packet; otherwise
                                    // packet keeps its earlier value.
                                    if(BluetoothConnection.this.packetLength == BluetoothConnection.this.bufferLength) {
                                        BluetoothConnection.this.packet = new byte[BluetoothConnection.this.bufferLength];
                                        System.arraycopy(BluetoothConnection.this.buffer, 0, BluetoothConnection.this.packet, 0, BluetoothConnection.this.bufferLength);
                                    } else if(BluetoothConnection.this.packetLength < BluetoothConnection.this.bufferLength) {
                                        // One-byte marker: the buffer holds more than one packet
                                        BluetoothConnection.this.packet = new byte[1];
                                    }
                                }

                                if(BluetoothConnection.this.aborted) {
                                    BluetoothConnection.this.packet = new byte[0];
                                }
                            } catch (Exception e) {
                                BluetoothConnection.this.packet = new byte[0];
                                e.printStackTrace();
                            }

                            received = BluetoothConnection.this.packet;
                        }

                        // Null, empty and one-byte results all discard the buffer without any
                        // callback.
                        if(received == null) {
                            BluetoothConnection.this.resetBuffer();
                        } else if(received.length == 0) {
                            BluetoothConnection.this.resetBuffer();
                        } else if(received.length == 1) {
                            BluetoothConnection.this.resetBuffer();
                        } else {
                            // waiting is cleared while the response is parsed and set again only
                            // after a valid response. A null or invalid parse therefore leaves the
                            // listener idle until other code sets waiting.
                            BluetoothConnection.this.waiting = false;
                            BluetoothConnection.this.resetBuffer();
                            ApduResponse resp = BluetoothConnection.this.parseResponse(received);
                            if(resp != null && !resp.isInvalid()) {
                                byte status = resp.getStatus();
                                // Offsets passed to getBytes: code at 2, text length n at 3, text
                                // from 4 to 3+n, data length m at 4+n, then m data bytes. For
                                // example, n = 5 puts the data length at 9 and the data from 10.
                                int nextOffset = 2;
                                byte[] part = resp.getBytes(nextOffset, 1);
                                int responseCode = ByteUtils.bytesToInt(part);
                                nextOffset += 1;
                                part = resp.getBytes(nextOffset, 1);
                                int numBytes = ByteUtils.bytesToInt(part);
                                nextOffset += 1;
                                byte[] text = resp.getBytes(nextOffset, numBytes);
                                // Decoded with the platform default charset.
                                String responseText = new String(text);
                                nextOffset += numBytes;
                                part = resp.getBytes(nextOffset, 1);
                                numBytes = ByteUtils.bytesToInt(part);
                                ++nextOffset;
                                byte[] dataBytes = resp.getBytes(nextOffset, numBytes);
                                String responseData = ByteUtils.bytesToHex(dataBytes);
                                if(BluetoothConnection.this.terminal != null) {
                                    // Status 51 is reported as a cancelled trade: an event is
                                    // raised, a StatusNotifier is posted to the host's handler and
                                    // the link's busy flag is cleared. Any other status delivers
                                    // the code, the text and the hex data through notifyResult.
                                    if(status == 51) {
                                        BluetoothConnection.this.terminal.notifyEvent("onTradeCancelled");
                                        BluetoothConnection.this.terminal.handler.post(new StatusNotifier(BluetoothConnection.this.terminal));
                                        BluetoothConnection.this.terminal.link.busy = false;
                                    } else {
                                        BluetoothConnection.this.terminal.notifyResult(responseCode, responseText, responseData);
                                    }
                                }

                                ByteUtils.bytesToHex(received);
                                BluetoothConnection.this.waiting = true;
                            }
                        }
                    }
                }
            }

            // headerOk is set back to true after every chunk, whether or not the chunk was stored.
            BluetoothConnection.this.headerOk = true;
        }

        /**
         * Only CONNECTED_FAIL is forwarded, to notifyConnectFailed; other states are ignored here.
         */
        @Override
        public void onStateChanged(ConnectionState.ConnectionStatus state) {
            String message = "isConnectedState>>" + state;
            if(state == ConnectionState.ConnectionStatus.CONNECTED_FAIL) {
                if(BluetoothConnection.this.terminal != null) {
                    BluetoothConnection.this.terminal.notifyConnectFailed();
                }
            }

        }
    }

    /**
     * Sets aborted, which the read loops, the listener and connect()'s wait loop check. It closes
     * nothing, so stop() pairs it with closeConnection.
     */
    @Override
    public void abort() {
        this.aborted = true;
        if(connected) {
            synchronized(this.lock) {
                connected = false;
            }
        }

    }

    @Override
    public void stop() {
        this.abort();
        this.closeConnection();
    }

    /**
     * Zeroing bytes 0-3 keeps a short new chunk from being combined with header bytes of the
     * previous frame, and gives readDpPacket its zero first byte meaning no data yet.
     */
    @Override
    public void resetBuffer() {
        this.bufferLength = 0;

        for(int j = 0; j < 4; ++j) {
            this.buffer[j] = 0;
        }

    }

    /**
     * Returns false without trying when the default adapter is disabled or no address is set, and
     * returns true at once when the state is already CONNECTED. Otherwise it blocks the caller
     * through bonding and the connect wait.
     */
    @Override
    public boolean connect() {
        if(BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if(this.deviceAddress != null && !"".equals(this.deviceAddress)) {
                if(ConnectionState.state == ConnectionState.ConnectionStatus.CONNECTED) {
                    connected = true;
                    return true;
                } else {
                    // The set is emptied without closing its sockets.
                    this.openSockets.clear();
                    // Clears any earlier abort, so the wait loop below does not stop on its first
                    // pass.
                    this.aborted = false;
                    BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.deviceAddress);
                    if(this.checkBond) {
                        // With more than one retry and a non-zero bondMode, an existing bond is
                        // removed and the code waits 2 s.
                        if(bondRetries > 1 && bondMode != 0) {
                            if(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                                ByteUtils.removeBond(bluetoothDevice);
                            }

                            try {
                                Thread.sleep(2000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Stays true for the two listed models and when bonding throws, so connect
                        // goes ahead without a bond.
                        boolean isBonded = true;

                        boolean bondRequested;
                        try {
                            bondRequested = false;
                            String model = Build.MODEL;
                            // These models skip the bonding step
                            if(!model.equals("HUAWEI D2-6070") && !model.equals("Lenovo A798t")) {
                                // On this model and brand an existing bond is removed first, so
                                // bonding starts again from none.
                                if(model.equals("BL-915441") && Build.BRAND.equals("BL-915441") && bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                                    ByteUtils.removeBond(bluetoothDevice);
                                }

                                boolean bondedNow = false;
                                isBonded = false;

                                // Up to 120 polls, with 500 ms sleeps while bonding is in
                                // progress. createBond is tried once. If the state returns to none
                                // after that, bondRequested stops the loop.
                                for(int attempt = 0; attempt < 120 && !bondedNow; ++attempt) {
                                    if(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                                        bondedNow = true;
                                        bondRequested = false;
                                    } else if(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                                        try {
                                            Thread.sleep(500L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    } else if(bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE){
                                        if(bondRequested) {
                                            break;
                                        }

                                        try {
                                            ByteUtils.createBond(bluetoothDevice);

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

                                isBonded = bondedNow;
                            }
                        } catch (Exception e) {
                            isBonded = true;
                        }

                        // Together these checks return false whenever no bond was reached,
                        // whatever bondRetries holds.
                        if(!isBonded && bondRetries != 1) {
                            return false;
                        }

                        if(!isBonded) {
                            return false;
                        }
                    }

                    // The ConnectThread opens the socket. This thread only watches ConnectionState
                    // and, on CONNECTED, takes the static ConnectThread.socket.
                    ConnectionState.state = ConnectionState.ConnectionStatus.CONNECTING;
                    this.connectThread = new ConnectThread(bluetoothDevice);
                    this.connectThread.start();

                    // Each pass sleeps 1 ms and the limit counts passes: connectTimeoutSec = 3
                    // allows 30000 passes, so at least 30 s. CONNECTED_FAIL, an abort or that
                    // limit clear connected, and NOCONNECT counts as still pending.
                    for(int elapsed = 0; ; ++elapsed) {
                        if(ConnectionState.state != ConnectionState.ConnectionStatus.NOCONNECT) {
                            ConnectionState.ConnectionStatus current = ConnectionState.state;
                            if(current == ConnectionState.ConnectionStatus.CONNECTED) {
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // The DataThread gets this instance's listener, so received bytes
                                // land in buffer. The socket is tracked so that teardown can close
                                // it.
                                this.connectedThread = new DataThread(ConnectThread.socket, this.listener);
                                this.connectedThread.running = true;
                                this.connectedThread.start();
                                connected = true;
                                this.openSockets.add(ConnectThread.socket);
                                break;
                            }

                            if(current == ConnectionState.ConnectionStatus.CONNECTED_FAIL) {
                                connected = false;
                                break;
                            }
                        }

                        if(this.aborted) {
                            connected = false;
                            break;
                        }

                        try {
                            Thread.sleep(1L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if(elapsed >= this.connectTimeoutSec * 10 * 1000) {
                            connected = false;
                            break;
                        }
                    }

                    // Failure paths call closeConnection, which acts only if a DataThread and an
                    // address are still present, and drop the ConnectThread reference.
                    if(!connected) {
                        this.closeConnection();
                        this.connectThread = null;
                    }

                    return connected;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getAddress() {
        return this.deviceAddress;
    }

    @Override
    public boolean isConnected() {
        return ConnectionState.state == ConnectionState.ConnectionStatus.CONNECTED;
    }

    @Override
    public byte[] read() {
        try {
            // packetMode selects DP frames; otherwise the read looks for frames starting with byte
            // 77.
            return this.packetMode?this.readDpPacket():this.readMessagePacket();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public void write(byte[] data) {
        // Clearing the buffer and waiting before sending makes the reply build up from index 0 and
        // leaves it for read() rather than the listener.
        this.resetBuffer();
        this.waiting = false;
        if(!TextUtils.isEmpty(ByteUtils.bytesToHex(data))) {
            ByteUtils.bytesToHex(data);
        }

        if(!this.splitWrites) {
            // Without splitting, all of data goes out as one hex string in a single writeString
            // call.
            this.writeString(ByteUtils.bytesToHex(data));
        } else {
            int remaining = data.length;
            // In split mode, empty data sends nothing. For example, 300 bytes go out as 128, then
            // 128, then 44.
            if(remaining != 0) {
                // Send in 128-byte chunks, then the remainder
                int partAmount = remaining / 128;
                int startIndex = 0;
                for(; partAmount != 0; --partAmount) {
                    byte[] partData = new byte[128];
                    System.arraycopy(data, startIndex, partData, 0, 128);
                    // Each 128-byte piece is hex-converted on its own and written, and a 20 ms
                    // pause follows. A false result from writeString stops the remaining pieces.
                    if(!this.writeString(ByteUtils.bytesToHex(partData))) {
                        return;
                    }

                    remaining -= 128;
                    startIndex += 128;

                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Bytes left over after the full pieces go out as one last, shorter piece with no
                // pause after it.
                if(remaining != 0) {
                    byte[] diffData = new byte[remaining];
                    System.arraycopy(data, startIndex, diffData, 0, remaining);
                    this.writeString(ByteUtils.bytesToHex(diffData));
                }
            }
        }


    }
}
