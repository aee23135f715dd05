/*
 * Wraps the outcome of one exchange: resultCode is the frame length or a negative MessageComm
 * error code, and data is the raw reply frame. The cursor readPos starts at offset 10, after the
 * header and the two status bytes. Each read method takes a field from there and advances the
 * cursor, so fields must be read in the order the reply lays them out.
 */
package comm.message;

import app.pos.card.ErrorCode;
import app.pos.ByteUtils;

import java.io.UnsupportedEncodingException;

public class MessageRecv {
    public int readPos = 10;
    public byte[] data;
    public int resultCode;

    public MessageRecv(byte[] data, int resultCode) {
        this.data = data;
        this.resultCode = resultCode;
    }

    /**
     * Reads the next length-prefixed field. When encrypt is set, the bytes go through ByteUtils
     * conversion into a buffer twice the field's size before decoding, and any bytes the
     * conversion does not fill stay zero.
     */
    public String getText(boolean encrypt) {
        byte[] result = readLengthPrefixed();
        if (encrypt) {
            byte[] text = new byte[result.length * 2];
            byte[] buf = ByteUtils.convert(ByteUtils.transform(ByteUtils.copyRange(result, 0, text.length), text.length, 0));
            if (buf != null) {
                ByteUtils.copyBytes(text, 0, buf, 0, buf.length);
            }
            return decode(text, 0, text.length);
        } else {
            return decode(result, 0, result.length);
        }
    }

    public byte[] readBytes(int length) {
        byte[] buffer = new byte[length];
        ByteUtils.copyBytes(buffer, 0, this.data, this.readPos, length);
        this.readPos += length;
        return buffer;
    }

    public String decode(byte[] data, int start, int length) {
        if (length > 0) {
            byte[] buffer = ByteUtils.copyRange(data, start, length);
            try {
                return new String(buffer, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public int getCommand() {
        // A positive resultCode is the frame length, so above 7 the command bytes 5 and 6 are
        // present; error codes and short frames give 0.
        if (this.resultCode > 7) {
            return (this.data[5] & 0xff) * 256 + (this.data[6] & 0xff);
        } else {
            return 0;
        }
    }

    public ErrorCode getErrorCode() {
        ErrorCode error = ErrorCode.OTHERERR;
        if (this.resultCode < 0) {
            // Negative codes are mapped from MessageComm.ErrorCode. OTHERERROR and any unknown
            // negative code stay OTHERERR.
            if (this.resultCode == MessageComm.ErrorCode.CONNECTERROR.code) {
                error = ErrorCode.CONNFAIL;
            } else if ((this.resultCode == MessageComm.ErrorCode.SENDERROR.code) || (this.resultCode == MessageComm.ErrorCode.DISCONNECTERROR.code)) {
                error = ErrorCode.CONNDISCONNECT;
            } else if (this.resultCode == MessageComm.ErrorCode.RECVTIMEOUTERROR.code) {
                error = ErrorCode.TIMEOUT;
            } else if (this.resultCode == MessageComm.ErrorCode.USERCANCELERROR.code) {
                error = ErrorCode.CANCEL;
            }
        } else {
            // For a received frame, bytes 8 and 9 hold the status as two decimal digit characters
            // whose value indexes app.pos.card.ErrorCode in declaration order, so "03" selects the
            // fourth constant. Non-digits, an index past the end or null data all become OTHERERR.
            ErrorCode[] errors = ErrorCode.values();
            int errorNo = 0;
            try {
                errorNo = Integer.parseInt(new String(this.data, 8, 2));
                error = errors[errorNo];
            } catch (Exception ex) {
                error = ErrorCode.OTHERERR;
            }
        }
        return error;
    }

    public byte readByte() {
        return this.data[this.readPos++];
    }

    /**
     * The 2-byte length is read as decimal digits in hex form, so 0x00 0x15 means 15. readPos
     * always moves past the 2 length bytes, even when the length is unreadable or too long for the
     * data and an empty array is returned.
     */
    public byte[] readLengthPrefixed() {
        byte[] value = this.data;
        int pos = this.readPos;
        byte[] retval = new byte[0];
        if (value != null && value.length >= pos + 2) {
            String lenStr = String.format("%02x%02x", value[pos], value[pos + 1]);
            try {
                int len = Integer.parseInt(lenStr);
                if (len <= value.length - (pos + 2)) {
                    retval = new byte[len];
                    ByteUtils.copyBytes(retval, 0, value, pos + 2, len);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        this.readPos += 2;
        this.readPos += retval.length;
        return retval;
    }
}
