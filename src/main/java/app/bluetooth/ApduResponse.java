package app.bluetooth;

/**
 * One reply frame of the card reader: 'M', the big-endian body length, the body (command code,
 * sub-code, status, data) and an XOR check byte. The accessors index the data part.
 */
public class ApduResponse {
    public final byte[] frame;
    public final boolean valid;
    public final int code;
    public final int subCode;
    public final byte status;
    public final byte[] data;

    public ApduResponse(byte[] frame) {
        this.frame = frame == null ? new byte[0] : frame;
        boolean ok = this.frame.length >= 7 && this.frame[0] == 0x4D;
        int bodyLength = ok ? ((this.frame[1] & 0xFF) << 8) | (this.frame[2] & 0xFF) : 0;
        ok = ok && bodyLength >= 3 && this.frame.length >= 3 + bodyLength + 1
                && xor(this.frame, 0, 3 + bodyLength) == this.frame[3 + bodyLength];
        this.valid = ok;
        if (ok) {
            this.code = this.frame[3] & 0xFF;
            this.subCode = this.frame[4] & 0xFF;
            this.status = this.frame[5];
            this.data = new byte[bodyLength - 3];
            System.arraycopy(this.frame, 6, this.data, 0, this.data.length);
        } else {
            this.code = -1;
            this.subCode = -1;
            this.status = (byte) 0xFF;
            this.data = new byte[0];
        }
    }

    public static byte xor(byte[] b, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) {
            x ^= b[i];
        }
        return x;
    }

    /** The frame's check byte or layout was wrong. */
    public boolean isInvalid() {
        return !valid;
    }

    /** An invalid frame or a nonzero status. */
    public boolean isError() {
        return !valid || status != 0;
    }

    public byte getStatus() {
        return status;
    }

    /** The command code the reader answers. */
    public int code() {
        return code;
    }

    /** The sub-code of the reply. */
    public byte tag() {
        return (byte) subCode;
    }

    public int getLength() {
        return data.length;
    }

    public int dataLength() {
        return data.length;
    }

    public byte byteAt(int index) {
        return data[index];
    }

    public byte getByte(int index) {
        return data[index];
    }

    /** length bytes of data from offset (fewer at the end of the data). */
    public byte[] getData(int offset, int length) {
        int n = Math.max(0, Math.min(length, data.length - offset));
        byte[] out = new byte[n];
        if (n > 0) {
            System.arraycopy(data, offset, out, 0, n);
        }
        return out;
    }

    public byte[] getBytes(int offset, int length) {
        return getData(offset, length);
    }

    public byte[] slice(int offset, int length) {
        return getData(offset, length);
    }
}
