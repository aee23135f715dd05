/*
 * Presets ten entries for collectTlv, of which only DF01 carries a value ("01"); addTag returns
 * null for null values, so the others encode nothing until assigned.
 */
package app.hexcodec.tlv;

/*
    implement tag data object
 */

public class EmvTagTableA extends EmvTagContext {
    public int index;

    public EmvTagTableA() {
        entries = new TagEntry[] {
                new TagEntry(0xDF01, "01"),
                new TagEntry(0xDF08, null),
                new TagEntry(0xDF26, null),
                new TagEntry(0xDF27, null),
                new TagEntry(0xDF25, null),
                new TagEntry(0x9F09, null),
                new TagEntry(0x9F15, null),
                new TagEntry(0x97, null),
                new TagEntry(0x5F36, null),
                new TagEntry(0x9F01, null)
        };
    }
}
