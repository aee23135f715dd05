/*
 * Hands received static QR data to the UI thread. There it is saved in the default shared
 * preferences under bharatQR_StaticData, or, when the data is null, the app is asked to generate a
 * QR code.
 */
package app.pos;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StaticDataThread extends Thread {
    public final PosApplication app;
    public final String data;

    public StaticDataThread(PosApplication app, String data) {
        this.app = app;
        this.data = data;
    }

    @Override
    public void run() {
        // Stores the static QR data on the UI thread, or falls back when none was received.
        this.app.uiThreadHandler.post(() -> {
            // When the data is null, the stored value is left as it was.
            if (data != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.appContext);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("bharatQR_StaticData", data);
                editor.commit();
            } else {
                app.generateQrCode();
            }

        });

    }
}
