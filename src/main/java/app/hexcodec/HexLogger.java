package app.hexcodec;

import android.util.Log;

/** Debug log of the hex codec; a null message is logged as "null". */
public class HexLogger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
