/*
 * Holds one public, fixed-order array of styleable attribute resource ids and nothing else; every
 * reader of the field shares the same array instance.
 */
package app.net;

public final class StyleableAttrs {
    // Styleable attribute resource ids
    public static final int[] attrs = new int[]{
            16843056,
            16843090,
            2130968902,
            2130968903,
            2130968912,
            2130969059,
            2130969097,
            2130969099,
            2130969107,
            2130969116,
            2130969123,
            2130969205,
            2130969208,
            2130969668
    };
}
