/*
 * Shared byte arrays holding EMV data tag bytes, plus numbered aliases that point at the very same
 * arrays for the first 49 of them; tag9F63 has no numbered alias. The first static block builds
 * the arrays and the second copies references. Java runs static blocks in text order, so swapping
 * the two blocks would leave every alias null. Because the fields are public, non-final and
 * shared, changing the contents of one array also changes what its alias sees.
 */
package app.pos.card;

// EMV tag identifiers, named after their hex value
public class TagBytes {
    public static byte[] tag9F26;
    public static byte[] tag5F25;
    public static byte[] tag5F24;
    public static byte[] tag4F;

    public static byte[] tag82;
    public static byte[] tag50;
    public static byte[] tag9F12;
    public static byte[] tag5A;
    public static byte[] tag5F34;
    public static byte[] tag9F36;
    public static byte[] tag9F07;
    public static byte[] tag9F08;
    public static byte[] tag5F20;
    public static byte[] tag8E;
    public static byte[] tag9F27;
    public static byte[] tag84;
    public static byte[] tag9F0D;
    public static byte[] tag9F0E;
    public static byte[] tag9F0F;
    public static byte[] tag9F10;
    public static byte[] tag5F28;
    public static byte[] tag5F30;
    public static byte[] tag9F1F;
    public static byte[] tag57;
    public static byte[] tag9F01;
    public static byte[] tag9F40;
    public static byte[] tag9F02;
    public static byte[] tag9F03;
    public static byte[] tag9F06;
    public static byte[] tag9F09;
    public static byte[] tag9F34;
    public static byte[] tag9F1E;
    public static byte[] tag9F15;
    public static byte[] tag9F16;
    public static byte[] tag9F39;
    public static byte[] tag9F33;
    public static byte[] tag9F1A;
    public static byte[] tag9F1C;
    public static byte[] tag9F35;
    public static byte[] tag95;
    public static byte[] tag5F2A;
    public static byte[] tag9A;
    public static byte[] tag9F41;
    public static byte[] tag9B;
    public static byte[] tag9F21;
    public static byte[] tag9C;
    public static byte[] tag9F37;
    public static byte[] tag9F4E;
    public static byte[] tagDF31;
    public static byte[] tag9F63;

    /**
     * The same tags by their position in the list above (tag01 is 9F26 ... tag49 is DF31; tag50 is the field of tag 50 itself), the
     * numbering the reader commands use. Each is the same array as its named field.
     */
    public static byte[] tag01;
    public static byte[] tag02;
    public static byte[] tag03;
    public static byte[] tag04;
    public static byte[] tag05;
    public static byte[] tag06;
    public static byte[] tag07;
    public static byte[] tag08;
    public static byte[] tag09;
    public static byte[] tag10;
    public static byte[] tag11;
    public static byte[] tag12;
    public static byte[] tag13;
    public static byte[] tag14;
    public static byte[] tag15;
    public static byte[] tag16;
    public static byte[] tag17;
    public static byte[] tag18;
    public static byte[] tag19;
    public static byte[] tag20;
    public static byte[] tag21;
    public static byte[] tag22;
    public static byte[] tag23;
    public static byte[] tag24;
    public static byte[] tag25;
    public static byte[] tag26;
    public static byte[] tag27;
    public static byte[] tag28;
    public static byte[] tag29;
    public static byte[] tag30;
    public static byte[] tag31;
    public static byte[] tag32;
    public static byte[] tag33;
    public static byte[] tag34;
    public static byte[] tag35;
    public static byte[] tag36;
    public static byte[] tag37;
    public static byte[] tag38;
    public static byte[] tag39;
    public static byte[] tag40;
    public static byte[] tag41;
    public static byte[] tag42;
    public static byte[] tag43;
    public static byte[] tag44;
    public static byte[] tag45;
    public static byte[] tag46;
    public static byte[] tag47;
    public static byte[] tag48;
    public static byte[] tag49;

