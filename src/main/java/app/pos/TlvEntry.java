package app.pos;

/**
 * One BER-TLV record of a hex string: tag, length in bytes and value, all as upper or lower case
 * hex as they stood in the input.
 */
public class TlvEntry {
    public String tag;
    public int length;
    public String value;

    public TlvEntry(String tag, int length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }
}
