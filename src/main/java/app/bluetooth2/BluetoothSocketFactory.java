/*
 * Builds Bluetooth RFCOMM sockets by calling BluetoothDevice socket factory methods through
 * reflection, and connectDevice chains four of them as fallbacks. Each attempt creates a socket,
 * calls ByteUtils.prepareConnection, sleeps three seconds, then calls connect. Any failure closes
 * the socket and resets it to null, and the next attempt runs only while the socket is still null.
 * The result is the first socket whose attempt did not throw, or null when all four fail.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import app.pos.ByteUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothSocketFactory {

    /**
     * Channel for the fourth, insecure attempt in connectDevice. The third attempt passes 1
     * literally, so changing this field does not affect it. Being public and static, any
     * assignment applies to every later call.
     */
    public static int rfcommChannel = 0x1;

    /**
     * Service-record UUID passed to the first two attempts in connectDevice.
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static BluetoothSocket createInsecureSocket(BluetoothDevice device, int channel)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // 获取连接的方法
        Log.i("BluetoothManagerBase", "createInsecureRfcommSocket...");
        // getMethod looks up a public method by name and parameter types on the device's runtime
        // class. If no such method exists, NoSuchMethodException propagates to the caller.
        Method m = device.getClass().getMethod("createInsecureRfcommSocket", new Class[]{int.class});
        // Any exception thrown inside the invoked method arrives wrapped in
        // InvocationTargetException. The cast assumes the method returns a BluetoothSocket.
        BluetoothSocket ret = (BluetoothSocket) m.invoke(device, channel);
        Log.i("BluetoothManagerBase", "createInsecureRfcommSocketMethod:" + ret);
        return ret;
    }

    public static BluetoothSocket createInsecureSocketByUuid(BluetoothDevice device, UUID uid)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // 获取连接的方法
        Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord...");
        // Same reflective pattern as createInsecureSocket, but it selects the overload taking a
        // UUID, so the socket is tied to a service record rather than a fixed channel.
        Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", new Class[]{UUID.class});
        BluetoothSocket ret = (BluetoothSocket) m.invoke(device, uid);
        Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord:" + ret);
        return ret;

    }

    public static BluetoothSocket createRfcommSocket(BluetoothDevice device, int channel)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // 获取连接的方法
        Log.i("BluetoothManagerBase", "createRfcommSocket...");
        Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
        BluetoothSocket ret = (BluetoothSocket) m.invoke(device, channel);
        Log.i("BluetoothManagerBase", "createRfcommSocketMethod:" + ret);
        return ret;
    }

    public static BluetoothSocket createRfcommSocketByUuid(BluetoothDevice device, UUID uid)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // 获取连接的方法
        Log.i("BluetoothManagerBase", "createRfcommSocketToServiceRecord...");
        Method m = device.getClass().getMethod("createRfcommSocketToServiceRecord", new Class[]{UUID.class});
        BluetoothSocket ret = (BluetoothSocket) m.invoke(device, uid);
        Log.i("BluetoothManagerBase", "createRfcommSocketToServiceRecord:" + ret);
        return ret;
    }

    // tries each socket type in turn until one connects
    public static BluetoothSocket connectDevice(BluetoothDevice bluetoothDevice) {
        UUID mUUID=BluetoothSocketFactory.sppUuid;
        Log.d("BluetoothManagerBase","connectBluetoothDevice");

        BluetoothSocket bluetoothSocket =null;
        Log.d("BluetoothManagerBase","connectBluetoothDevice createInsecureRfcommSocketToServiceRecord");
        Log.d("BluetoothManagerBase","createInsecureRfcommSocketToServiceRecord>>>1");
        try {
            // Attempt 1 creates an insecure socket for sppUuid. Any reflective failure leaves the
            // socket null, which skips the connect below and lets attempt 2 run.
            bluetoothSocket = BluetoothSocketFactory.createInsecureSocketByUuid(bluetoothDevice, mUUID);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            bluetoothSocket = null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            bluetoothSocket = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            bluetoothSocket = null;
        } catch (Exception e) {
            e.printStackTrace();
            bluetoothSocket = null;
        }
        try {
            // Runs before every connect attempt. If it throws, the outer catch treats it like a
            // failed connect and discards the socket.
            ByteUtils.prepareConnection();
            if (bluetoothSocket != null) {
                Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord socket !=null");
                try {
                    // There is a three-second pause before each connect, so when all four attempts
                    // fail the method sleeps at least twelve seconds, plus the time each connect
                    // takes.
                    Thread.sleep(3000);
                    bluetoothSocket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BluetoothManagerBase", "createInsecureRfcommSocketToServiceRecord IOException");
            try {
                // close can be reached with a null socket, so a NullPointerException is caught as
                // well. The finally block nulls the socket either way, which is what lets the next
                // attempt run.
                bluetoothSocket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            } finally {
                bluetoothSocket = null;
            }
        }

        // Attempt 2 repeats the same sequence with the secure service-record method.
        if(bluetoothSocket ==null) {
            Log.d("BluetoothManagerBase","connectBluetoothDevice createRfcommSocketToServiceRecord");
            Log.d("BluetoothManagerBase","createRfcommSocketToServiceRecord>>>2");
            try {
                bluetoothSocket = BluetoothSocketFactory.createRfcommSocketByUuid(bluetoothDevice, mUUID);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                bluetoothSocket = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                bluetoothSocket = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                bluetoothSocket = null;
            } catch (Exception e) {
                e.printStackTrace();
                bluetoothSocket = null;
            }
            try {
                ByteUtils.prepareConnection();
                try {
                    Thread.sleep(3000);
                    // Unlike attempt 1, there is no null check here. A socket that failed to be
                    // created makes connect throw a NullPointerException, and the outer catch
                    // handles it by leaving the socket null.
                    bluetoothSocket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("BluetoothManagerBase", "createRfcommSocketToServiceRecord IOException");
                try {
                    bluetoothSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                } finally {
                    bluetoothSocket = null;
                }
            }
        }


        if(bluetoothSocket ==null) {
            Log.d("BluetoothManagerBase","connectBluetoothDevice createRfcommSocket");
            Log.d("BluetoothManagerBase","createRfcommSocket>>>4");
            try {
                // Attempt 3 uses a secure socket on channel 1 rather than rfcommChannel.
                bluetoothSocket = BluetoothSocketFactory.createRfcommSocket(bluetoothDevice, 1);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                bluetoothSocket = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                bluetoothSocket = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                bluetoothSocket = null;
            } catch (Exception e) {
                e.printStackTrace();
                bluetoothSocket = null;
            }
            try {
                ByteUtils.prepareConnection();
                try {
                    Thread.sleep(3000);
                    Log.d("BluetoothManagerBase", "createRfcommSocket socket !=null");
                    bluetoothSocket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("BluetoothManagerBase", "createRfcommSocket IOException");
                try {
                    bluetoothSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                } finally {
                    bluetoothSocket = null;
                }
            }
        }




        if(bluetoothSocket ==null) {
            Log.d("BluetoothManagerBase","connectBluetoothDevice createInsecureRfcommSocket");
            Log.d("BluetoothManagerBase","createInsecureRfcommSocket>>>3");
            try {
                // Attempt 4, the last, uses an insecure socket on rfcommChannel. If it fails, the
                // socket stays null and null is returned.
                bluetoothSocket = BluetoothSocketFactory.createInsecureSocket(bluetoothDevice, rfcommChannel);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                bluetoothSocket = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                bluetoothSocket = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                bluetoothSocket = null;
            } catch (Exception e) {
                e.printStackTrace();
                bluetoothSocket = null;
            }
            try {
                ByteUtils.prepareConnection();
                try {
                    Thread.sleep(3000);
                    Log.d("BluetoothManagerBase", "createInsecureRfcommSocket socket !=null");
                    bluetoothSocket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("BluetoothManagerBase", "createInsecureRfcommSocket IOException");
                try {
                    bluetoothSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                } finally {
                    bluetoothSocket = null;
                }
            }
        }
        // The socket is non-null only when some attempt's connect returned without throwing, or
        // when a sleep was interrupted as described above.
        return bluetoothSocket;
    }
}
