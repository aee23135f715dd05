/*
 * Finds paired Bluetooth printers and opens an RFCOMM socket to one of them, wrapping its output
 * stream in an EscPrinter. Callers list names, pass one to connect, write through getPrinter and
 * then close. connect sets the socket, stream, device and printer fields together, and close
 * clears them together. The optional listener hears each step.
 */
package app.printer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * Bluetooth link to a paired ESC/POS receipt printer over the serial port profile. Printers are
 * named by their Bluetooth name as shown in the paired list.
 */
public class PrinterConnection {
    public static final String TAG = "PrinterConnection";
    /**
     * The standard Serial Port Profile UUID that serial-over-Bluetooth printers advertise.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final PrinterDiscoveryListener listener;
    public BluetoothSocket socket;
    public OutputStream outputStream;
    public BluetoothDevice device;
    public EscPrinter printer;

    public PrinterConnection(PrinterDiscoveryListener listener) {
        this.listener = listener;
    }

    /** Names of the paired Bluetooth devices that are printers (or of unknown class). */
    @SuppressLint("MissingPermission")
    public ArrayList<String> getPairedPrinters() {
        ArrayList<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice d : bonded) {
                    if (isPrinter(d) && d.getName() != null) {
                        names.add(d.getName());
                    }
                }
            }
        }
        // The listener is told even when the list is empty, for example when Bluetooth is off or
        // there is no adapter.
        if (listener != null) {
            listener.onDiscoveryComplete(names);
        }
        return names;
    }

    public ArrayList<String> getPairedDevices() {
        return getPairedPrinters();
    }

    public ArrayList<String> discoverDevices() {
        return getPairedPrinters();
    }

    @SuppressLint("MissingPermission")
    private static boolean isPrinter(BluetoothDevice d) {
        // Devices that report no class are kept rather than dropped.
        if (d.getBluetoothClass() == null) {
            return true;
        }
        int major = d.getBluetoothClass().getMajorDeviceClass();
        // Only the major class is compared, so any imaging device, a camera or a scanner for
        // example, is listed too.
        return major == 0x0600 /* IMAGING */ || major == 0x1F00 /* UNCATEGORIZED */;
    }

    /** Opens the serial link to the paired printer of that name. */
    @SuppressLint("MissingPermission")
    public void connect(String printerName) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new IOException("Bluetooth is not available");
        }
        BluetoothDevice found = null;
        for (BluetoothDevice d : adapter.getBondedDevices()) {
            // Matching the address as well lets a caller pass either a listed name or an address.
            // When names repeat, the first bonded match wins.
            if (printerName.equals(d.getName()) || printerName.equals(d.getAddress())) {
                found = d;
                break;
            }
        }
        if (found == null) {
            throw new IOException("Service discovery failed: " + printerName + " is not paired");
        }
        // Discovery is cancelled first because a running scan slows or breaks an RFCOMM connect.
        adapter.cancelDiscovery();
        BluetoothSocket s = found.createRfcommSocketToServiceRecord(SPP_UUID);
        // Blocks until the link is up. If it throws, the fields keep their earlier values.
        s.connect();
        this.socket = s;
        this.device = found;
        this.outputStream = s.getOutputStream();
        this.printer = new EscPrinter(this.outputStream);
        Log.d(TAG, "connected to " + printerName);
        if (listener != null) {
            listener.onConnected(printerName);
        }
    }

    public EscPrinter getPrinter() {
        return printer;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    /** Address of the connected printer, or null when none is connected. */
    public String getConnectedDevice() {
        return device == null ? null : device.getAddress();
    }

    /**
     * Shows only that connect succeeded and close has not run since; a link dropped by the printer
     * still reads true.
     */
    public boolean isConnected() {
        return socket != null;
    }

    public void disconnect() throws IOException {
        close();
    }

    public void close() throws IOException {
        BluetoothSocket s = socket;
        // Fields are cleared before closing, so the object reads as disconnected even if s.close
        // throws.
        socket = null;
        outputStream = null;
        printer = null;
        device = null;
        if (s != null) {
            s.close();
            // onDisconnected is sent only when a socket was open and closed without error.
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }
}
