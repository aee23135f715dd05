package app.bluetooth2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.ui.util.UiHelper;
import comm.message.MessageComm;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Wraps one GATT connection. A blocking operation calls beginWait, issues the GATT request, then
 * calls waitForResult. The matching GattCallback method completes the wait through setWaitResult.
 */
@SuppressLint("MissingPermission")
public class BluetoothDeviceHelper {

    public Context context;
    @SuppressLint("MissingPermission")
    public BluetoothDevice device = null;

    public GattCallback gattCallback = new GattCallback();
    public BluetoothGatt gatt=null;
    public boolean connected = false;


    /**
     * Filled by onCharacteristicChanged with every notified byte, in arrival order.
     */
    public ConcurrentLinkedQueue<Byte> receivedBytes;

    /**
     * Null while a wait is pending. Afterwards it holds a status or state from a callback, or one
     * of these: -1 cancelled, -2 disconnected while another operation waited, -3 timed out, 0 when
     * waited on the main thread.
     */
    public Object waitResult=null;
    /**
     * Name of the method that called beginWait. A callback result counts only if its tag contains
     * this name.
     */
    public String waitFuncName=null;
    /**
     * Zero-length array used only as a lock object.
     */
    public byte[] waitLock=new byte[0];



    public BluetoothDeviceHelper(Context context){
        device=null;

        this.context=context;
        new Handler(context.getMainLooper());

        receivedBytes = new ConcurrentLinkedQueue<Byte>();

        HandlerThread gattThread = new HandlerThread("BluetoothDeviceHelper");
        gattThread.start();
        new Handler(gattThread.getLooper());
    }

    public static void log(BluetoothDeviceHelper helper,String message){
        Log.v("BluetoothDeviceHelper",message);
    }

    /**
     * Matches by substring: the tag "connect|disconnect" completes a wait recorded as "connect" or
     * "disconnect". A non-matching result is logged and dropped, so it cannot end the wait of
     * another operation. A match overwrites any value already set.
     */
    public static void setWaitResult(BluetoothDeviceHelper helper,String tag,int result){
        synchronized (helper.waitLock){
            Log.v("BluetoothDeviceHelper",helper.waitFuncName+" setwaitret "+tag+" "+Integer.toString(result));
            if(helper.waitFuncName!=null && tag.indexOf(helper.waitFuncName)!=-1){
                helper.waitResult=result;
            }else{
                Log.v("BluetoothDeviceHelper","setwaitret2 error !!! newState="+result+" waitfuncname="+helper.waitFuncName+" flag="+tag);
            }
        }
    }

