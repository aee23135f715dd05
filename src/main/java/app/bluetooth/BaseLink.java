package app.bluetooth;

import android.util.Log;

import app.pos.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * A link to the card reader (Bluetooth, Bluetooth LE or a serial port). Subclasses move the raw
 * bytes; this class frames commands ({@link #send}) and collects reply frames ({@link #receive}).
 * Each subclass implements the byte methods under its own names; the defaults here forward to the
 * other names, so callers may use either.
 */
public abstract class BaseLink implements ApduChannel {
    public static final String TAG = "BaseLink";
    /** Set while the reader is working on a command and must not get another. */
    public volatile boolean busy;
    /** State flags the links keep while connecting and exchanging frames. */
    public volatile boolean failed;
    public volatile boolean aborted;
    public volatile boolean cancelled;
    public volatile boolean waiting;
    public volatile boolean waitingReply;
    public volatile boolean headerOk;
    public volatile boolean synced;
    /** Replies come as whole frames (true) or as a raw byte stream (false). */
    public boolean framed = true;
    /** Packets in the reader's DP format (true) or as plain messages (false). */
    public boolean packetMode;
    /** Check (and repair) the Bluetooth bond before connecting. */
    public boolean checkBond;
    public boolean bondCheck;
    public int bondRetries;
    public int bondMode;
    public int connectTimeoutSec = 10;
    public String address = "";
    public final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    // ---------------------------------------------------------------- framing

    @Override
    public void send(ApduCommand command) {
        byte[] frame = command.toBytes();
        Log.d(TAG, "send " + ByteUtils.bytesToHex(frame));
        synchronized (pending) {
            pending.reset();
        }
        write(frame);
    }

    /**
     * Waits up to timeoutSeconds for one whole reply frame; returns null on timeout or when the
     * link is not connected.
     */
    @Override
    public ApduResponse receive(int timeoutSeconds) {
        long deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
        while (System.currentTimeMillis() < deadline) {
            byte[] chunk = read();
            if (chunk != null && chunk.length > 0) {
                synchronized (pending) {
                    pending.write(chunk, 0, chunk.length);
                }
            }
            byte[] frame = takeFrame();
            if (frame != null) {
                Log.d(TAG, "recv " + ByteUtils.bytesToHex(frame));
                return new ApduResponse(frame);
            }
            if (!isConnected()) {
                return null;
            }
            ByteUtils.sleepMillis(20);
        }
        return null;
    }

    /** The reply frame in bytes as a response. */
    public ApduResponse parseResponse(byte[] frame) {
        return new ApduResponse(frame);
    }

    /** The first complete frame of the bytes received so far (removed from them), or null. */
    public byte[] takeFrame() {
        synchronized (pending) {
            byte[] buf = pending.toByteArray();
            int start = 0;
            while (start < buf.length && buf[start] != 0x4D) {
                start++;
            }
            if (buf.length - start < 4) {
                return null;
            }
            int bodyLength = ((buf[start + 1] & 0xFF) << 8) | (buf[start + 2] & 0xFF);
            int total = 3 + bodyLength + 1;
            if (buf.length - start < total) {
                return null;
            }
            byte[] frame = new byte[total];
            System.arraycopy(buf, start, frame, 0, total);
            pending.reset();
            pending.write(buf, start + total, buf.length - start - total);
            return frame;
        }
    }

    // ---------------------------------------------------------------- raw bytes

    public boolean connect() {
        return open();
    }

    public boolean open() {
        return false;
    }

    public boolean isConnected() {
        return false;
    }

    public void write(byte[] data) {
        writeData(data);
    }

    public void writeData(byte[] data) {
    }

    public byte[] read() {
        return readData();
    }

    public byte[] readData() {
        return null;
    }

    public void abort() {
        cancelConnect();
    }

    public void cancelConnect() {
    }

    public void stop() {
        close();
    }

    public void close() {
        closeConnection(getAddress());
    }

    public void closeConnection(String address) {
    }

    public void reset() {
    }

    public void resetBuffer() {
        clearBuffer();
    }

    public void clearBuffer() {
        synchronized (pending) {
            pending.reset();
        }
    }

    public String getAddress() {
        return getDeviceAddress();
    }

    public String getDeviceAddress() {
        return getDevicePath();
    }

    public String getDevicePath() {
        return address;
    }

    public void setAddress(String address) {
        setDevicePath(address);
    }

    public void setDevicePath(String path) {
        this.address = path;
    }

    public void onDisconnect(String deviceAddress) {
    }

    public boolean isRootRequired() {
        return false;
    }

    public void disablePower() {
    }
}
