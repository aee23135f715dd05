/*
 * Builds an outgoing request: a command number plus an ordered list of byte chunks that
 * sendAndReceive joins into the frame payload. The add methods append encoded fields as new
 * chunks. The static messageId is the id of the last frame sent and is shared by all requests.
 */
package comm.message;

import app.pos.ByteUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class MessageSend {
    /**
     * -1 until the first send. sendAndReceive then keeps it in 0..127, and the receive side
     * matches replies against it.
     */
    public static int messageId = -1;
    public List<byte[]> chunks = new ArrayList<>();
    public int command;
    /** Extra tag values sent after the fields. */
    public List<byte[]> tags = new ArrayList<>();

    public MessageSend(int command) {
        this.command = command;
    }

    /**
     * A null value is ignored, so nothing is added.
     */
    public void addChunk(byte[] value) {
        if (value != null) {
            this.chunks.add(value);
        }
    }

    /**
     * Writes a 2-byte length from ByteUtils.intToBytes, then valueLength bytes. With a null value
     * the data bytes stay zero, but the length still says valueLength.
     */
    public void addLengthPrefixed(byte[] value, int valueLength) {
        byte[] bytes = new byte[2 + valueLength];
        byte[] full = ByteUtils.intToBytes(valueLength, 2, 1);
        ByteUtils.copyPrefix(bytes, full, 2);
        if (value != null) {
            ByteUtils.copyBytes(bytes, 2, value, 0, valueLength);
        }
        this.addChunk(bytes);
    }

    public void addByte(byte value) {
        this.addChunk(new byte[]{value});
    }

    /**
     * Big-endian: 0x1234 becomes 0x12, 0x34.
     */
    public void addShort(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (value >> 8 & 255);
        bytes[1] = (byte) (value & 255);
        this.addChunk(bytes);
    }

    /**
     * When ByteUtils.convert returns null, only a zero length is written.
     */
    public void addString(String value) {
        byte[] bytes;
        byte[] buffer = ByteUtils.convert(value);
        byte[] full;
        if (buffer != null) {
            full = new byte[buffer.length + 2];
            byte[] lengthBytes = ByteUtils.intToBytes(buffer.length, 2, 1);
            ByteUtils.copyPrefix(full, lengthBytes, 2);
            ByteUtils.copyBytes(full, 2, buffer, 0, buffer.length);
            bytes = full;
        } else {
            full = new byte[2];
            byte[] lengthBytes = ByteUtils.intToBytes(0, 2, 1);
            ByteUtils.copyPrefix(full, lengthBytes, 2);
            bytes = full;
        }
        this.addChunk(bytes);
    }

    /**
     * GBK bytes with no length prefix.
     */
    public void addRawString(String value) {
        byte[] bytes = value.getBytes(Charset.forName("GBK"));
        this.addChunk(bytes);
    }
}
