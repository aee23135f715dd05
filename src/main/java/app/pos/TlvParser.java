/*
 * Parses a hex string of BER-TLV style records into a map from tag hex to value hex. parseTlv
 * works from the front, using firstTwoChars to take one byte (two characters) at a time and
 * hexToPaddedBinary to test the bits of tag bytes. It stops at the first truncated or malformed
 * record and returns what it has collected so far. A repeated tag keeps its last value.
 */
package app.pos;

import app.ui.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

public class TlvParser {
    public final String firstTwoChars(String data){
        return data.substring(0, 2);
    }

    /*
     * 给定的hex转为 2进制，并补零为 8位
     * */
    public final String hexToPaddedBinary(String hex) {
        // Non-hex input throws NumberFormatException; "0A" becomes "1010" and then "00001010".
        int decimal = Integer.parseInt(hex, 16);
        String binaryRepresentation = Integer.toBinaryString(decimal);
        StringBuilder temp = new StringBuilder(binaryRepresentation);
        while (temp.length() < 8)
            temp.insert(0, "0");
        return temp.toString();
    }

    public Map<String, String> parseTlv(String data) {

        Map<String, String> tlvMap = new HashMap<>();

        String tag;
        String value;
        int length;
        //按照特定的格式进行逐个解析
        while (!data.equals("")) {
            if (data.length() < 2)
                break;
            tag = firstTwoChars(data);

            if (tag.equals("00"))
                data = data.substring(2);
            else {
                // If the low five bits are all set, the tag continues into the next byte: "9F" is
                // 10011111, so "9F02" is read. If that second byte has its high bit set, a third
                // byte is added.
                if (hexToPaddedBinary(tag).endsWith("11111")) {
                    if (data.length() < 4)
                        break;
                    tag = UiHelper.appendToNewBuilder(tag).append(firstTwoChars(data.substring(2))).toString();

                    if (hexToPaddedBinary(tag.substring(2)).startsWith("1")) {
                        if (data.length() < 6)
                            break;
                        tag = UiHelper.appendToNewBuilder(tag).append(firstTwoChars(data.substring(4))).toString();
                    }
                }

                data = data.substring(tag.length());
                // If nothing is left after the tag, or only a "00" byte remains, the record counts
                // as failed and parsing ends.
                if (data != null && !data.equals("") && data.length() >= 2 && !data.equals("00")) {
                    String lenStr = data.substring(0, 2);
                    length = Integer.parseInt(lenStr, 16);
                    int lenChars = 2;
                    // Long form: 0x81 or 0x82 give the count of length bytes that follow.
                    if (length == 0x81 || length == 0x82) {
                        // 0x81 adds one length byte (lenChars 4) and 0x82 adds two (lenChars 6).
                        lenChars += (length - 0x80) * 2;
                        if (data.length() < lenChars)
                            break;
                        length = Integer.parseInt(data.substring(2, lenChars), 16);
                    }
                    // This turns the byte count into hex characters; for example
                    // "9F0206000000001000" gives tag "9F02", length 6 and value "000000001000".
                    length *= 2;
                    if (length <= data.length() - lenChars) {
                        data = data.substring(lenChars);
                        value = data.substring(0, length);
                        data = data.substring(length);
                        tlvMap.put(tag, value);
                    } else
                        break;

                } else {
                    Logger.logMessage("******************************************Parsing Fail*****************************************");
                    break;
                }
            }
        }

        return tlvMap;
    }
}
