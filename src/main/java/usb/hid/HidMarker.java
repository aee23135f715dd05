package usb.hid;

/**
 * Listener of a UsbHidDevice: told when the device opened (or failed to) and when a reader
 * thread's device was detached. Both methods do nothing unless overridden.
 */
public class HidMarker {
    public void onConnected(boolean success) {
    }

    public void onDeviceDetached(UsbHidThread reader) {
    }
}
