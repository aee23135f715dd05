/*
 * Describes one printed line, text or an optional Bitmap with its formatting, and flattens it to
 * and from a Parcel for the printer's Binder calls. writeToParcel and the Parcel constructor must
 * keep the same field order, and CREATOR builds instances through that constructor.
 */
package printer.ipc;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

public class PrintLine implements Parcelable {
    public String text;
    public int fontSize = 0;
    public int spacing = 0;
    public int indent = 0;
    public boolean bold = false;
    public int lineHeight = 0;
    public Bitmap image;
    /**
     * These defaults apply only to lines built with the text constructor; the Parcel constructor
     * overwrites every field.
     */
    public int alignment = Gravity.START;

    public PrintLine(String text, int fontSize) {
        this.text = text;
        this.fontSize = fontSize;
    }

    /**
     * These instructions follow the Parcelable pattern
     */
    public static final Creator<PrintLine> CREATOR =
            new Creator<PrintLine>() {
                @Override
                public PrintLine createFromParcel(Parcel in) {
                    return new PrintLine(in);
                }

                @Override
                public PrintLine[] newArray(int size) {
                    return new PrintLine[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeInt(this.fontSize);
        dest.writeInt(this.spacing);
        dest.writeInt(this.indent);
        // bold travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (this.bold ? 1 : 0));
        dest.writeInt(this.lineHeight);
        dest.writeInt(this.alignment);
        // The bitmap goes last and may be null; readParcelable restores it using Bitmap's class
        // loader.
        dest.writeParcelable(this.image, flags);
    }

    public PrintLine(Parcel in) {
        this.text = in.readString();
        this.fontSize = in.readInt();
        this.spacing = in.readInt();
        this.indent = in.readInt();
        this.bold = (in.readByte() != 0);
        this.lineHeight = in.readInt();
        this.alignment = in.readInt();
        this.image = in.readParcelable(
                Bitmap.class.getClassLoader());
    }
}
