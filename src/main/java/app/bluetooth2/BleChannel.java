/*
 * Implements the channel over Bluetooth Low Energy GATT through a BluetoothDeviceHelper, whose
 * beginWait and waitForResult calls bracket each GATT request. connect opens a link to a device
 * address and retries service discovery. It then takes the first known service in serviceUuids and
 * the tx/rx characteristics at the same index, and enables notification or indication on tx. read
 * and available drain the helper's receivedBytes queue, and write2 writes to rx in 17-byte chunks,
 * waiting for each result. init must run first, since it creates the helper that every other
 * method uses.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import app.pos.ByteUtils;

import java.util.List;
import java.util.UUID;

/**
 * ble 通讯
 */
public class BleChannel implements CommChannel {

    public Context context;
    public BluetoothDeviceHelper helper;
    /**
     * serviceUuids, txUuids and rxUuids are parallel arrays. The index of the first service found
     * selects the tx and rx strings at that same index, so the three arrays must keep equal length
     * and order.
     */
    public UUID[] serviceUuids = new UUID[]
            {
                    toUuid("FFF0"),
                    toUuid("49535343-FE7D-4AE5-8FA9-9FAFD205E455"),
                    toUuid("18F0"),
                    toUuid("FF00"),
                    toUuid("0000FFF0-0000-1000-8000-00805F9B34FB")
            };
    public String txUuids[] = new String[]
            {
                    "FFF1",
                    "49535343-1E4D-4BD9-BA61-23C647249616",
                    "2AF0",
                    "FF01",
                    "0000FFF4-0000-1000-8000-00805F9B34FB"
            };
    public String rxUuids[] = new String[]
            {
                    "FFF2",
                    "49535343-8841-43F4-A8D4-ECBE34729BB3",
                    "2AF1",
                    "FF02",
                    "0000FFF1-0000-1000-8000-00805F9B34FB"
            };

    public BluetoothGattCharacteristic txCharacteristic;
    public BluetoothGattCharacteristic rxCharacteristic;

    public boolean connected = false;

    public static UUID toUuid(String uuid) {

        // A 4-character id is placed into the Bluetooth base UUID, so "FFF0" becomes
        // 0000FFF0-0000-1000-8000-00805F9B34FB. Other strings go straight to UUID.fromString,
        // which throws IllegalArgumentException when malformed.
        if (uuid.length() == 4) {

            uuid = String.format("0000%s-0000-1000-8000-00805F9B34FB", uuid);
        }
        return UUID.fromString(uuid);
    }

    /**
     * 通道初始化
     *
     * @param c context
     */
    @Override
    public void init(Context c) {

        context = c;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mAdapter = manager.getAdapter();
        // enable only requests that the adapter turn on and does not wait for it.
        mAdapter.enable();

        helper = new BluetoothDeviceHelper(context);
    }

    /**
     * 通道销毁
     */
    @Override
    public void destroy() {

    }

    @Override
    public boolean isConnected() {
        // Both this channel's flag and the helper's link flag must be set.
        return connected && helper.connected;
    }

    @Override
    public void clearBuffer() {
        helper.receivedBytes.clear();
    }

