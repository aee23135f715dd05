/*
 * Prints a receipt of PrintItem entries through the EscPrinter held in printer, showing a toast
 * instead when none is set. The printer and connection fields are filled by other code, and
 * ConnectionCloser reads connection to close it. Output beyond the two opening command bytes is
 * produced only for a 32-character line width.
 */
package app.print.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.sdk.core.common.model.PrintItem;
import app.printer.EscPrinter;
import app.printer.PrinterConnection;

import java.io.IOException;
import java.util.ArrayList;

public class PrinterManager {
    public static PrinterManager instance;
    public static String logTag = "l";
    public PrinterConnection connection;
    public EscPrinter printer =null;

    public final void printReceipt(Context context, int mWidth, ArrayList<PrintItem> toPrint) {
        if (printer == null) {
            Toast.makeText(context, "Printer not connected", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Both command bytes go out before the width check, so they are sent even when mWidth
            // is not 32 and nothing else prints.
            printer.sendCommand((byte) 8);
            printer.sendCommand((byte) 3);

            if (mWidth == 32 ) {
                printer.feedLine();

                for (int i = 0; i < toPrint.size(); i++) {
                    // Alignment and style bytes precede each text line, so every line sets its own
                    // format; items of any type other than 0 or 1 are skipped.
                    PrintItem item = toPrint.get(i);
                    // type 1 is a text line, type 0 an image from the assets
                    if (item.type == 1) {
                        printer.sendCommand(item.alignment);
                        printer.sendCommand(item.textStyle);
                        printer.printText(item.content);
                    } else if (item.type == 0) {
                        // For images, content is an asset path. The decoded bitmap is scaled to
                        // 350 by 140 px without filtering.
                        Bitmap mbitmap = BitmapFactory.decodeStream(context.getAssets().open(item.content));
                        Bitmap imagebitmap;
                        if (mWidth == 32 ) {
                            imagebitmap = Bitmap.createScaledBitmap(mbitmap, 350, 140, false);
                        } else {
                            imagebitmap = Bitmap.createScaledBitmap(mbitmap, 384, 140, false);
                        }
                        printer.printImage(imagebitmap,
                                context.getApplicationContext(), (byte) 99);
                    }
                }
                printer.sendCommand((byte) 3);
                printer.sendCommand((byte) 8);
                // The footer is space-padded on both sides to fill the 32-character line.
                printer.printText("           Thank You!           ");
                printer.feedLine();
                printer.feedLine();
                printer.feedLine();
            }



        } catch (IOException e) {
            // Only an IOException whose message mentions "socket closed" shows a toast; any other
            // stops printing at the failing item with no message.
            if (e.getMessage() != null && e.getMessage().contains("socket closed")) {
                Toast.makeText(context, "Printer not connected", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
