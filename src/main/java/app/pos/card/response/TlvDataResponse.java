/*
 * Stores tag-to-bytes pairs from a reader reply and reads them back by CardInfoTag. Values come
 * back as big-endian unsigned ints, booleans, strings or hex text, and each getter returns 0,
 * false or null when the tag is absent.
 */
package app.pos.card.response;

import app.pos.ByteUtils;

import java.util.HashMap;

public class TlvDataResponse extends BaseResponse {
    public HashMap<Byte, byte[]> tlvMap = new HashMap<>();

    /**
     * Big-endian: {0x01, 0x2C} gives 1*256+44 = 300. More than four bytes overflow int, and four
     * bytes with the top bit set come out negative.
     */
    public static int parseUnsigned(byte[] bytes, int offset, int length) {
        int value = 0;
        for (int index = 0; index < length; index++) {
            value = (value * 256) + (bytes[offset + index] & 255);
        }
        return value;
    }

    public byte[] getTlv(byte b) {
        if (!this.tlvMap.containsKey(Byte.valueOf(b))) {
            return null;
        }
        return this.tlvMap.get(Byte.valueOf(b));
    }

    public int getInt(CardInfoResponse.CardInfoTag tag) {
        byte[] tlv = getTlv(tag.code);
        if (tlv != null) {
            return parseUnsigned(tlv, 0, tlv.length);
        }
        // A missing tag and a stored zero both return 0, so callers cannot tell them apart here.
        return 0;
    }

    public boolean getBool(CardInfoResponse.CardInfoTag tag) {
        byte[] tlv = getTlv(tag.code);
        // True only when the value equals exactly 1, as with {0x00, 0x01}; a missing tag or a
        // value of 2 gives false.
        return (tlv != null ? parseUnsigned(tlv, 0, tlv.length) : 0) == 1;
    }

    public String getString(CardInfoResponse.CardInfoTag tag) {
        byte b = tag.code;
        // Bytes are decoded with the platform default charset.
        return getTlv(b) != null ? new String(getTlv(b)) : null;
    }

    public String getHex(CardInfoResponse.CardInfoTag tag) {
        byte[] tlv = getTlv(tag.code);
        if (tlv != null) {
            return ByteUtils.toHexString(tlv, tlv.length * 2, 0);
        }
        return null;
    }
}
