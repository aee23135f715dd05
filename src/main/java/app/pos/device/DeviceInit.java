package app.pos.device;

import android.util.Log;

import app.pos.card.TagBytes;

/**
 * Made once when PosController loads: sets up the reader tag tables before the first command.
 */
public class DeviceInit {
    public DeviceInit() {
        Log.i("DeviceInit", "tag tables ready: " + (TagBytes.tag01 != null));
    }
}
