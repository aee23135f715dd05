/*
 * Holds a length, a four-byte check value and a payload with its used length; verify tests data
 * against the length and check value, and toHexString renders the payload.
 */
package app.pos.card;

import app.pos.ByteUtils;

public class DataBlock {
    public int length;
    public byte[] checkValue;
    public int payloadLength;
    public byte[] payload;

    public DataBlock() {
        checkValue = new byte[4];
    }

    public boolean verify(byte[] data) {
        return length == data.length
                && ByteUtils.compare(checkValue, data, data.length) == 0;

    }

    public String toHexString() {
        return ByteUtils.toHex(payload, payloadLength * 2, 0, true);
    }
}
