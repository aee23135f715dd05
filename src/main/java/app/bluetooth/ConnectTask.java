/*
 * Holds a session and a Bluetooth device and, when run, checks the session's current listener; run
 * never reads the device.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

import app.pos.CardTransactionHandler;

public class ConnectTask implements Runnable {
    public final CallbackHost session;
    public final BluetoothDevice device;

    public ConnectTask(CallbackHost session, BluetoothDevice device) {
        this.session = session;
        this.device = device;
    }

    @Override
    public void run() {
        CallbackHost.Listener listener = session.gameCallback;
        // A null listener is skipped, while a non-null one must be a CardTransactionHandler or the
        // cast throws ClassCastException.
        if (listener != null) {
            Objects.requireNonNull((CardTransactionHandler) listener);
        }
    }
}
