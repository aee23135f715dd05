/*
 * Reads a USB HID device on a background thread and queues every received byte for other threads
 * to consume. awaitStart sets the device and the running flag before starting the loop. The loop
 * polls the IN endpoint in 64-byte bulk reads with a 1-second timeout and appends each byte it
 * gets to a concurrent queue. stop clears the flag and joins the thread, so it returns once the
 * current read finishes.
 */
package usb.hid;

import android.hardware.usb.UsbEndpoint;
import android.util.Log;

import app.bluetooth2.UsbHidChannel;
import app.pos.ByteUtils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 HID读取线程
 */
public class UsbHidThread {

	public static final String TAG="c.m.b.c";

	// 每获得一个USB包就保存在此,因为会有多个包
	public ConcurrentLinkedQueue<Byte> receivedBytes;

	/**
	 * Read by the loop on every pass; it must be true before the thread starts, or run exits at
	 * once.
	 */
	public volatile boolean running;//volatile，保证其他线程的修改可见

	/**
	 * Taken from the shared channel field when the object is built; awaitStart then overwrites it
	 * with its argument.
	 */
	public UsbHidDevice device=UsbHidChannel.usbDevice;

	public  ReaderThread readerThread;

	public  UsbHidThread(){
		Log.d(TAG,"UsbHidThread Init");
		this.receivedBytes=new ConcurrentLinkedQueue<>();
		this.readerThread=new ReaderThread();
	}

	//释放
	public void stop() {
		Log.d(TAG,"UsbHidThread stop start");
		// The loop sees this only between reads, so join can wait up to about the 1000 ms read
		// timeout.
		this.running=false;
		try {
			this.readerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d(TAG,"UsbHidThread stop end");
	}


	public class ReaderThread extends Thread {
		@Override
		public void run() {
			Log.d(TAG,"UsbHidThread run1");
			// Drops bytes left over from an earlier run, so the queue holds only data read by this
			// thread.
			receivedBytes.clear();
			while(running){
				if(device != null){
					try {
						byte[]  respData= null;
						try {
							UsbEndpoint endpoint = device.inEndpoint;
							if( endpoint != null) {
								// 每次读取64字节, 超时1000ms
								byte[] buffer = new byte[64] ;
								// bulkTransfer returns the byte count, or a negative value on
								// failure or timeout; only a positive count is kept. For example,
								// a count of 20 copies buffer[0..19].
								int count = device.connection.bulkTransfer( endpoint, buffer, buffer.length, 1000) ;
								if (count > 0)
									respData = Arrays.copyOf(buffer, count) ;
							}
						}
						catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						if(respData!=null){
							Log.d(TAG,"hid recv:"+ ByteUtils.bytesToString(respData));
							for (int i = 0; i < respData.length; i++) {
								receivedBytes.add(respData[i]);
							}
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Makes a reader for the device (it reads UsbHidChannel.usbDevice, which the caller has just
	 * set to device) and starts its read loop.
	 */
	public static UsbHidThread awaitStart(UsbHidDevice device) {
		UsbHidThread thread = new UsbHidThread();
		thread.device = device;
		// The flag is set before start so the new thread's first check of running sees true.
		thread.running = true;
		thread.readerThread.start();
		return thread;
	}

}
