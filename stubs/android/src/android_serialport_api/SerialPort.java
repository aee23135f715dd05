// Stand-in for android_serialport_api.SerialPort, the closed native serial-port library of the
// card readers wired to /dev/tty*. It opens the device node as a plain file (no native termios
// set-up, no su), so reads and writes go to whatever the node or test file holds.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream mFileInputStream;
    private final FileOutputStream mFileOutputStream;
    public final File device;
    public final int baudrate;

    /** useSu and suPath are accepted and ignored; the node must already be readable and writable. */
    public SerialPort(boolean useSu, String suPath, File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("No read/write access to " + device.getAbsolutePath());
        }
        this.device = device;
        this.baudrate = baudrate;
        this.mFileInputStream = new FileInputStream(device);
        this.mFileOutputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
        } catch (IOException ignored) {
        }
        try {
            mFileOutputStream.close();
        } catch (IOException ignored) {
        }
    }
}
