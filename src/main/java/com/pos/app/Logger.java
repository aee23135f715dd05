package com.pos.app;

/**
 * Debug log of the terminal's card reader callbacks (the SDK log).
 */
public class Logger {
    public static void debug(String message) {
        app.pos.Logger.logDebug(message);
        android.util.Log.d("EmvPBOC", message);
    }
}
