/*
 * Runs on its own thread to open a Bluetooth RFCOMM socket to the reader, and publishes the
 * outcome through two static fields: the socket here and ConnectionState.state, which other
 * threads read.
 */
package app.bluetooth.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens the serial-port-profile socket to the reader. On success the socket is left in
 * {@link #socket} and the state becomes CONNECTED; on failure the state becomes CONNECTED_FAIL.
 */
public class ConnectThread extends Thread {
    /**
     * The well-known Serial Port Profile service UUID, so the socket reaches the reader's serial
     * service.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static and volatile so other threads see a socket set on this thread; each successful
     * connect replaces the previous one.
     */
    public static volatile BluetoothSocket socket;

    public final BluetoothDevice device;

    public ConnectThread(BluetoothDevice device) {
        this.device = device;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        BluetoothSocket s = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // A running discovery scan slows down or disrupts an RFCOMM connect, so it is
                // stopped first.
                adapter.cancelDiscovery();
            }
            s = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until the link is up or throws IOException.
            s.connect();
            // The socket is stored before the state turns CONNECTED, so any thread that sees
            // CONNECTED also finds the socket.
            socket = s;
            ConnectionState.state = ConnectionState.ConnectionStatus.CONNECTED;
        } catch (IOException | RuntimeException e) {
            Log.e("ConnectThread", "connect failed", e);
            // A half-opened socket is closed; the static socket field keeps its earlier value.
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            ConnectionState.state = ConnectionState.ConnectionStatus.CONNECTED_FAIL;
        }
    }
}
