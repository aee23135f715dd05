package app.ui.listeners2;

import android.os.Handler;
import android.os.Looper;

/**
 * Lets a screen ask to be told when a bank account was added: it sets handler to its own Handler
 * and pending to true; SubmitResponseCallback then sends message 0 once and clears pending.
 */
public final class SuccessNotifier {

    public static boolean pending = false;
    public static Handler handler = new Handler(Looper.getMainLooper());

    private SuccessNotifier() {
    }
}
