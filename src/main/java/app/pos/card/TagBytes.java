package app.pos.card;

// EMV tag identifiers, named after their hex value
public class TagBytes {
    /**
     * Fields are public and not final, and the arrays are writable, so a change through any
     * reference is seen by every user. All are set in the static block below.
     */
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

    static {
        // Java bytes are signed, so any byte above 0x7F is written as a negative literal. Each
        // array has one byte for a two-digit hex name and two bytes for a four-digit one.
        tag9F26 = new byte[]{-97, 38};
        tag5F25 = new byte[]{95, 37};
        tag5F24 = new byte[]{95, 36};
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
        tagDF31 = new byte[]{-33, 49};
        tag9F63 = new byte[]{-97, 99};
    }
}
