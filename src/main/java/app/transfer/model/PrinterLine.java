package app.transfer.model;

/**
 * One line of a printed receipt: the text and the ESC/POS alignment, font style and font size
 * bytes sent before it.
 */
public class PrinterLine {
    public String text;
    public byte alignment;
    public byte fontStyle;
    public byte fontSize;
}
