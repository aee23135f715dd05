/*
 * Reads framed responses from a terminal's input stream and turns their bodies into tag-value
 * maps. The constructor starts a Timer that runs ResponseTask every 100 ms. Each tick calls
 * parseStream, which peeks at a frame's second byte; readResponse then reads the frame, stores its
 * parts in the public fields and checks its LRC with checkLrc. Bodies of frames whose type byte is
 * neither 40 nor 00 are queued in buffer and joined to the next 40 or 00 frame. That frame's
 * template tag chooses the tag list parseTlvs uses to fill tags, and ResponseTask then reads tags,
 * event and the response flags from this object.
 */
package emv.protocol;

import app.pos.command.CommandMarker;
import app.pos.command.StatusKind;
import app.ui.util.UiHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

public final class ResponseParser {

    /**
     * Index i holds the two uppercase hex digits of byte value i, so bytesToHex needs no per-byte
     * formatting.
     */
    public String[] hexTable;
    public Timer timer;
    public InputStream input;
    /**
     * Set from outside. ResponseTask casts it to CardTransactionHandler2 after every frame that
     * parses, so it must be set before such a frame arrives.
     */
    public CommandMarker handler;
    public ResponseTask task;
    public String sof;
    public String messageType;
    public String lengthHex;
    public String body;
    public String checksum;
    /**
     * Hex body of frames read while constructed is false. It is kept until the next constructed
     * frame puts it in front of its own body and clears it.
     */
    public String buffer;
    public boolean constructed;
    public boolean isCommandResponse;
    public boolean isDataResponse;
    public String remainder;
    /**
     * Null when the last constructed data had fewer than two bytes before its trailing two.
     * Otherwise it is a new map per frame, and it stays empty when the template tag is unknown.
     */
    public Map<String, String> tags;
    /**
     * Updated only when a template with a non-empty value part is parsed; otherwise it keeps the
     * value from an earlier frame.
     */
    public TerminalEvent event;
    public String templateTag;

    /**
     * Starting the Timer here means ResponseTask begins reading input on the Timer's thread 100 ms
     * after construction, whether or not handler has been set yet.
     */
    public ResponseParser(InputStream input) {
        this.input = input;
        hexTable = new String[256];
        for (int counter = 0; counter < 256; counter++) {
            StringBuilder stringBuilder = new StringBuilder(2);
            byte byteValue = (byte) counter;
            stringBuilder.append(Character.toUpperCase(Character.forDigit((byteValue >> 4) & 0x0F, 16)))
                    .append(Character.toUpperCase(Character.forDigit(byteValue & 0x0F, 16)));
            this.hexTable[counter] = stringBuilder.toString();
        }
        buffer = "";
        timer = new Timer();
        task = new ResponseTask(this);
        timer.scheduleAtFixedRate(task, 100L, 100L);

    }

    /**
     * Recomputes the XOR of the first byte, type byte, length byte and body, the same way
     * MessageBuilder.toBytes does, and compares it to checksum. Both sides are two uppercase hex
     * digits: toHexString of each 4-bit half gives one digit, and bytesToHex uses the uppercase
     * table.
     */
    public final boolean checkLrc() {
        String lrcData = sof + messageType + lengthHex + body;
        String messageUpper = lrcData.toUpperCase(Locale.getDefault());
        int length = messageUpper.length() / 2;
        String[] strings = new String[length];

        for (int idx = 0; idx < messageUpper.length(); idx += 2) {
            int highIndex = "0123456789ABCDEF".indexOf(messageUpper.charAt(idx));
            int lowIndex = "0123456789ABCDEF".indexOf(messageUpper.charAt(idx + 1));
            String highBits = padToFour(Integer.toBinaryString(highIndex));
            String lowBits = padToFour(Integer.toBinaryString(lowIndex));
            strings[idx / 2] = UiHelper.concatTwoStrings(highBits, lowBits);
        }
        String lrcInit = "00000000";

        // XOR of '0'/'1' chars yields the int 0 or 1, appended as a digit
        for (String current : strings) {
            StringBuilder stringBuilder = new StringBuilder(8);

            for (int idx = 0; idx < 8; idx++) {
                stringBuilder.append(lrcInit.charAt(idx) ^ current.charAt(idx));
            }

            lrcInit = stringBuilder.toString();
        }
        return UiHelper.concatTwoStrings(Integer.toHexString(Integer.parseInt(lrcInit.substring(0, 4), 2))
                .toUpperCase(Locale.getDefault()), Integer.toHexString(Integer.parseInt(lrcInit.substring(4), 2))
                .toUpperCase(Locale.getDefault()))
                .equals(checksum);
    }

