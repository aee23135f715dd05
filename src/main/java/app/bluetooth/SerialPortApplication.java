package app.bluetooth;

import android.app.Application;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;

public class SerialPortApplication extends Application {
	public static SerialPort serialPort;

	/**
	 * By obtaining this function, you can directly obtain the serial port device object configured in the Application.
	 * @return SerialPort
	 */
	 
	 public static SerialPort openPort(String sDevice, int iBaudrate) throws IOException {

		 if(serialPort == null){
			 File device = new File(sDevice);
			 serialPort = new SerialPort(true, device.getAbsolutePath(), device, iBaudrate, 0);
		 }
		 return serialPort;
	 }

}
