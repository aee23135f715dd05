/*
 * Drives a serial link, /dev/ttyS1 by default, through android_serialport_api at 115200 baud.
 * write() sends a request and arms read(); read() then blocks in readFrame(), which gathers bytes
 * into a shared 2048-byte buffer until a whole framed ("DP") or unframed ('M') response is
 * present, as chosen by the inherited framed flag. close() ends a pending read through the shared
 * stopped and failed flags and releases the port so that open() can create it again. Errors in
 * open() and in framed parsing are swallowed without logging.
 */
package app.bluetooth;

import android_serialport_api.SerialPort;
import app.common.MathUtils;
import app.pos.ByteUtils;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TtyS1Port extends BaseLink {
    public SerialPort port = null;
    public InputStream input = null;
    public OutputStream output = null;
    public boolean opened = false;
    public String devicePath = "/dev/ttyS1";

    /**
     * Holds the bytes of one response across reads; bufferLength counts the valid bytes and is
     * reset by each readFrame() call.
     */
    public byte[] buffer = new byte[2048];
    public int bufferLength = 0;
    public static TtyS1Port instance;
    /**
     * Set by close() to end readFrame()'s polling loop; cleared again on entry to each
     * readFrame().
     */
    public boolean stopped = true; 
    public int lastLength = 0;
    /**
     * True only after a write whose flush raised no IOException; until then read() returns an
     * empty array.
     */
    public boolean waiting = false;

    // Reads one response. In framed mode it starts with "DP", carries a 2-byte payload
    // length at offset 4 and an XOR checksum at offset 11 of a 12-byte header;
    // otherwise it starts with 'M' and carries its length in bytes 1 and 2.
    public final byte[] readFrame(InputStream in) throws IOException {
        // Each call starts a fresh response. The byte count and the failed and stopped flags are
        // reset, so a close() made before this call does not stop it.
        bufferLength = 0; 

        failed = false;
        byte[] ret = new byte[0];

        stopped = false;
        lastLength = 0;

        // Polls every 10 ms until a reply completes, fails, or close() sets stopped; there is no
        // timeout here.
        while (!stopped) {
            if (in.available() != 0) {
                byte[] buff = new byte[1024];
                int length = in.read(buff,0,1024);
                // Each chunk must fit the space left; e.g. with 1500 bytes held, a 600-byte chunk
                // exceeds the 548 free bytes and fails the response.
                if (length < 0 || length > buffer.length - bufferLength) {
                    failed = true;
                    return new byte[0];
                }
                System.arraycopy(buff, 0, buffer, bufferLength, length);
                bufferLength += length;
                int frameLength;

                if (framed) { 
                    ret = new byte[0];

                    parse:
                    try {
                        byte[] intByte = new byte[2];
                        frameLength = 0;

                        // Parse frame length if we have header
                        if (bufferLength >= 6) {
                            // Bytes 0 and 1 must be 'D' and 'P'; any other marker fails the
                            // response at once instead of waiting for more data.
                            if (buffer[0] != 'D') {
                                failed = true;
                                ret = new byte[0];
                                break parse;
                            }
                            if (buffer[1] != 'P') {
                                failed = true;
                                ret = new byte[0];
                                break parse;
                            }
                            // Copies offsets 4 and 5 into intByte for ByteUtils.bytesToInt to turn
                            // into the payload length.
                            for (int i = 0, index = 4; i < 2; i++, index++) {
                                if (failed) {
                                    ret = new byte[0];
                                    break parse;
                                } else {
                                    intByte[i] = buffer[index];
                                }
                            }
                            frameLength = ByteUtils.bytesToInt(intByte);
                            // Caps the payload at 2036 so that payload plus the 12 header bytes
                            // fits in the 2048-byte buffer.
                            if (frameLength < 0 || frameLength > buffer.length - 12) {
                                failed = true;
                                ret = new byte[0];
                                break parse;
                            }
                        }

                        // Check if frame is complete and validate checksum
                        if (bufferLength >= 13 || frameLength == 0) {
                            // A 5-byte payload needs 17 bytes and a zero payload completes at 12.
                            // With fewer than 6 bytes frameLength is still 0, the target of 12
                            // exceeds the buffered count, and the loop waits.
                            frameLength += 12;
                            // Only an exact match completes the frame; extra bytes fail the
                            // response.
                            if (bufferLength == frameLength) {
                                ret = new byte[frameLength];
                                System.arraycopy(buffer, 0, ret, 0, frameLength);
                                ByteUtils.bytesToHex(ret);
                                
                                // XOR of every byte except offset 11, compared with the value
                                // stored at offset 11; a mismatch fails the response.
                                byte checkXOR = 0x0;
                                int frameIndex = 0;
                                while (true) {
                                    if (frameIndex >= frameLength) {
                                        break;
                                    }
                                    if (frameIndex != 11) {
                                        checkXOR ^= ret[frameIndex];
                                    }
                                    frameIndex++;
                                }
                                
                                byte receivedChecksum = ret[11];
                                if (checkXOR != receivedChecksum) {
                                    failed = true;
                                    ret = new byte[0];
                                }
                            } else if (bufferLength > frameLength) {
                                // For example, 18 bytes against a 17-byte target fail the response
                                // rather than having the surplus trimmed.
                                failed = true;
                                ret = new byte[0];
                            }
                        }
                    } catch (Exception e) {
                        // Any runtime error during parsing yields a failed, empty result, without
                        // logging.
                        e.toString();
                        failed = true;
                        ret = new byte[0];
                    }
                } else {
                    ret = new byte[0];

                    try {
                        if (bufferLength > 0 && bufferLength != lastLength) {
                            byte[] temp = new byte[bufferLength];
                            System.arraycopy(buffer, 0, temp, 0, bufferLength);
                        }
                        lastLength = bufferLength;

                        // Non-framed replies need at least 4 bytes before the 'M' marker and the
                        // length are checked.
                        if (bufferLength > 3) {
                            if (buffer[0] != 'M') {
                                failed = true;
                                ret = new byte[0];
                            } else {
                                // Offset 2 is read unsigned, e.g. -1 becomes 255, before
                                // MathUtils.combine merges it with offset 1 into the expected
                                // total length.
                                frameLength = buffer[2];
                                if (frameLength < 0) {
                                    frameLength += 256;
                                }

                                frameLength = MathUtils.combine(buffer[1], 256, frameLength, 4);

                                // An equal length returns a copy and a smaller one fails; a larger
                                // one leaves ret empty, so the loop waits for more bytes.
                                if (frameLength == bufferLength) {
                                    ret = new byte[bufferLength];
                                    System.arraycopy(buffer, 0, ret, 0, bufferLength);
                                } else if (frameLength < bufferLength) {
                                    failed = true;
                                    ret = new byte[0];
                                }
                            }
                        }
                    } catch (Exception e) {
                        ret = new byte[0];
                        failed = true;
                        e.printStackTrace();
                    }

                    if (failed) {
                        ret = new byte[0];
                    } else if (ret.length > 0) {
                        ByteUtils.bytesToHex(ret);
                    }
                }

                // A failure ends the call with an empty array and a complete reply is returned;
                // otherwise the loop reads on.
                if (failed) {
                    return ret;
                }

                if (ret.length > 0) {
                    return ret;
                }
            }

            // Catches a failed flag set by close() on another thread, even when no data arrived.
            if (failed) {
                return ret;
            }

            // An interrupt is swallowed and does not end the wait; only stopped or failed do.
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }

        return ret;
    }

    @Override
    public void setDevicePath(String path) {
        devicePath = path;
    }

    @Override
    public void close() {
        // Sets failed and stopped first so a readFrame() loop on another thread returns at its
        // next check. It then closes both streams and the port, ignoring errors, and clears the
        // references so open() can build a new port.
        failed = true;
        stopped = true;

        if (port != null) {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
                output = null;
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
                input = null;
            }

            try {
                port.close();
            } catch (Exception e) {
            }
            port = null;
        }

        opened = false;
    }

    @Override
    public void disablePower() {
        close();
    }

    @Override
    public boolean open() {

        // Repeated calls do nothing while the link is open; close() clears opened so the link can
        // be opened again.
        if (opened) {
            return opened;
        }

        boolean success = false;

        try {
            // A SecurityException or IOException here is silently dropped and leaves opened false.
            port = new SerialPort(true, "/system/xbin/su", new File(devicePath), 115200, 0);
            input = port.getInputStream();
            output = port.getOutputStream();
            success = true;
        } catch (SecurityException e) {
        } catch (IOException e) {
        }

        opened = success;
        return opened;
    }

    @Override
    public String getDevicePath() {
        return devicePath;
    }

    @Override
    public byte[] read() {
        // Returns an empty array at once, rather than blocking in readFrame(), unless a write has
        // succeeded; errors from readFrame() also give an empty array.
        if (!waiting) {
            return new byte[0];
        }
        try {
            return readFrame(input);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public void write(byte[] data) {

        // Cleared before writing so that a failed write leaves read() returning empty. It stays
        // true after a read, so later reads keep polling until the next write.
        waiting = false;

        try {
            output.write(data);
            output.flush();
            ByteUtils.bytesToHex(data);
            waiting = true;
        } catch (IOException e) {
        }
    }

    @Override
    public boolean isRootRequired() {
        return true;
    }
}