    /**
     * 通道连接
     *
     * @param addr 连接参数
     * @return 是否链接成功
     */
    @Override
    public boolean connect(String addr) {
        if (addr == null) {

            return false;
        }
        if (addr.length() == 0) {

            return false;
        }

        int i;
        // Any previous link is dropped first. connectGatt is called with autoConnect true, and the
        // link state comes from the helper's result waited for up to 5000.
        connected = false;
        helper.disconnect();
        helper.device = ((BluetoothManager) helper.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(addr);
        helper.beginWait();
        helper.gatt = helper.device.connectGatt(helper.context, true, helper.gattCallback);
        if (helper.gatt != null) {
            Log.v("BluetoothDeviceHelper", "connectGatt " + helper.device.getAddress());
            Object state = helper.waitForResult(5000);
            // helper.connected is set here only when the waited value is STATE_CONNECTED; a null
            // result does not set it.
            if (state != null && ((Integer) state).intValue() == BluetoothProfile.STATE_CONNECTED) {
                helper.connected = true;
            }
        }

        if (helper.isConnected()) {
            // Discovery is tried up to 3 times. An attempt counts only when discoverServices
            // starts and the waited result equals GATT_SUCCESS.
            for (i = 3; i > 0; i--) {
                Log.w("CommBlE", "connect: discoverServices ntry = " + i);
                helper.beginWait();
                boolean discovered = helper.getGatt().discoverServices();
                if (discovered) {
                    discovered = Integer.valueOf(BluetoothGatt.GATT_SUCCESS).equals(helper.waitForResult(5000));
                }
                Log.v("BluetoothDeviceHelper", "discoverServices " + discovered);
                if (discovered) {

                    break;
                }

            }
        }
        if (!helper.isConnected())
            return false;
        BluetoothGattService uartsvc = null;
        // The loop leaves i at the first matching service. With no match, uartsvc is null and the
        // method returns before i is used to index txUuids.
        for (i = 0; i < serviceUuids.length; i++) {
            uartsvc = helper.getGatt().getService(serviceUuids[i]);
            if (uartsvc != null)
                break;
        }
        if (uartsvc == null) {

            Log.w("CommBlE", "uartsvc == null ");
            return false;
        }

        txCharacteristic = uartsvc.getCharacteristic(toUuid(txUuids[i]));
        rxCharacteristic = uartsvc.getCharacteristic(toUuid(rxUuids[i]));

        // connected becomes true only when both characteristics exist in the chosen service.
        if (txCharacteristic != null && rxCharacteristic != null)
            connected = true;
        else {
            return false;

        }
        Log.w("CommBlE", "connected");

        BluetoothGatt gatt = helper.getGatt();

        boolean ret;
        Log.w("CommBlE", "tx.getProperties()=" + txCharacteristic.getProperties());
        // Setup runs only when tx can notify or indicate. Each descriptor of tx is written with
        // the notification value, or the indication value when notify is absent, and each write's
        // result is awaited.
        if ((txCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            ret = gatt.setCharacteristicNotification(txCharacteristic, true);
            Log.v("BluetoothDeviceHelper", "setCharacteristicNotification enable true ret = " + ret);
            Log.w("CommBlE", "setCharacteristicNotification:  " + ret);

            helper.beginWait();
            // A first read of tx is issued and its awaited result is cast to Integer and
            // discarded.
            boolean readOk = helper.getGatt().readCharacteristic(txCharacteristic);
            Log.v("BluetoothDeviceHelper", "readCharacteristic " + readOk);
            if (readOk) {
                ((Integer) helper.waitForDefaultResult()).intValue();

            }
            List<BluetoothGattDescriptor> descriptors = txCharacteristic.getDescriptors();
            for (BluetoothGattDescriptor des : descriptors) {

                if ((txCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
                    des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                else if ((txCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)
                    des.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                helper.beginWait();
                boolean written = helper.getGatt().writeDescriptor(des);
                Log.v("BluetoothDeviceHelper", "writeDescriptor " + written);
                if (written) {
                    helper.waitForDefaultResult();
                }
                Log.w("CommBlE", "writeDescriptor :  " + des.getUuid() + " " + written);
            }
        } else {
            Log.w("CommBlE", "getCharacteristic : tx == null  || rx != null ) ");
        }

        // Also returns true when tx has neither notify nor indicate property, in which case nothing arrives in
        // receivedBytes.
        return true;
    }

    /**
     * 通道读数据
     *
     * @param buffer buffer
     * @param offset 偏移点
     * @param size   读取长度
     * @return 实际读取长度
     */
    @Override
    public int read(byte[] buffer, int offset, int size) {

        int i;
        // Stops at size or when receivedBytes is empty, so the returned count can be less than
        // size; only the poll itself holds the queue's lock.
        for (i = 0; i < size && !helper.receivedBytes.isEmpty(); ++i) {
            synchronized (helper.receivedBytes) {
                buffer[i + offset] = helper.receivedBytes.poll();
            }

        }
        return i;
    }

    @Override
    public int available() {
        return helper.receivedBytes.size();
    }

    /**
     * 通道写数据
     *
     * @param buffer buffer
     * @param offset 偏移量
     * @param size   写出长度
     * @return 实际写出长度
     */
    @Override
    public int write2(byte[] buffer, int offset, int size) {
        int n;

        // data is sent in packets of at most 17 bytes
        int PACKET_LEN_MAX = 17;
        // For example, 40 bytes go as chunks of 17, 17 and 6, each copied from offset+n with
        // ByteUtils.copyRange.
        for (n = 0; n < size; ) {
            int len = size - n;

            if (len > PACKET_LEN_MAX)
                len = PACKET_LEN_MAX;

            rxCharacteristic.setValue(ByteUtils.copyRange(buffer, (offset + n), len));

            helper.beginWait();
            boolean ret = helper.getGatt().writeCharacteristic(rxCharacteristic);
            Log.v("BluetoothDeviceHelper", "writeCharacteristic value=" + helper.bytesToHex(rxCharacteristic.getValue()) + " ret=" + ret);
            // n advances only when the write starts and the awaited status is GATT_SUCCESS. The
            // first failure ends the loop, so the return counts only confirmed bytes.
            if (ret) {
                if (((Integer) helper.waitForDefaultResult()).intValue() == BluetoothGatt.GATT_SUCCESS)
                    n += len;
                else
                    break;
            } else
                break;

        }
        return n;
    }

    @Override
    public void disconnect() {

        // The helper's link is dropped and the flag cleared, so isConnected returns false
        // afterwards.
        helper.disconnect();
        connected = false;
    }

}
