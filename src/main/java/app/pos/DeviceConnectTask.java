/*
 * Checks whether the card reader is already connected and, if not, connects to it by the Bluetooth
 * device's address. When the reader is connected or the connection reports enabled options, the
 * task sends message 5001 to the terminal. Otherwise it reports a failed result to the terminal
 * with code MD33 and the current amount.
 */
package app.pos;

import android.bluetooth.BluetoothDevice;

import app.pos.card.PosController;
import app.pos.card.response.Options;
import app.ui.util.UiHelper;

public class DeviceConnectTask implements Runnable {

	public final PosApplication terminal;
	public final BluetoothDevice device;
	public DeviceConnectTask(PosApplication terminal, BluetoothDevice device) {
		this.terminal = terminal;
		this.device = device;
	}

	@Override
	public void run() {
		terminal.showCommand("Processing");
		if (!PosController.isConnected()) {
			Options options = PosController.connectPos(device.getAddress());
			Logger.logMessage(UiHelper.appendToNewBuilder("Status::::::::::").append(PosController.isConnected()).toString());
			// Success is decided by options.enabled; the isConnected value above is only logged.
			if (options.enabled) {
				Logger.logMessage(UiHelper.appendToNewBuilder("BT Status::::;").append(options.enabled).toString());
				terminal.sendMessage(5001);
			} else {
				terminal.sendResultObject("MP63 Device connect failed", Boolean.FALSE, "MD33", "Pos powered off.", "NA", terminal.amount, null);
				Logger.logMessage(UiHelper.appendToNewBuilder("BT Status::::;").append(options.enabled).toString());
			}
		} else {
			terminal.sendMessage(5001);
		}
	}
}
