package app.bluetooth;

/**
 * One command to the card reader: command code, sub-command, the seconds the reader may take, and
 * its data. As a frame it is 'M', the big-endian length of the body, the body (code, sub-command,
 * timeout, data) and an XOR check byte over everything before it.
 */
public class ApduCommand {
    public final int code;
    public final int subCode;
    public final int timeout;
    public final byte[] data;

    public ApduCommand(int code, int subCode, int timeout) {
        this(code, subCode, timeout, new byte[0]);
    }

    public ApduCommand(int code, int subCode, int timeout, byte[] data) {
        this.code = code;
        this.subCode = subCode;
        this.timeout = timeout;
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] toBytes() {
        int bodyLength = 3 + data.length;
        byte[] frame = new byte[3 + bodyLength + 1];
        frame[0] = 0x4D;
        frame[1] = (byte) (bodyLength >> 8);
        frame[2] = (byte) bodyLength;
        frame[3] = (byte) code;
        frame[4] = (byte) subCode;
        frame[5] = (byte) timeout;
        System.arraycopy(data, 0, frame, 6, data.length);
        frame[frame.length - 1] = ApduResponse.xor(frame, 0, frame.length - 1);
        return frame;
    }
}
