/*
 * Carries the card data returned by a read: typed fields for account, tracks, PIN and key serial
 * values, plus the raw TLV map inherited from TlvDataResponse. CardInfoTag gives the one-byte keys
 * under which each item sits in that map. The inherited getters take such a tag and return the
 * value as an int, boolean, string or hex text. toString renders a multi-line report whose
 * card-type explanation is chosen by PosController.locale.
 */
package app.pos.card.response;

import app.pos.card.PosController;

import java.util.Locale;

public class CardInfoResponse extends TlvDataResponse {
    public int cardType;
    public String pan;
    public String expiryDate;
    public String serviceCode;
    public int track2Length;
    public int track3Length;
    public String track2Data;
    public String track3Data;
    public String randomData;
    public String icCardData;
    public boolean fallback;
    public int pinLength;
    public String pinBlock;
    public String cardSerialNo;
    public String ksn;
    public boolean trackIsPlain;
    public String encryptedPan;
    public String signData;
    public String scanCode;
    public String traceNo;
    public String mac;
    /** Set by PosController from the reader's card data. */
    public boolean trackPlain;
    public String thirdparty_cardname;
    public String thirdparty_encPAN;
    public String pinKsn;
    public String macKsn;
    public String magKsn;

    /**
     * One-byte tag codes for the TLV map; tlvMap keys are Byte, so lookups compare against these
     * codes.
     */
    public enum CardInfoTag {
        cardType(1),
        pan(2),
        expData(3),
        serviceCode(4),
        track2Len(5),
        track3Len(6),
        track2(7),
        track3(8),
        randomdata(9),
        plaintlen(10),
        icData(11),
        fallback(12),
        pinLen(13),
        pinblock(14),
        pansn(15),
        ksn(16),
        mac(17),
        macrandom(18),
        encPAN(19),
        trackisplain(20),
        cardname(21),
        fallback_error(22),
        pin_ksn(23),
        ic_ksn(24),
        mag_ksn(25),
        mac_ksn(26),
        encryptPan(27),
        signData(28),
        scanCode(29),
        traceNo(30),
        amount(31),
        transType(32),
        emvResult(33),
        Max(255);

        public byte code;

        CardInfoTag(int value) {
            // The int is narrowed to a signed byte. Values up to 127 keep their number, while
            // Max(255) becomes -1, so the map key for Max is -1.
            this.code = (byte) value;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // errorCode is dereferenced first, so it must be set before toString is called.
        builder.append(new StringBuilder("Communication results:").append(this.errorCode.describe()).append("\n").toString());
        builder.append("Card type:" + this.cardType + "\n");
        String explanation;
        // Uses English labels unless the locale string contains "zh_CN"; only the explanation text
        // changes, and the surrounding field labels stay English.
        if (!PosController.locale.toString().contains(Locale.CHINA.toString())) {
            int type = this.cardType;
            // cardType 0 to 6 get fixed labels; any other value falls to default, so 9 becomes
            // "Card Type:9".
            switch (type) {
                case 0:
                    explanation = "Canceled";
                    break;
                case 1:
                    explanation = "Swipe card";
                    break;
                case 2:
                    explanation = "Insert card";
                    break;
                case 3:
                    explanation = "Swing card";
                    break;
                case 4:
                    explanation = "Force IC";
                    break;
                case 5:
                    explanation = "Timeout";
                    break;
                case 6:
                    explanation = "Error";
                    break;
                default:
                    explanation = String.format("Card Type:%d", Integer.valueOf(type));
                    break;
            }
        } else {
            int type = this.cardType;
            switch (type) {
                case 0:
                    explanation = "\u53d6\u6d88";
                    break;
                case 1:
                    explanation = "\u5237\u5361";
                    break;
                case 2:
                    explanation = "\u63d2\u5361";
                    break;
                case 3:
                    explanation = "\u6325\u5361";
                    break;
                case 4:
                    explanation = "\u5f3a\u5236IC\u5361";
                    break;
                case 5:
                    explanation = "\u8d85\u65f6";
                    break;
                case 6:
                    explanation = "\u8bfb\u5361\u9519\u8bef";
                    break;
                default:
                    // Same fallback in the China branch, with the number formatted after a
                    // localized prefix.
                    explanation = String.format("\u7528\u5361\u7c7b\u578b:%d", Integer.valueOf(type));
                    break;
            }
        }
        builder.append("Explanation by card type:").append(explanation).append("\n");
        builder.append("Whether FallBack:").append(this.fallback ? "Yes" : "No").append("\n");
        // Null String fields print as "null", because StringBuilder.append renders a null
        // reference that way.
        builder.append("Main account:").append(this.pan).append("\n");
        builder.append("Card validity:").append(this.expiryDate).append("\n");
        builder.append("Service code:").append(this.serviceCode).append("\n");
        builder.append("Track 2 length:").append(this.track2Length).append("\n");
        builder.append("Track 2 message:").append(this.track2Data).append("\n");
        builder.append("Track 3 length:").append(this.track3Length).append("\n");
        builder.append("Track 3 message:").append(this.track3Data).append("\n");
        builder.append("Random data:").append(this.randomData).append("\n");
        builder.append("Card serial No.:").append(this.cardSerialNo).append("\n");
        builder.append("IC card data:").append(this.icCardData).append("\n");
        builder.append("PIN length:").append(this.pinLength).append("\n");
        // Only fields up to the PIN block are listed; KSN, MAC, encrypted PAN and the later fields
        // are not included.
        builder.append("PIN Ciphertext:" + this.pinBlock + "\n");
        return builder.toString();
    }
}
