package app.model;

import android.graphics.Bitmap;

/**
 * One line of a printed receipt: its text (or image) and how the printer lays it out.
 */
public class PrintLine {
    /** 1 when the line is sent to the printer. */
    public int printable;
    public int kind;
    public int lineType;
    public String text;
    public Bitmap image;
    public byte style;
    public byte font;
    public int fontStyle;
    public int size;
    public int textSize;
    public int align;
    public int alignment;
    public int indent;
    public int spacing;
}
