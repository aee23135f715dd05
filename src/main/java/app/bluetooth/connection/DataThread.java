package app.bluetooth.connection;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the reader's bytes from the connected socket while {@link #running} and hands each chunk
 * to the listener; {@link #outStream} is where commands are written. A read failure ends the
 * thread and reports DISCONNECTED.
 */
public class DataThread extends Thread {
    /** Told about received bytes and link state changes. */
    public interface DataListener {
        default void onData(byte[] data, int length) {
            onDataReceived(data, length);
        }

        default void onDataReceived(byte[] data, int length) {
        }

        default void onStateChanged(ConnectionState.ConnectionStatus state) {
        }
    }

    public final BluetoothSocket socket;
    public final DataListener listener;
    public InputStream inStream;
    public OutputStream outStream;
    /** The same stream as outStream. */
    public OutputStream out;
    public volatile boolean running;

    public DataThread(BluetoothSocket socket, DataListener listener) {
        this.socket = socket;
        this.listener = listener;
        try {
            this.inStream = socket.getInputStream();
            this.outStream = socket.getOutputStream();
            this.out = this.outStream;
        } catch (IOException e) {
            Log.e("DataThread", "streams", e);
        }
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        while (running && inStream != null) {
            try {
                int n = inStream.read(buffer);
                if (n < 0) {
                    break;
                }
                if (n > 0 && listener != null) {
                    byte[] chunk = new byte[n];
                    System.arraycopy(buffer, 0, chunk, 0, n);
                    listener.onData(chunk, n);
                }
            } catch (IOException e) {
                break;
            }
        }
        if (running) {
            running = false;
            ConnectionState.state = ConnectionState.ConnectionStatus.DISCONNECTED;
            if (listener != null) {
                listener.onStateChanged(ConnectionState.ConnectionStatus.DISCONNECTED);
            }
        }
    }

    public void cancel() {
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            Log.e("DataThread", "close", e);
        }
    }

    public void close() {
        cancel();
    }
}
