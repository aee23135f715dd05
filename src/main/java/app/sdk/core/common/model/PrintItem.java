package app.sdk.core.common.model;

/**
 * One entry of a receipt for the Bluetooth printer: type 1 is a line of text printed with the
 * alignment and text style command bytes, type 0 an image named by content (an asset file).
 */
public class PrintItem {
    public int type;
    public String content;
    public byte alignment;
    public byte textStyle;
    public byte style;
}
