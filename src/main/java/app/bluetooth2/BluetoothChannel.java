/*
 * Carries raw bytes to and from one remote Bluetooth device behind the CommChannel calls. connect
 * turns the "mac" entry of a parameter string into an address, taken from bonded devices or from a
 * discovery whose results DeviceReceiver collects. It then opens a socket through
 * BluetoothSocketFactory and starts a ReadThread that queues incoming bytes; read and available
 * drain that queue, and write2 writes straight to the socket. The shared connected flag keeps the
 * reader looping, while disconnected is set on stream end, read error or link drop and feeds
 * isConnected. init registers the receiver that a name lookup relies on, and destroy removes it.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import app.pos.card.ParamParser;
import app.pos.card.PosController;
import app.pos.ByteUtils;
import app.sdk.core.SearchState;
import app.ui.util.UiHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BluetoothChannel implements CommChannel {

    /**
     * Target of the latest connect attempt; connect resets it to null at its start, and
     * DeviceReceiver compares broadcast addresses against it to pick out events that concern this
     * link.
     */
    public BluetoothDevice device = null;
    /**
     * Open only between a successful connect and the next disconnect; write2 and isConnected
     * depend on it.
     */
    public BluetoothSocket socket = null;
    /**
     * Wall-clock millis of the last failed socket open or the last teardown of an open socket;
     * connect waits when this is under 2 s old.
     */
    public long lastFailTime = 0;
    /**
     * Name-to-address pairs seen during discovery, filled by DeviceReceiver on the main thread and
     * cleared before each name lookup; a later broadcast for the same name overwrites the earlier
     * address.
     */
    public HashMap<String, String> deviceAddresses = new HashMap<>();
    /**
     * Reader for the current socket; null before the first successful connect and after
     * disconnect.
     */
    public ReadThread readThread = null;
    /**
     * Starts true and connect clears it; it turns true again when the reader hits end of stream or
     * an IOException, or when an ACL disconnect arrives for the target device.
     */
    public boolean disconnected = true;
    /**
     * Loop condition shared by every ReadThread: connect sets it just before starting a reader,
     * and ReadThread.stop clears it.
     */
    public boolean connected;
    /**
     * Set by init; supplies the main looper and the receiver registration.
     */
    public Context context;
    /**
     * Receiver registered by init, or null when none is registered.
     */
    public DeviceReceiver receiver;

    /**
     * Writes synchronously on the caller's thread and needs the socket from a successful connect;
     * returns len on success and 0 when the stream throws, so a failed write and a zero-length
     * write look alike.
     */
    @Override
    public int write2(byte[] data, int offset, int len) {
        int ret = 0;
        Log.w("CommBlue", "send data len=" + len);
        try
        {
            socket.getOutputStream().write(data, offset, len);
            ret = len;
        }
        catch (IOException e)
        {
            Log.w("CommBlue", e.getMessage());
        }
        return ret;
    }

    /**
     * Unregisters the receiver on the main thread, the same thread init registers it on; it leaves
     * any open socket alone, so disconnect is a separate call.
     */
    @Override
    public void destroy() {
        if (context != null) {
            try {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        unregisterDeviceReceiver();
                    }
                });
            } catch (Exception e) {
                Log.w("CommBlue", UiHelper.appendToNewBuilder("destory: ").append(e.getMessage()).toString());
            }
        }
    }

    /**
     * True only with an open socket and no disconnect reported by the reader or the receiver; e.g.
     * after the remote end closes, the reader's end-of-stream sets disconnected and this returns
     * false even though socket is still set.
     */
    @Override
    public boolean isConnected() {
        if (this.socket != null && !disconnected)
            return true;
        else
            return false;
    }

    /**
     * Registration is posted to the main looper, so it completes after init returns; removing any
     * earlier receiver first keeps a repeated init from leaving two receivers registered.
     */
    @Override
    public void init(Context context) {
        Log.w("CommBlue", "init CommBluetooth ");
        this.context = context;

        try {
            Log.w("CommBlue", "init CommBluetooth" + this.context.toString());

            new Handler(this.context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    unregisterDeviceReceiver();

                    try {
                        Log.w("CommBlue", "registerReceiver: ");

                        receiver = new DeviceReceiver();

                        // Only link drops and discovery results are listened for; these feed
                        // disconnected and deviceAddresses.
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                        filter.addAction(BluetoothDevice.ACTION_FOUND);
                        BluetoothChannel.this.context.registerReceiver(receiver, filter);

                    } catch (Exception e) {
                        Log.w("CommBlue", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.w("CommBlue", UiHelper.appendToNewBuilder("init: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Drops received but unread bytes; before any connect there is no reader and nothing happens.
     */
    @Override
    public void clearBuffer() {
        try {
            if (this.readThread != null) {
                this.readThread.buffer.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any current link: waits out a recent failure, tears down the old socket, resolves
     * the address, opens a new socket and starts a reader; returns false when the address or the
     * socket cannot be obtained.
     */
    @Override
    public boolean connect(String devIdString) {
        Log.d("CommBlue", "connect:"+devIdString);
        long curTime = System.currentTimeMillis();
        long diff = curTime - lastFailTime;
        // A retry within 2000 ms of the last failure or disconnect sleeps a full 2000 ms, not the
        // remainder; e.g. failing at t and retrying at t+500 starts the attempt at about t+2500.
        // The check diff > 0 skips the wait when the clock did not advance or went back.
        if (diff < 2000 && diff > 0) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Runs after the throttle check, so the lastFailTime it stamps only delays the next call,
        // not this one.
        disconnect();

        BluetoothAdapter adapter=BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()){
            adapter.enable();
        }
        // A running discovery slows down connecting, so it is stopped first.
        adapter.cancelDiscovery();
        Map<String, String> map= ParamParser.parse(devIdString);
        device=null;
        String mac=null;
        // Any exception while resolving or building the device, such as an address that
        // getRemoteDevice rejects, ends the attempt with false; these failures do not stamp
        // lastFailTime.
        try{
            mac=resolveMacAddress(map.get("mac").toString());
            if(mac==null)
                return false;
            device=adapter.getRemoteDevice(mac);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        adapter.cancelDiscovery();
        // An exception from opening the socket is handled like a null socket: the call returns
        // false and lastFailTime is stamped.
        try {
            Log.d("CommBlue", "connectBluetoothDevice");
            socket = BluetoothSocketFactory.connectDevice(device);
        } catch (Exception e) {
            Log.d("CommBlue", "connectBluetoothDevice exception");
            e.printStackTrace();
            socket = null;
        }

        boolean result=false;
        if (socket != null){
            Log.d("CommBlue", "socket !=null");
            disconnected = false;
            // The previous reader is normally already gone after the disconnect above; stopping
            // one here clears connected, which is why connected is set to true only afterwards.
            if (this.readThread != null) {
                this.readThread.stop();
                this.readThread = null;
            }
            this.readThread = new ReadThread(socket);

            result=true;
            // Must be true before the thread starts, or the reader's loop would exit at once.
            connected=true;
            this.readThread.thread.start();
            Log.d("CommBlue", "ConnectedThread true");
        }else {
            result=false;
            // Stamped so that a quick retry waits 2 s.
            lastFailTime = System.currentTimeMillis();
        }

        return result;
    }

    /**
     * Non-blocking: copies up to len bytes already queued by the reader and returns how many, 0
     * when the queue is empty; e.g. with 3 bytes queued and len 10 it fills buf[offset] to
     * buf[offset+2] and returns 3. It needs a reader, which exists only between a successful
     * connect and disconnect.
     */
    @Override
    public int read(byte[] buf, int offset, int len) {
        // Local copy, so a disconnect that nulls the field mid-loop does not change the queue
        // being drained.
        ReadThread reader = this.readThread;
        int i = 0;

        while ((i < len) && (!reader.buffer.isEmpty()))
            buf[offset + i++] = reader.buffer.poll().byteValue();

        return i;
    }

    /**
     * Count of queued unread bytes; ConcurrentLinkedQueue.size walks the whole queue, so its cost
     * grows with the backlog.
     */
    @Override
    public int available() {
        return this.readThread.buffer.size();
    }

    /**
     * Closes the streams and the socket before stopping the reader: closing the socket makes the
     * reader's blocked read throw, which ends its loop and lets stop return early instead of
     * waiting up to 10 s. Without a socket it does nothing, not even stamping lastFailTime.
     */
    @Override
    public void disconnect() {
        if (this.socket != null) {
            try {
                InputStream tmpIn = this.socket.getInputStream();
                OutputStream tmpOut = this.socket.getOutputStream();

                if (tmpIn != null) {
                    tmpIn.close();
                    Log.w("CommBlue", "[disconnectSocket] Close the input stream");
                }

                if (tmpOut != null) {
                    tmpOut.close();
                    Log.w("CommBlue", "[disconnectSocket] Close the output stream");
                }

                if (this.socket != null) {
                    this.socket.close();
                    Log.w("CommBlue", "[disconnectSocket] Close bluetooth socket " + this.socket.toString() + " ; device name is " + socket.getRemoteDevice().getName());

                }
                this.socket = null;

                if (this.readThread != null) {
                    this.readThread.stop();
                    this.readThread = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            lastFailTime = System.currentTimeMillis();
        }
    }

    /**
     * Pulls bytes off the socket on its own thread and queues them for read and available;
     * construction does not start it, and connect starts thread.
     */
    public class ReadThread implements Runnable {
        public Thread thread = null;
        public InputStream mmInStream = null;
        /**
         * Hand-off queue between this reader thread and callers of read, available and
         * clearBuffer; ConcurrentLinkedQueue lets both sides use it without locks.
         */
        public ConcurrentLinkedQueue<Byte> buffer = new ConcurrentLinkedQueue<>();
        /**
         * 0 while run is looping and 1 once it has left the loop; stop polls it.
         */
        public int state = 0;

        public ReadThread(BluetoothSocket socket) {
            this.thread = new Thread(this, socket.getRemoteDevice().toString());
            InputStream tmpIn = null;

            try {
                tmpIn = socket.getInputStream();
                Log.i("CommBlue", "[ConnectedThread] Constructure: Set up bluetooth socket i/o stream");
            } catch (IOException e) {
                Log.e("CommBlue", "[ConnectedThread] temp sockets not created", e);
            }

            this.mmInStream = tmpIn;
        }

        /**
         * Clears the shared connected flag and waits up to 100 polls of 100 ms, about 10 s, for
         * run to finish. It cannot interrupt a blocked read, so the wait ends early only when the
         * socket is closed or when data or an error arrives.
         */
        public void stop() {
            connected=false;
            for (int i=100;state != 1 && i>0;i--){
                ByteUtils.sleep(100);
                Log.w("CommBlue", "ConnectedThread stop wait status " + state);
            }
        }

        @Override
        public void run() {
            Log.d("CommBlue", "BEGIN ConnectedThread" + this);
            // Chunk array for one read; it shadows the queue field, which is reached as
            // this.buffer.
            byte[] buffer = new byte[4096];

            this.state = 0;

            // Emptying the queue at start keeps bytes from an earlier link from being returned on
            // this one.
            this.buffer.clear();
            while (connected) {
                try {
                    Log.i("CommBlue", "read start");
                    Log.i("CommBlue", "mmInStream.read queueData.size(): " + this.buffer.size());

                    // Blocks until at least one byte arrives, the stream ends or the socket is
                    // closed.
                    int nRead = this.mmInStream.read(buffer, 0, buffer.length);

                    Log.i("CommBlue", "[ConnectedThread] mmInStream.read: " + nRead);

                    // -1 means the remote side closed the stream; the loop stops and isConnected
                    // turns false.
                    if (nRead < 0) {
                        Log.w("CommBlue", "[ConnectedThread] end of stream");
                        disconnected = true;
                        break;
                    }

                    // Each byte is boxed and queued separately; a zero-byte read queues nothing
                    // and loops again.
                    if (nRead > 0) {
                        for (int i = 0; i < nRead; i++) {
                            this.buffer.add(buffer[i]);
                        }
                        Log.i("CommBlue", "[ConnectedThread] queueData.add bytes: " + nRead);
                    }
                    Log.i("CommBlue", "[ConnectedThread] read bytes: " + nRead);
                } catch (IOException e) {
                    Log.w("CommBlue", "[ConnectedThread] connection lost", e);
                    Log.w("CommBlue", "[ConnectedThread] disconnect the socket");

                    disconnected = true;
                    break;
                }
            }

            // Reached on every loop exit, including after connected is cleared; this is what stop
            // waits for.
            this.state = 1;
        }
    }

    /**
     * Turns a MAC or a device name into a MAC, or null when the name is not found. It can block
     * for about 10 s, so it must not run on the main thread: the DeviceReceiver that fills
     * deviceAddresses runs there and could not deliver results during the wait.
     */
    public String resolveMacAddress(String devNumber) {
        boolean ok = false;
        // Only the length of 17 and the colons at indices 2, 5, 8 and 11 are checked; e.g.
        // "00:11:22:33:44:55" is returned unchanged.
        if (devNumber.length() == 17 && devNumber.charAt(2) == ':'
                && devNumber.charAt(5) == ':' && devNumber.charAt(8) == ':'
                && devNumber.charAt(11) == ':') {
            // devnumber is alreay mac address ,do nothing
            ok = true;
        }
        if (!ok) {
            Log.d("CommBlue", "bluenametoblueMac");
            // convert device name to mac
            String mac = null;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (!adapter.isEnabled()) {
                adapter.enable();
            }

            //first search paired devices
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            Iterator<BluetoothDevice> iterator = devices.iterator();
            // Bonded devices are matched by exact, case-sensitive name; the first match wins and
            // needs no discovery.
            while (iterator.hasNext()) {
                BluetoothDevice device = iterator.next();
                if (devNumber.equals(device.getName())) {
                    mac = device.getAddress();
                    break;
                }
            }

            if (mac != null) {
                devNumber = mac;
                return devNumber;
            }

            // Entries from an earlier lookup are dropped so that only this discovery's results
            // count.
            adapter.startDiscovery();
            deviceAddresses.clear();
            // search another 10 seconds,
            int times = 100;
            // Polls the map every 100 ms for up to 100 rounds, about 10 s; setting
            // SearchState.cancelled ends the wait early with null.
            while (times > 0 && !SearchState.cancelled) {
                try {
                    // A hit stops discovery and returns at once.
                    if (deviceAddresses.containsKey(devNumber)) {
                        adapter.cancelDiscovery();
                        mac = deviceAddresses.get(devNumber);
                        if (mac == null) {
                            Log.w("CommBlue", "bluename not found " + devNumber);
                        }
                        return mac;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                times--;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Reaching here means the name never appeared, so mac is still null and null is
            // returned.
            adapter.cancelDiscovery();
            Log.v("CommBlue", "blueName to blueMac " + devNumber);
            if (mac != null)
                devNumber = mac;
            else {
                Log.w("CommBlue", "bluename not found " + devNumber);
                devNumber = null;
            }
        }

        return devNumber;

    }

    /**
     * Runs on the main thread; it records every discovered device and reports found and dropped
     * events only for the target device, which it recognises by address. Any exception is
     * swallowed, so a broadcast never propagates an error.
     */
    public class DeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    Log.v("CommBlue", "### BT BluetoothDevice.ACTION_FOUND ##");

                    // Get the BluetoothDevice object from the Intent
                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {

                        Log.v("CommBlue", "Name : " + device.getName() + " Address: "
                                + device.getAddress());
                        // Keyed by name, so devices sharing a name keep only the last address; a
                        // device with no name is stored under a null key.
                        deviceAddresses.put(device.getName(), device.getAddress());

                        // With no target device, the empty string matches no real address, so no
                        // listener call is made.
                        String devAddress = "";
                        if (BluetoothChannel.this.device != null) {
                            devAddress = BluetoothChannel.this.device.getAddress();
                        }

                        if (device.getAddress().equals(devAddress)) {
                            // the current device showed up again in discovery
                            PosController.deviceListener.onDeviceFound(device
                                    .getAddress());
                        }

                        Locale locale = PosController.locale;

                    }
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent
                        .getAction())) {
                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String devAddress = "";
                    if (BluetoothChannel.this.device != null) {
                        devAddress = BluetoothChannel.this.device.getAddress();
                    }
                    // Only a drop of the target device marks the link down; drops of other devices
                    // are ignored.
                    if (device.getAddress().equals(devAddress)) {
                        disconnected = true;
                        PosController.deviceListener.onDeviceDisconnected(device
                                .getAddress());
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Always clears receiver, even when unregistering throws, as for a receiver the system no
     * longer holds; init and destroy call it on the main thread.
     */
    public void unregisterDeviceReceiver() {

        Log.w("CommBlue", "unregisterReceiver: ");

        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.w("CommBlue", e.getMessage());
            }
        }
        receiver = null;
    }
}
