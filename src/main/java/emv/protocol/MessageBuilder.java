/*
 * Builds an outgoing terminal frame and returns it as raw bytes. buildData joins the hex-digit
 * fields and, for a non-empty payload, that payload's one-byte length. toBytes puts the bytes 01
 * 00 and a length byte for that data in front, then appends an LRC byte that is the XOR of every
 * byte before it. The layout matches what ResponseParser reads and checks: first byte, type byte,
 * length byte, body and LRC.
 */
package emv.protocol;

import app.pos.command.CommandCode;
import app.ui.util.UiHelper;

import java.util.Locale;

public class MessageBuilder {
    public String header;
    public String version;
    public String type;
    public String flags;
    public String payload;

    /**
     * Example: buildData giving "AABB" yields the message "010002AABB". The XOR is 01^00^02^AA^BB
     * = 12, so the result is the bytes 01 00 02 AA BB 12. The fields must hold an even number of
     * hex digits in total, since each pair is read as one byte.
     */
    public byte[] toBytes() {

        int index = 0;
        String lrcData = this.buildData();
        String message = "0100" + lengthHex(lrcData) + lrcData;
        StringBuilder messageBuilder
                = UiHelper.appendToNewBuilder(message);
        String messageUpper = message.toUpperCase(Locale.getDefault());
        int size = messageUpper.length() / 2;
        String[] strings = new String[size];
        for (int idx = 0; idx < messageUpper.length(); idx += 2) {
            int highIndex = "0123456789ABCDEF".indexOf(messageUpper.charAt(idx));
            int lowIndex = "0123456789ABCDEF".indexOf(messageUpper.charAt(idx + 1));
            String highBits = MessageBuilder.padLeft(Integer.toBinaryString(highIndex), 4);
            String lowBits = MessageBuilder.padLeft(Integer.toBinaryString(lowIndex), 4);
            strings[idx / 2] = UiHelper.concatTwoStrings(highBits, lowBits);
        }
        String lrcInit = "00000000";

        // LRC: XOR of all bytes as bit strings; XOR of '0'/'1' chars yields the int 0 or 1
        for (String current : strings) {
            StringBuilder xorBuilder = new StringBuilder(8);

            for (index = 0; index < 8; ++index) {
                xorBuilder.append(lrcInit.charAt(index) ^ current.charAt(index));
            }

            lrcInit = xorBuilder.toString();
        }

        messageBuilder.append(
                (Integer.toHexString(Integer.parseInt(lrcInit.substring(0, 4), 2))
                        .toUpperCase(Locale.getDefault()))
                        + (Integer.toHexString(Integer.parseInt(lrcInit.substring(4), 2))
                        .toUpperCase(Locale.getDefault()))
        );
        message = messageBuilder.toString();
        int len = message.length();
        byte[] bytes = new byte[len / 2];
        for (index = 0; index < len; index += 2) {
            bytes[index / 2] = (byte) ((Character.digit(message.charAt(index), 16) << 4)
                    + Character.digit(message.charAt(index + 1), 16));
        }
        return bytes;
    }

    public static String padLeft(String value, int maxLength) {
        while (value.length() < maxLength) {
            value = "0" + value;
        }
        return value;
    }

    /**
     * Counts bytes as half the hex digits, rounded down, and prints them as at least two uppercase
     * hex digits. For example, 10 digits give "05", but 600 digits give "12C", which is three
     * digits.
     */
    public static String lengthHex(String data) {
        return String.format("%02X", Integer.parseInt("" + data.length() / 2, 10));
    }

    public CommandCode getResult() {
        throw null;
    }

    /**
     * payload must be non-null. When payload is empty its length byte is left out too, so the data
     * is only the four header fields.
     */
    public final String buildData() {
        String data = header + version + type + flags;
        return data + (
                (payload.length() <= 0) ? "" : (lengthHex(payload) + payload)
        );
    }
}
