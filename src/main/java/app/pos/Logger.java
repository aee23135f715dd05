/*
 * Appends log messages to a per-day text file on external storage. logMessage, logException and
 * log all funnel into writeLogFile, while logInfo and logDebug discard their input. Writing
 * happens only below Android Q and only while external storage is mounted; otherwise, and on any
 * IOException, the message is dropped without notice.
 */
package app.pos;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    public static final int LEVEL = 0;

    public static void logInfo(String mssg) {
    }

    public static void logDebug(String mssg) {
    }

    public static void logMessage(String mssg) {
        writeLogFile("--------: " + mssg);
    }

    public static void logException(Exception e) {
        writeLogFile("--------EXCEPTION : " + e);
    }

    public static void writeLogFile(String mssg) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            if (isSDPresent) {
                Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                String path = Environment.getExternalStorageDirectory().toString() + "/AcmePayJar/";

                File file = new File(path);
                // The result of mkdirs is ignored; it returns false when the folder already
                // exists, and the write below then proceeds as usual.
                file.mkdirs();

                // The dd-MM-yyyy date in the name gives one file per calendar day, so entries from
                // the same day land in the same file.
                file = new File(path, "AcmePayTraceLog_" + formatter.format(date) + ".txt");
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Append mode keeps earlier entries; each entry is a newline, the Date's
                    // toString, another newline, then the message.
                    PrintWriter pw = new PrintWriter(new FileWriter(file, true));
                    pw.append("\n" + date + "\n" + mssg);
                    pw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** The log level the SDK code reads; LEVEL unless changed. */
    public static int level = LEVEL;

    public static void log(String mssg) {
        logMessage(mssg);
    }
}