    static {
        // Java bytes are signed, so tag bytes of 0x80 and above are written as negative numbers:
        // 0x9F is -97, 0x82 is -126 and 0xDF is -33, while 0x5F stays 95.
        tag9F26 = new byte[]{-97, 38};
        tag5F25 = new byte[]{95, 37};
        tag5F24 = new byte[]{95, 36};
        // The one-byte tags have first bytes whose low five bits are not all set. The two-byte
        // tags start with 0x5F, 0x9F or 0xDF, whose low five bits are all ones; under the BER-TLV
        // tag rules that EMV uses, this signals a second tag byte.
        tag4F = new byte[]{79};
        tag82 = new byte[]{-126};
        tag50 = new byte[]{80};
        tag9F12 = new byte[]{-97, 18};
        tag5A = new byte[]{90};
        tag5F34 = new byte[]{95, 52};
        tag9F36 = new byte[]{-97, 54};
        tag9F07 = new byte[]{-97, 7};
        tag9F08 = new byte[]{-97, 8};
        tag5F20 = new byte[]{95, 32};
        tag8E = new byte[]{-114};
        tag9F27 = new byte[]{-97, 39};
        tag84 = new byte[]{-124};
        tag9F0D = new byte[]{-97, 13};
        tag9F0E = new byte[]{-97, 14};
        tag9F0F = new byte[]{-97, 15};
        tag9F10 = new byte[]{-97, 16};
        tag5F28 = new byte[]{95, 40};
        tag5F30 = new byte[]{95, 48};
        tag9F1F = new byte[]{-97, 31};
        tag57 = new byte[]{87};
        tag9F01 = new byte[]{-97, 1};
        tag9F40 = new byte[]{-97, 64};
        tag9F02 = new byte[]{-97, 2};
        tag9F03 = new byte[]{-97, 3};
        tag9F06 = new byte[]{-97, 6};
        tag9F09 = new byte[]{-97, 9};
        tag9F34 = new byte[]{-97, 52};
        tag9F1E = new byte[]{-97, 30};
        tag9F15 = new byte[]{-97, 21};
        tag9F16 = new byte[]{-97, 22};
        tag9F39 = new byte[]{-97, 57};
        tag9F33 = new byte[]{-97, 51};
        tag9F1A = new byte[]{-97, 26};
        tag9F1C = new byte[]{-97, 28};
        tag9F35 = new byte[]{-97, 53};
        tag95 = new byte[]{-107};
        tag5F2A = new byte[]{95, 42};
        tag9A = new byte[]{-102};
        tag9F41 = new byte[]{-97, 65};
        tag9B = new byte[]{-101};
        tag9F21 = new byte[]{-97, 33};
        tag9C = new byte[]{-100};
        tag9F37 = new byte[]{-97, 55};
        tag9F4E = new byte[]{-97, 78};
        // 0xDF has both top bits set, which marks a private-class tag under the same BER-TLV
        // rules.
        tagDF31 = new byte[]{-33, 49};
        // Built here, but it gets no numbered alias below.
        tag9F63 = new byte[]{-97, 99};
    }

    static {
        // Aliases copy references, not contents, in the order the named fields are declared; e.g.
        // tag01 and tag9F26 are the same object, so tag01[0] is -97.
        tag01 = tag9F26;
        tag02 = tag5F25;
        tag03 = tag5F24;
        tag04 = tag4F;
        tag05 = tag82;
        tag06 = tag50;
        tag07 = tag9F12;
        tag08 = tag5A;
        tag09 = tag5F34;
        tag10 = tag9F36;
        tag11 = tag9F07;
        tag12 = tag9F08;
        tag13 = tag5F20;
        tag14 = tag8E;
        tag15 = tag9F27;
        tag16 = tag84;
        tag17 = tag9F0D;
        tag18 = tag9F0E;
        tag19 = tag9F0F;
        tag20 = tag9F10;
        tag21 = tag5F28;
        tag22 = tag5F30;
        tag23 = tag9F1F;
        tag24 = tag57;
        tag25 = tag9F01;
        tag26 = tag9F40;
        tag27 = tag9F02;
        tag28 = tag9F03;
        tag29 = tag9F06;
        tag30 = tag9F09;
        tag31 = tag9F34;
        tag32 = tag9F1E;
        tag33 = tag9F15;
        tag34 = tag9F16;
        tag35 = tag9F39;
        tag36 = tag9F33;
        tag37 = tag9F1A;
        tag38 = tag9F1C;
        tag39 = tag9F35;
        tag40 = tag95;
        tag41 = tag5F2A;
        tag42 = tag9A;
        tag43 = tag9F41;
        tag44 = tag9B;
        tag45 = tag9F21;
        tag46 = tag9C;
        tag47 = tag9F37;
        tag48 = tag9F4E;
        // The numbering stops at 49 with tagDF31.
        tag49 = tagDF31;
    }
}