    /**
     * Reads one frame field by field: one byte each for the first byte, type and length, then
     * getLength() body bytes, then one LRC byte. A single-byte read that gets nothing leaves that
     * byte 0, so it shows as "00". On IOException the trace is printed and fields not yet read
     * keep their values from the previous frame.
     */
    public final boolean readResponse(BufferedInputStream inputStream) {
        try {
            byte[] sofBytes = new byte[1];
            inputStream.read(sofBytes, 0, 1);
            sof = bytesToHex(sofBytes);
            byte[] messageTypeBytes = new byte[1];
            inputStream.read(messageTypeBytes, 0, 1);
            messageType = bytesToHex(messageTypeBytes);
            byte[] lengthHexBytes = new byte[1];
            inputStream.read(lengthHexBytes, 0, 1);
            lengthHex = bytesToHex(lengthHexBytes);
            int bodyLength = getLength();
            byte[] bodyBuf = new byte[bodyLength];
            // Read all body data.
            int bodyRead = 0;
            // read may return fewer bytes than asked for, so this loops. At end of stream it stops
            // and the unread tail of bodyBuf stays zero, so body always has getLength() * 2
            // digits.
            while (bodyRead < bodyLength) {
                int count = inputStream.read(bodyBuf, bodyRead, bodyLength - bodyRead);
                if (count < 0) {
                    break;
                }
                bodyRead += count;
            }
            body = bytesToHex(bodyBuf);
            byte[] checksumBytes = new byte[1];
            inputStream.read(checksumBytes, 0, 1);
            checksum = bytesToHex(checksumBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String message = body;
        String data;
        // A 40 or 00 frame ends a message: the queued bodies come first, then this body.
        if (constructed) {
            data = UiHelper.appendStringsAndReturn(
                    new StringBuilder(), buffer
                    , message
            );
            buffer = "";
            // The last four hex digits (two bytes) are dropped, and the template is read from what
            // comes before them. For example, data "E103C001019000" leaves "E103C00101".
            remainder = data.length() < 4 ? "" : data.substring(0, data.length() - 4);

            if (remainder.length() < 4) {
                templateTag = "";
                if (tags != null) {
                    tags.clear();
                    tags = null;
                }
            } else {

                // The first byte is the template tag. Tracing the example: templateTag is "E1" and
                // "03C00101" is left; its short-form length byte 03 lets readField take "C00101",
                // which parseTlvs stores as C0 → "01".
                templateTag = remainder.substring(0, 2);
                remainder = remainder.substring(2);
                Object[] response = parseLength(remainder);
                int lengthSize = (Integer) response[0];
                remainder = (String) response[1];
                tags = new HashMap<>();

                if (remainder.length() > 0) {
                    String field = remainder;
                    String templateHex = templateTag;

                    // Linear search of the event codes. A tag that matches none gives UNKNOWN,
                    // which the switch's default handles.
                    TerminalEvent result = TerminalEvent.UNKNOWN;
                    for (int i = 0; i < TerminalEvent.values().length; i++) {
                        if (TerminalEvent.values()[i].code.equals(templateHex)) {
                            result = TerminalEvent.values()[i];
                            break;
                        }
                    }
                    event = result;

                    String[] tlvTags;
                    switch (event) {
                        case RESPONSE_DATA:
                        case TERMINAL_STATUS_CHANGED:
                            tlvTags = getStatusTags();
                            break;

                        case DECISION_REQUIRED:
                        case TRANSACTION_DECLINED:
                            tlvTags = getDataTags();
                            break;

                        case FILE_CONTROL:
                            tlvTags = new String[]{"80", "81", "82", "83", "84", "85", "86", "87"};
                            break;

                        case ONLINE_AUTHORISATION_REQUIRED:
                        case P2PE_DATA:
                            tlvTags = getTransactionTags();
                            break;

                        case TRANSACTION_APPROVED:
                            tlvTags = new String[]{"82", "50", "5F20", "5F24", "5F25", "5F28", "5F30", "5F34", "82", "84",
                                    "95", "9A", "9C", "9F02", "9F03", "9F06", "9F09", "9F10", "9F11", "9F12", "9F1A",
                                    "9F1C", "9F1E", "9F26", "9F27", "9F33", "9F34", "9F35", "9F36", "9F37", "9F41",
                                    "DFAE02", "DFAE03", "DFAE57", "DFAE5A"};
                            break;

                        // With tlvTags null, parseTlvs stores nothing, so tags stays an empty map
                        // for this frame.
                        default: {
                            tlvTags = null;
                            System.out.println("XXXXXX Unknown template tag: " + templateTag);
                            PrintStream out = System.out;
                            UiHelper.appendAndPrint(new StringBuilder("XXXXXX Unknown data field: "),
                                    remainder, out);
                            break;
                        }
                    }
                    // readField takes the template's value using the length field found above. A
                    // length that doesn't fit gives "" and no tags.
                    parseTlvs(tags, tlvTags, readField(field, lengthSize));
                }
            }
        } else {
            // Not the end of a message, so the body is only queued; tags, event and remainder keep
            // their earlier values.
            data = UiHelper.appendStringsAndReturn(new StringBuilder(), buffer
                    , message);
            buffer = data;
        }
        // The LRC covers only this frame, not the queued bodies.
        return checkLrc();
    }

    public static String[] getStatusTags() {
        return new String[]{"C0", "C2", "C3", "C4", "C5", "DF0D", "DF7F", "ED", "EF", "DFA101", "DFA102", "DFA203",
                "DFA204", "DFA205", "DFA206", "DFA207", "DFA208", "DFA209", "DFA301", "DFA302", "DFA303", "DFA304",
                "DF28", "DFAE01", "DFAE02", "DFAE03", "DFAE04", "DFAE05", "DFAE57", "DFAE5A", "DFAE22", "9F1E", "48",
                "63", "5F21", "5F22", "5F23"};
    }

    public static String[] getDataTags() {
        return new String[]{"9F01", "9F40", "81", "9F02", "9F04", "9F03", "9F3A", "9F26", "9F42", "9F44", "9F05",
                "5F25", "5F24", "94", "4F", "9F06", "82", "50", "9F12", "5A", "5F34", "87", "9F3B", "9F43", "61",
                "9F36", "9F07", "9F08", "9F09", "89", "8A", "5F54", "8C", "8D", "5F20", "9F0B", "8E", "9F34", "8F",
                "9F22", "83", "9F27", "9F45", "84", "9D", "73", "9F49", "70", "BF0C", "A5", "6F", "9F4C", "9F2D",
                "9F2E", "9F2F", "9F46", "9F47", "9F48", "9F1E", "5F53", "9F0D", "9F0E", "9F0F", "9F10", "91", "9F11",
                "5F28", "5F55", "5F56", "42", "90", "9F32", "92", "86", "9F18", "71", "72", "5F50", "5F2D", "9F13",
                "9F4D", "9F4F", "9F14", "9F15", "9F16", "9F4E", "9F17", "9F39", "9F38", "80", "77", "5F30", "88",
                "9F4B", "93", "9F4A", "9F33", "9F1A", "9F1B", "9F1C", "9F1D", "9F35", "95", "9F1F", "9F20", "57", "98",
                "97", "5F2A", "5F36", "9A", "99", "9F3C", "9F3D", "9F41", "9B", "9F21", "9C", "9F37", "9F23"};
    }

    public static String[] getTransactionTags() {
        return new String[]{"82", "4F", "DF28", "DFAE57", "DFAE5A", "DFAE02", "DFAE03", "DFAE04", "DFAE05", "50", "57",
                "5A", "5F20", "5F24", "5F28", "5F2A", "5F30", "5F34", "84", "95", "9A", "9B", "9C", "9F02", "9F03",
                "9F06", "9F09", "9F10", "9F11", "9F12", "9F1A", "9F1C", "9F1E", "9F21", "9F26", "9F27", "9F33", "9F34",
                "9F35", "9F36", "9F37", "9F41", "9F53"};
    }

    public static String padToFour(String val) {
        String padded = val;
        while (padded.length() < 4) {
            padded = "0" + padded;
        }
        return padded;
    }

    // Returns {hex digits of the length field, string starting at the length field}; long form drops its prefix byte
    public static Object[] parseLength(String string) {
        int digitCount = 2;
        if (string.length() < 2) {
            return new Object[]{digitCount, string};
        }
        int firstByte = Integer.parseInt(string.substring(0, 2), 16);
        String rest;
        // A first byte above 0x80 is the long form. For example, "820123..." gives (0x02 << 1) = 4
        // digits and returns {4, "0123..."}. A byte up to 0x80, such as "0A", is the short form
        // and returns {2, string} unchanged, so readField reads that byte itself as the length.
        if (firstByte > 128) {
            rest = string.substring(2);
            digitCount = (firstByte & 0x7F) << 1;
        } else {
            rest = string;
        }
        return new Object[]{digitCount, rest};
    }

    /**
     * Checks tags in a fixed order, so when several are present the first match wins: 48, then
     * DFA205, DFA101, C3 or C4, then DFA209. Returns null when tags is null or none of these is
     * present.
     */
    public final StatusKind getStatusType() {
        if (tags == null) {
            return null;
        }
        if (tags.containsKey("48")) {
            return StatusKind.CARD_STATUS;
        }
        if (tags.containsKey("DFA205")) {
            return StatusKind.KEYBOARD_STATUS;
        }
        if (tags.containsKey("DFA101")) {
            return StatusKind.PIN_ENTRY_STATUS;
        }
        if (tags.containsKey("C3") ||
                tags.containsKey("C4")) {
            return StatusKind.DEVICE_STATUS;
        }
        if (tags.containsKey("DFA209")) {
            return StatusKind.BATTERY_STATUS;
        }

        return null;
    }

    /**
     * lengthHex is always two digits from bytesToHex, so the body length is 0 to 255 bytes.
     */
    public final int getLength() {
        return Integer.parseInt(lengthHex, 16);
    }

    /**
     * The status words are the last two body bytes: word 1 is the second-to-last byte and word 2
     * the last. With a length of 10, end is 20 and word 1 is body digits 16 and 17. A length under
     * 2 makes the start index negative, and substring throws.
     */
    public final String getStatusWord1() {
        int end = getLength() << 1;
        return body.substring(end - 4, end - 2);
    }

    public final String getStatusWord2() {
        int end = getLength() << 1;
        return body.substring(end - 2, end);
    }

    /**
     * source starts with a len-digit hex byte count, and the method returns the next count * 2
     * digits. For example, ("03AABBCC11", 2) reads count 3, which fits the 4 bytes left, and gives
     * "AABBCC". It returns "" when len is not positive, source is too short, the count isn't hex
     * or overflows a long, or the count exceeds the bytes left.
     */
    public final String readField(String source, int len) {
        if (len <= 0 || source.length() < len) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(source.substring(0, len), 16);
        } catch (NumberFormatException e) {
            return "";
        }
        if (value < 0 || value > (source.length() - len) / 2) {
            return "";
        }
        return source.substring(len, len + (int) (value << 1));
    }

    /**
     * b & 0xff turns the signed byte into an index from 0 to 255, so byte -1 maps to "FF".
     */
    public final String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) {
            hex.append(hexTable[b & 0xff]);
        }
        return hex.toString();
    }

    /**
     * Takes one tag-length-value item from the front of data and recurses on the rest. The first
     * listed tag that data starts with wins, so list order matters. A repeated tag overwrites the
     * earlier value, and a failed readField stores "". It stops when data is empty, no listed tag
     * matches, or the next offset passes the end. For example, "9F0206000000001000" stores 9F02 →
     * "000000001000" and continues at digit 14 of the string after the tag, which here is its end.
     */
    public final void parseTlvs(Map<String, String> tags, String[] tlvTags, String data) {
        if (data.length() <= 0 || tlvTags == null) {
            return;
        }
        for (String tag : tlvTags) {
            if (data.startsWith(tag)) {
                Object[] response = parseLength(data.substring(tag.length()));
                int fieldOff = (Integer) response[0];
                data = (String) response[1];
                String field = readField(data, fieldOff);
                tags.put(tag, field);
                int next = field.length() + fieldOff;
                if (next > data.length()) {
                    return;
                }
                parseTlvs(tags, tlvTags, data.substring(next));
                return;
            }
        }
    }

    /**
     * mark(2) allows reading the first two bytes and then resetting, so readResponse still sees
     * the whole frame; only the second byte is kept. At end of stream that byte stays 0 and counts
     * as 00. Any other type is read into buffer, and the method calls itself for the next frame.
     * It returns true only if that later call and this frame's LRC both succeed. These reads block
     * until the stream has data.
     */
    public final boolean parseStream(BufferedInputStream stream) {
        try {
            if (stream.available() < 0) {
                return false;
            }
            stream.mark(2);
            stream.read();
            byte[] response = new byte[1];
            stream.read(response, 0, 1);
            stream.reset();
            String responseHex = bytesToHex(response);
            isCommandResponse = responseHex.equals("40");
            isDataResponse = responseHex.equals("00");
            constructed = isCommandResponse || isDataResponse;
            if (!constructed) {
                System.out.println("parsing again....");
                boolean lrcOk = readResponse(stream);
                return parseStream(stream) && lrcOk;
            }
            return readResponse(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
