/*
 * Finds HID card readers by vendor and product id and opens them. findDevices wraps each matching
 * attached UsbDevice. permissionReceiver handles the answer to a USB permission request: it
 * unregisters itself, then either calls openDevice or reports failure. openDevice picks an
 * interface and its endpoints, opens the connection and claims the interface. Every outcome ends
 * up in notifyConnected for the listener set on the object.
 */
package usb.hid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A USB HID card reader found by vendor and product id: its interface, its interrupt/bulk
 * endpoints and, once opened, the connection to it.
 */
public class UsbHidDevice {
    public static final String TAG = "UsbHidDevice";
    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    public final UsbManager usbManager;
    public final UsbDevice device;
    public UsbInterface usbInterface;
    public UsbDeviceConnection connection;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public HidMarker listener;
    public Handler handler;

    /** Opens the device once the user grants the permission asked for; a refusal reports failure. */
    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other broadcasts are ignored, and the receiver stays registered for them.
            if (!ACTION_USB_PERMISSION.equals(intent.getAction())) {
                return;
            }
            // The receiver unregisters itself on the first answer; if it is already unregistered,
            // the IllegalArgumentException is swallowed.
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
            }
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                openDevice();
            } else {
                notifyConnected(false);
            }
        }
    };

    public UsbHidDevice(UsbManager usbManager, UsbDevice device) {
        this.usbManager = usbManager;
        this.device = device;
    }

    /** The attached devices with the vendor and product id; empty when there is none. */
    public static UsbHidDevice[] findDevices(Context context, int vendorId, int productId) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbHidDevice> found = new ArrayList<>();
        // A missing USB service or device list gives an empty array rather than an error.
        if (manager != null && manager.getDeviceList() != null) {
            for (UsbDevice usbDevice : manager.getDeviceList().values()) {
                if (usbDevice.getVendorId() == vendorId && usbDevice.getProductId() == productId) {
                    found.add(new UsbHidDevice(manager, usbDevice));
                }
            }
        }
        return found.toArray(new UsbHidDevice[0]);
    }

    /** Claims the HID interface and finds its endpoints, then tells the listener the outcome. */
    public void openDevice() {
        boolean ok = false;
        try {
            // The loop stops once usbInterface is set. It takes the first HID-class interface, or
            // the only interface when there is just one. An interface picked by an earlier call is
            // kept.
            for (int i = 0; i < device.getInterfaceCount() && usbInterface == null; i++) {
                UsbInterface intf = device.getInterface(i);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_HID || device.getInterfaceCount() == 1) {
                    usbInterface = intf;
                }
            }
            if (usbInterface != null) {
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(i);
                    // A later endpoint with the same direction replaces an earlier one, so the
                    // last IN and last OUT endpoints win. outEndpoint stays null if there is no
                    // OUT endpoint.
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        inEndpoint = ep;
                    } else {
                        outEndpoint = ep;
                    }
                }
                connection = usbManager.openDevice(device);
                // Success needs both an open connection and a forced claim, which detaches any
                // kernel driver from the interface.
                ok = connection != null && connection.claimInterface(usbInterface, true);
            }
        } catch (Exception e) {
            Log.e(TAG, "openDevice", e);
            ok = false;
        }
        // Each call to openDevice reports exactly once, including when no interface matched.
        notifyConnected(ok);
    }

    private void notifyConnected(final boolean ok) {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onConnected(ok);
        }
    }
}
