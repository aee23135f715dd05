/*
 * Lists attached USB devices from two fixed vendor IDs and names each one by the string read from
 * its descriptor index 2. It also fills the static map from those names to devices. While listing,
 * a receiver is registered only to log permission answers. Permission is requested for devices
 * that lack it, but each device is opened at once without waiting. Devices that cannot be opened,
 * or whose read returns two bytes or fewer, are left out of both results.
 */
package app.pos;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

public class UsbDeviceFinder {
	
	/**
	 * All three statics are replaced on every listDevices call, so they reflect only the latest
	 * scan.
	 */
	public static UsbManager usbManager;
	public static HashMap<String, UsbDevice> devicesByName;
	public static PendingIntent permissionIntent;
	
	public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.example.USB_PERMISSION".equals(action)) {
				synchronized (this) {
					UsbDevice device = (UsbDevice) intent.getParcelableExtra("device");
					// "device" and "permission" are the values of UsbManager.EXTRA_DEVICE and
					// EXTRA_PERMISSION_GRANTED.
					if (intent.getBooleanExtra("permission", false)) {
						if (device != null)
							Logger.logMessage("usbpermission granted for device "+ device);
					} else {
						Logger.logMessage("usbpermission denied for device "+ device);
					}
				}
			}
		}
	};
	
	public ArrayList<String> listDevices(Context context) {
		usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		devicesByName = new HashMap<String, UsbDevice>();
		ArrayList<String> deviceNames = new ArrayList<String>();
		permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
		IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
		context.registerReceiver(permissionReceiver, filter);
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
		for (UsbDevice device : deviceList.values()) {
			if (device.getVendorId() == 0xB95 || device.getVendorId() == 0x3eb) {
				// request permission for the device if we don't have it yet
				if (!usbManager.hasPermission(device)) {
					// The answer arrives later as a broadcast; the code below goes on without it.
					usbManager.requestPermission(device, permissionIntent);
				}
				UsbDeviceConnection connection = usbManager.openDevice(device);
				byte[] rawBuf = new byte[255];
				if (connection != null) {
					// control transfer to read string descriptor 2 (language 0x409)
					int rawLen = connection.controlTransfer(0x80, 6, (3 << 8)| 2, 0x409, rawBuf, 255, 60);
					Logger.logMessage("rawBuf.length -------------"+rawBuf.length);
					// skip the 2-byte descriptor header
					if (rawLen > 2) {
						// rawLen is reduced by 2 here and then used as the copy length; for
						// example, 18 bytes read leave 16 bytes, decoded as 8 UTF-16LE characters.
						byte[] desc = new byte[rawLen-= 2];
						System.arraycopy(rawBuf, 2, desc, 0, rawLen);
						String name = new String(desc, Charset.forName("UTF-16LE"));
						deviceNames.add(name);
						// Two devices with the same name both appear in the list, but the map
						// keeps only the later one.
						devicesByName.put(name, device);
					}
					connection.close();
				}
			}
		}

		// The receiver is unregistered before returning, so permission answers that come after the
		// scan are not logged.
		context.unregisterReceiver(permissionReceiver);
		return deviceNames;
	}

}
