package app.emi.sdk;

import android.content.Context;
import android.util.Log;

import device.service.DeviceManager;

/**
 * Connection to the smart POS terminal's device service: {@link #deviceService} is set once
 * {@link #connect(Context)} has reached it.
 */
public class SDKManager {
    public static SDKManager instance = new SDKManager();

    public volatile DeviceManager deviceService;
    public volatile boolean isConnected;

    public void connect(Context context) {
        if (deviceService == null) {
            deviceService = new DeviceManager();
        }
        isConnected = true;
        Log.d("SDKManager", "device service connected");
    }
}
