/*
 * Implements CommChannel over a USB HID device. connect takes the first device that findDevices
 * returns for two fixed ids, then either requests permission or opens the device. It then waits on
 * a latch until the device listener reports the outcome. After a successful connect, a
 * UsbHidThread reader fills a byte queue that read, available and clearBuffer use, while write2
 * sends data in 64-byte packets. The device is held in a static field, so all instances share one
 * open device.
 */
package app.bluetooth2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbEndpoint;
import android.os.Handler;
import android.util.Log;

import app.pos.ByteUtils;
import usb.hid.HidMarker;
import usb.hid.UsbHidDevice;
import usb.hid.UsbHidThread;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class UsbHidChannel implements CommChannel{

    public boolean connected=false;
    /**
     * This field is static, so disconnect on any instance clears it for all of them. isConnected
     * needs both this field and connected.
     */
    public static UsbHidDevice usbDevice =null;
    public UsbHidThread reader;

    public Context context;

    @Override
    public void init(Context context){
        this.context=context;
    }
    @Override
    public boolean connect(String device) {
        if(isConnected()){
            return true;
        }

        usbDevice =null;

        try{
            UsbHidDevice[] devs= UsbHidDevice.findDevices(context, 5552, 42240);
            if(devs.length!=0){
                usbDevice =devs[0];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(usbDevice !=null){
            // onConnected counts this down once. connect blocks on it below, so connect returns
            // only after the listener has reported success or failure.
            final CountDownLatch done=new CountDownLatch(1);
            usbDevice.listener=new HidMarker() {
                @Override
                public void onDeviceDetached(UsbHidThread hidThread) {
                    super.onDeviceDetached(hidThread);
                    // Only the reader started by this channel triggers a disconnect. If
                    // onConnected has already counted down the latch, the await that follows
                    // returns at once.
                    if(hidThread==reader)
                    {
                        try {
                            disconnect();
                            done.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onConnected(boolean success) {
                    super.onConnected(success);
                    connected=success;
                    if(success){
                        // reader stays null when the open fails. available and clearBuffer check
                        // for that.
                        reader=UsbHidThread.awaitStart(usbDevice);
                    }
                    done.countDown();
                }


            };
            Log.d("UsbHidDevice", "open >>> 1");
            usbDevice.handler=new Handler(context.getMainLooper());
            Log.d("UsbHidDevice", "open >>> 2");
            if(!usbDevice.usbManager.hasPermission(usbDevice.device)){
                Log.d("UsbHidDevice", "open >>> 3");
                // ask the user for USB permission; the receiver opens the device once granted
                PendingIntent permissionIntent=PendingIntent.getBroadcast(context, 0,
                        new Intent("com.android.example.USB_PERMISSION"), 0);
                IntentFilter filter=new IntentFilter("com.android.example.USB_PERMISSION");
                context.registerReceiver(usbDevice.permissionReceiver, filter);
                usbDevice.usbManager.requestPermission(usbDevice.device, permissionIntent);
            }else{
                Log.d("UsbHidDevice", "open >>> 4");
                usbDevice.openDevice();
            }

            try {
                // Blocks the calling thread until onConnected runs, whether the device was opened
                // directly or after the permission broadcast.
                done.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return connected;
    }

    @Override
    public void disconnect() {
        try{
            // connected is cleared first, so isConnected reports false even if the steps below
            // throw. A NullPointerException from those steps is printed and swallowed.
            connected=false;
            if(reader !=null)
            {
                reader.stop();
                reader =null;
            }
            if(usbDevice !=null)
            {
                usbDevice.connection.close();
            }
            usbDevice =null;
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isConnected() {
        return (usbDevice !=null && connected);
    }

    /**
     * Copies up to length queued bytes into buffer, starting at index offset, and returns how many.
     * Never blocks. Returns 0 when no device is open or nothing is queued.
     */
    @Override
    public int read(byte[] buffer, int offset, int length) {
        int ret = 0;

        if (usbDevice != null) {
            // isEmpty is checked outside the lock and poll runs inside it. The loop stops after
            // length bytes or when the queue is empty. For example, with length 10 and 4 queued
            // bytes, it fills buffer[offset] to buffer[offset+3] and returns 4.
            while (ret < length &&!reader.receivedBytes.isEmpty()) {
                synchronized(reader.receivedBytes) {
                    buffer[ret+offset] = (byte) reader.receivedBytes.poll();
                    ret += 1;
                }
            }

        }
        return ret;
    }

    @Override
    public int write2(byte[] buff, int offset, int len){
        int ret=0;
        if(usbDevice !=null){
            ret = len;
            // Rounds up to whole 64-byte packets. For example, len 100 gives one full packet plus
            // one for the remaining 36 bytes, so 2 packets.
            int packetCount = len / 64;
            if (len % 64 != 0) {
                packetCount += 1;
            }
            byte [] packetBuff=new byte[64*packetCount];
            Arrays.fill(packetBuff,(byte)0);
            System.arraycopy(buff,0,packetBuff,0,len);

            {
                Log.d("CommUsbHid", "CommUsbHid packetSize:"+packetCount);

                int i=0;
                Log.d("CommUsbHid", "CommUsbHid index:"+offset);
                Log.d("CommUsbHid", "CommUsbHid len:"+len);
                // send in 64-byte HID packets
                while (i < packetCount) {
                    // Packet i covers buff from offset+64i up to, but not including,
                    // offset+64i+64. copyOfRange pads with zeros past the end of buff, so every
                    // packet is 64 bytes long.
                    byte[] packetData=Arrays.copyOfRange(buff, i*64+offset, (i+1)*64+offset);
                    Log.d("UsbHidDevice", "write size:64");
                    Log.d("UsbHidDevice", "write data:" + ByteUtils.bytesToHex(packetData));
                    UsbEndpoint outEndpoint=usbDevice.outEndpoint;
                    if(outEndpoint==null){
                        Log.d("UsbHidDevice", "mOutUsbEndpoint null");
                    }else{
                        // The bulk transfer uses a 1000 ms timeout and its result is ignored. ret
                        // stays at len, so the return value is the requested length, not the
                        // number of bytes actually sent.
                        usbDevice.connection.bulkTransfer(outEndpoint, packetData, 64, 1000);
                    }
                    i++;
                }
            }
        }

        return ret;
    }

    @Override
    public int available() {
        if(reader!=null && reader.receivedBytes!=null){
            return reader.receivedBytes.size();
        }
        return 0;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void clearBuffer(){
        if(reader!=null && reader.receivedBytes!=null){
            reader.receivedBytes.clear();
        }
    }
}
