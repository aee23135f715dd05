package app.hexcodec.emv;

import app.hexcodec.tlv.EmvTagTableA;

/**
 * One AID parameter set for the terminal's EMV kernel: a name for the log, the action and kind
 * the device service takes with it, and the tags added to it as one TLV string. A tag added
 * twice appears twice, in the order added.
 */
public class AidConfig extends EmvTagTableA {
    public String name;
    public int action;
    public int kind;

    /** The added tags followed by the table's default tags that were not added. */
    public String toTlvString() {
        String saved = tlvData;
        boolean[] enabled = new boolean[entries == null ? 0 : entries.length];
        for (int i = 0; i < enabled.length; i++) {
            enabled[i] = entries[i].enabled;
        }
        String tlv = collectTlv();
        // Collecting appends to tlvData and disables entries; both are put back so the call can
        // be repeated with the same result.
        tlvData = saved;
        for (int i = 0; i < enabled.length; i++) {
            entries[i].enabled = enabled[i];
        }
        return tlv;
    }
}