    /**
     * Polls every 100 ms, so the wait can overrun waitmsec by up to one sleep. Stops early on a
     * result or when MessageComm.cancelled is set. On the main thread it does not wait at all and
     * returns 0.
     */
    public final Object waitForResult(int waitmsec){
        boolean mainThread=(Thread.currentThread().getId() == context.getMainLooper().getThread().getId());
        if(mainThread){
            Log.v("BluetoothDeviceHelper",this.waitFuncName+" waitret not end (MainThread!!!)");
            waitResult=0;
        }else{

            long startTime=System.currentTimeMillis();
            while((System.currentTimeMillis()-startTime)<waitmsec){
                if(waitResult!=null){
                    break;
                }
                if(MessageComm.cancelled){
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A result that arrives during the final sleep is still seen here, because the loop
            // checks the time before checking the result.
            if(waitResult!=null){
                Log.v("BluetoothDeviceHelper",this.waitFuncName+" waitret end "+waitResult.toString());
            }else{
                if(MessageComm.cancelled){
                    Log.v("BluetoothDeviceHelper",this.waitFuncName+" waitret end  cancel");
                    synchronized (waitLock){
                        waitResult=-1;
                    }
                }else{
                    Log.v("BluetoothDeviceHelper",this.waitFuncName+" waitret end  timeout");
                    synchronized (waitLock){
                        waitResult=-3;
                    }
                }
            }
        }
        return waitResult;
    }

    /**
     * Waits 1000 ms.
     */
    public final Object waitForDefaultResult(){
        return waitForResult(1000);
    }

    public boolean isConnected(){
        Log.v("BluetoothDeviceHelper",UiHelper.appendToNewBuilder("isConnected ").append(connected).toString());
        return connected;
    }

    /**
     * beginWait records "disconnect" here, which the state-change tag "connect|disconnect"
     * matches. The gatt is closed and dropped whatever the wait returns, so the next getGatt()
     * starts a new connection.
     */
    public boolean disconnect(){
        if(connected){
                beginWait();
                getGatt().disconnect();
                Log.v("BluetoothDeviceHelper","disconnect "+getGatt().getDevice().getAddress());

                waitForDefaultResult();
                getGatt().close();
                gatt=null;
                connected=false;
        }
        return !isConnected();
    }

    // records the calling method's name so that only the matching callback completes the wait
    public void beginWait(){
        // Resetting to null keeps a previous operation's result from ending this wait.
        synchronized (waitLock){
            waitResult=null;
            Exception e=new Exception();
            StackTraceElement[] stack=e.getStackTrace();
            e=new Exception();
            // Index 1 is beginWait's caller, e.g. "disconnect". If that caller is named "waitret",
            // its own caller (stack[2]) is used instead. So beginWait must be called directly from
            // the method whose name appears in the callback tag.
            waitFuncName = e.getStackTrace()[1].getMethodName();
            if (waitFuncName.compareTo("waitret") == 0) {
                waitFuncName = stack[2].getMethodName();
            }
            Log.v("BluetoothDeviceHelper",this.waitFuncName+" waitret begin");
        }
    }

    /**
     * Lazily connects with autoConnect true and a fresh callback. Requires device to be set. Each
     * call after gatt is nulled opens a new connection.
     */
    public BluetoothGatt getGatt(){
        if(gatt==null){
            gattCallback = new GattCallback();
            gatt = device.connectGatt(context, true, gattCallback);
        }
        return gatt;
    }

    /**
     * Uppercase hex in brackets: {0x0A, 0xFF} gives "[0AFF]". An empty array gives "[]" and null
     * gives "null".
     */
    public String bytesToHex(byte[] bytes) {
        if(bytes==null){
            return "null";
        }else {
            int len = bytes.length;
            int offset = 0;
            StringBuffer sb = new StringBuffer();
            sb.append("[");

            for(int j = 0; j < (len + offset); ++j) {
                sb.append(String.format("%02X", bytes[j]));
            }
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Each callback logs its result and reports its status to setWaitResult under the name of the
     * BluetoothGatt call that triggers it.
     */
    public class GattCallback extends BluetoothGattCallback {

        /**
         * Callback indicating when GATT client has connected/disconnected to/from a remote
         * GATT server.
         *
         * @param gatt     GATT client
         * @param status   {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
         * @param newState Either {@link BluetoothProfile#STATE_CONNECTED} or
         *                 {@link BluetoothProfile#STATE_DISCONNECTED}
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            log(BluetoothDeviceHelper.this, "onConnectionStateChange status=" + status + " newState=" + newState);
            switch (newState) {
                //蓝牙未连接
                case BluetoothGatt.STATE_DISCONNECTED:
                    log(BluetoothDeviceHelper.this, "STATE_DISCONNECTED");
                    break;
                //蓝牙正在连接
                case BluetoothGatt.STATE_CONNECTING:
                    log(BluetoothDeviceHelper.this, "STATE_CONNECTING");
                    break;
                //蓝牙已连接
                case BluetoothGatt.STATE_CONNECTED:
                    log(BluetoothDeviceHelper.this, "STATE_CONNECTED");
                    break;
                //蓝牙正在断开连接
                case BluetoothGatt.STATE_DISCONNECTING:
                    log(BluetoothDeviceHelper.this, "STATE_DISCONNECTING");
                    break;
            }

            //disconnect
            if(newState==BluetoothGatt.STATE_DISCONNECTED){
                synchronized (waitLock){
                    waitResult=-2;
                }
            }

            setWaitResult(BluetoothDeviceHelper.this, "connect|disconnect", newState);
        }

        /**
         * Callback invoked when the list of remote services, characteristics and descriptors
         * for the remote device have been updated, ie new services have been discovered.
         *
         * @param gatt   GATT client invoked {@link BluetoothGatt#discoverServices}
         * @param status {@link BluetoothGatt#GATT_SUCCESS} if the remote device
         *               has been explored successfully.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            log(BluetoothDeviceHelper.this, "onServicesDiscovered status=" + status);
            setWaitResult(BluetoothDeviceHelper.this, "discoverServices", status);
        }

        /**
         * Callback reporting the result of a descriptor read operation.
         *
         * @param gatt       GATT client invoked {@link BluetoothGatt#readDescriptor}
         * @param descriptor Descriptor that was read from the associated remote device.
         * @param status     {@link BluetoothGatt#GATT_SUCCESS} if the read operation
         *                   was completed successfully.
         */
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            log(BluetoothDeviceHelper.this, "onDescriptorRead status=" + status+":");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log(BluetoothDeviceHelper.this, bytesToHex(descriptor.getValue()));
            }
            setWaitResult(BluetoothDeviceHelper.this, "readDescriptor",status);
        }

        /**
         * Callback indicating the result of a descriptor write operation.
         *
         * @param gatt       GATT client invoked {@link BluetoothGatt#writeDescriptor}
         * @param descriptor Descriptor that was writen to the associated remote device.
         * @param status     The result of the write operation
         *                   {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            log(BluetoothDeviceHelper.this, "onDescriptorWrite status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log(BluetoothDeviceHelper.this, bytesToHex(descriptor.getValue()));
            }
            setWaitResult(BluetoothDeviceHelper.this, "writeDescriptor", status);
        }

        /**
         * Callback indicating that a remote reliable write has been completed.
         *
         * @param gatt   GATT client invoked {@link BluetoothGatt#executeReliableWrite}
         * @param status {@link BluetoothGatt#GATT_SUCCESS} if the reliable write
         *               transaction was executed successfully
         */
        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            log(BluetoothDeviceHelper.this, "onReliableWriteCompleted status=" + status);
            setWaitResult(BluetoothDeviceHelper.this, "executeReliableWrite", status);
        }

        /**
         * Callback reporting the RSSI for a remote device connection.
         *
         * <p>This callback is invoked in response to the
         * {@link BluetoothGatt#readRemoteRssi} function.
         *
         * @param gatt   GATT client invoked {@link BluetoothGatt#readRemoteRssi}
         * @param rssi   The RSSI value for the remote device
         * @param status {@link BluetoothGatt#GATT_SUCCESS} if the RSSI was read successfully
         */
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            log(BluetoothDeviceHelper.this,"onReadRemoteRssi rssi=" + rssi + " status=" + status);

            setWaitResult(BluetoothDeviceHelper.this, "readRemoteRssi", status);
        }

        /**
         * Callback triggered as a result of a remote characteristic notification.
         *
         * @param gatt           GATT client the characteristic is associated with
         * @param characteristic Characteristic that has been updated as a result
         *                       of a remote notification event.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            log(BluetoothDeviceHelper.this,"onCharacteristicChanged:"+bytesToHex(characteristic.getValue()));

            byte[] values=characteristic.getValue();
            // The whole notification is queued under the queue lock, so code holding the same lock
            // sees all of its bytes or none.
            synchronized (receivedBytes){
                for(int i=0;i<values.length;i++){
                    receivedBytes.add(values[i]);
                }
            }

            log(BluetoothDeviceHelper.this,"onCharacteristicChanged: queueData size = "+receivedBytes.size());
        }

        /**
         * Callback reporting the result of a characteristic read operation.
         *
         * @param gatt           GATT client invoked {@link BluetoothGatt#readCharacteristic}
         * @param characteristic Characteristic that was read from the associated
         *                       remote device.
         * @param status         {@link BluetoothGatt#GATT_SUCCESS} if the read operation
         *                       was completed successfully.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            log(BluetoothDeviceHelper.this,"onCharacteristicRead status = " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log(BluetoothDeviceHelper.this,bytesToHex(characteristic.getValue()));
            }

            setWaitResult(BluetoothDeviceHelper.this, "readCharacteristic", status);

        }

        /**
         * Callback indicating the result of a characteristic write operation.
         *
         * <p>If this callback is invoked while a reliable write transaction is
         * in progress, the value of the characteristic represents the value
         * reported by the remote device. An application should compare this
         * value to the desired value to be written. If the values don't match,
         * the application must abort the reliable write transaction.
         *
         * @param gatt           GATT client invoked {@link BluetoothGatt#writeCharacteristic(BluetoothGattCharacteristic,byte[],int)}
         * @param characteristic Characteristic that was written to the associated
         *                       remote device.
         * @param status         The result of the write operation
         *                       {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            log(BluetoothDeviceHelper.this, "onCharacteristicWrite status=" + status);

            setWaitResult(BluetoothDeviceHelper.this, "writeCharacteristic", status);

        }

    }
}
