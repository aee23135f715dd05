/*
 * Presets three one-byte entries that collectTlv encodes as tag, length and value, e.g. DF06 gives
 * "DF060101".
 */
package app.hexcodec.tlv;

/*
    implement tag data object
 */

public class EmvTagTableB extends EmvTagContext {
    public EmvTagTableB() {
        entries = new TagEntry[] {
                new TagEntry(0xDF06, "01"),
                new TagEntry(0xDF07, "01"),
                new TagEntry(0xDF04, "03")
        };
    }
}
