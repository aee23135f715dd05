package app.ui.listeners2;

import android.content.Context;

/**
 * What ErrorDisplayCallback needs from the screen that sent the request: a context to show the
 * error dialog in and the tag to log network errors under.
 */
public class ErrorDisplayHost {
    public final Context context;
    public final String tag;

    public ErrorDisplayHost(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }
}
