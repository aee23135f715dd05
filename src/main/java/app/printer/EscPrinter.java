package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Writes ESC/POS text, command bytes and raster images to a printer's output stream.
 */
public class EscPrinter {
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;
    public static final byte LF = 0x0A;

    public final OutputStream out;

    public EscPrinter(OutputStream out) {
        this.out = out;
    }

    /** One raw byte: a command or a style code of the printer. */
    public void write(byte value) throws IOException {
        out.write(value);
        out.flush();
    }

    public void sendCommand(byte value) throws IOException {
        write(value);
    }

    public void write(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    /** The text followed by a line feed. */
    public void printText(String text) throws IOException {
        if (text != null) {
            out.write(text.getBytes(Charset.forName("UTF-8")));
        }
        out.write(LF);
        out.flush();
    }

    public void newLine() throws IOException {
        out.write(LF);
        out.flush();
    }

    public void feedLine() throws IOException {
        newLine();
    }

    /**
     * Prints the bitmap as a GS v 0 raster image (dark pixels black); the mode byte is sent before
     * it as a command.
     */
    public void printImage(Bitmap bitmap, Context context, byte mode) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        ByteArrayOutputStream raster = new ByteArrayOutputStream();
        raster.write(GS);
        raster.write('v');
        raster.write('0');
        raster.write(0);
        raster.write(bytesPerRow & 0xFF);
        raster.write((bytesPerRow >> 8) & 0xFF);
        raster.write(height & 0xFF);
        raster.write((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int bx = 0; bx < bytesPerRow; bx++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = bx * 8 + bit;
                    if (x < width) {
                        int p = bitmap.getPixel(x, y);
                        int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                        if (Color.alpha(p) > 127 && lum < 128) {
                            b |= 0x80 >> bit;
                        }
                    }
                }
                raster.write(b);
            }
        }
        write(mode);
        write(raster.toByteArray());
        newLine();
    }
}
