/*
 * Client-side binder proxy for an EMV card-processing service. Each method writes the interface
 * token and its arguments into a Parcel in a fixed order, and sends a blocking call with its own
 * transaction code. It then reads the service's exception header and any result from the reply.
 * Callback objects such as CheckCardListener, EMVHandler and OnlineResultHandler travel as
 * binders, so the service can call back into this process. Bundles are preceded by a non-null
 * marker, and booleans travel as ints, 1 or 0.
 */
package app.device.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * EMV operations exposed over binder; every method except getKernelInfo declares RemoteException.
 */
public abstract interface Emv extends IInterface
{
    public abstract void startTransaction(Bundle params, int timeout, CheckCardListener listener) throws RemoteException;

    public abstract void startOnlineProcess(int result, Bundle resData, EMVHandler listener) throws RemoteException;

    public abstract void cancel() throws RemoteException;

    public abstract boolean checkCard(int type, int timeout, String message) throws RemoteException;

    public abstract boolean checkPin(int offline, String pin) throws RemoteException;

    public abstract void setTlvData(int keySet, byte[] tlvData) throws RemoteException;

    public abstract String getTlvData(String[] tags) throws RemoteException;

    public abstract void setMode(int emvMode) throws RemoteException;

    public abstract void setDebug(boolean debug) throws RemoteException;

    public abstract void setTimeout(int timeout) throws RemoteException;

    public abstract void reset() throws RemoteException;

    /**
     * Declared without a throws clause, so its proxy has to pass checked failures through by other
     * means.
     */
    public abstract byte[] getKernelInfo(String kernelName);

    public abstract void startPinEntry(Bundle pinerParam, OnlineResultHandler resultHandler) throws RemoteException;
    public static abstract class Stub extends Binder implements Emv
    {
        /**
         * Used as the transact flags for a two-way call, and also as the Bundle.writeToParcel
         * flags.
         */
        public static final int DEFAULT_TRANSACTION = 0;

        /**
         * Client-side implementation that holds only the remote binder; each call builds and
         * recycles its own parcels.
         */
        public static class Proxy implements Emv
        {
            public IBinder remote;

            public Proxy(IBinder binder)
            {
                this.remote = binder;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public void startTransaction(Bundle params, int timeout, CheckCardListener listener)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Every method here writes the EMV interface descriptor first, so the service
                    // can confirm the target before reading arguments.
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // A 1 marks a non-null parcelable, and the reader takes this int before the
                    // Bundle. Because the marker is always 1, params must be non-null, or
                    // writeToParcel throws before anything is sent.
                    data.writeInt(1);
                    params.writeToParcel(data, DEFAULT_TRANSACTION);
                    data.writeInt(timeout);
                    // Only the listener's binder crosses the boundary; the service later calls the
                    // listener back through it, so listener must be non-null.
                    data.writeStrongBinder(listener.asBinder());
                    // Code 1 selects startTransaction; the codes are the service's own and are not
                    // in declaration order.
                    this.remote.transact(1, data, reply, DEFAULT_TRANSACTION);
                    // Nothing follows in the reply of a void call; this only rethrows a failure
                    // the service reported.
                    reply.readException();
                } finally { reply.recycle();
                    data.recycle();
                }
            }

            public void startOnlineProcess(int result, Bundle resData, EMVHandler listener)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // Argument order is result, then the marker and Bundle, then the handler
                    // binder; the service reads them in exactly this sequence.
                    data.writeInt(result);
                    data.writeInt(1);
                    resData.writeToParcel(data, DEFAULT_TRANSACTION);
                    // The cast means listener has to be an EMVHandler.EMVHandlerStub instance; any
                    // other EMVHandler implementation throws ClassCastException before the call is
                    // sent.
                    data.writeStrongBinder((EMVHandler.EMVHandlerStub)listener);
                    this.remote.transact(3, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally { reply.recycle();
                    data.recycle();
                }
            }

            public void cancel()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // Code 4 selects cancel; only the token is sent.
                    this.remote.transact(4, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean checkCard(int type, int timeout, String message)
                    throws RemoteException
            {
                // Keeps its false default if the reply carries 0.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    data.writeInt(type);
                    data.writeInt(timeout);
                    data.writeString(message);
                    this.remote.transact(5, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    // The service sends the boolean as an int: a reply of 1, or any non-zero
                    // value, gives true, and 0 gives false.
                    if (reply.readInt() != 0)
                        result = true;
                } finally {
                    reply.recycle();
                    data.recycle(); }
                // Returned after the parcels are recycled; if the call threw, the exception
                // propagates instead.
                return result;
            }

            public boolean checkPin(int offline, String pin) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // The flag goes as a plain int and the PIN as a string, in that order, under
                    // code 6.
                    data.writeInt(offline);
                    data.writeString(pin);
                    this.remote.transact(6, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    if (reply.readInt() != 0)
                        result = true;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public void setTlvData(int keySet, byte[] tlvData)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    data.writeInt(keySet);
                    // Writes the array length and then its bytes, so the service receives the
                    // whole buffer as one value after keySet.
                    data.writeByteArray(tlvData);
                    this.remote.transact(9, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getTlvData(String[] tags)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // Writes the count and then each tag, and the service answers with a single
                    // string under code 14.
                    data.writeStringArray(tags);
                    this.remote.transact(14, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    // Returning inside try still runs finally, which recycles the parcels after
                    // the string has been read.
                    return reply.readString();
                } finally { reply.recycle();
                    data.recycle();
                }
            }

            public void setMode(int emvMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // Code 8 selects setMode; the mode int is passed through unchanged.
                    data.writeInt(emvMode);
                    this.remote.transact(8, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setDebug(boolean debug) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // Parcel has no boolean write here, so true is sent as 1 and false as 0.
                    data.writeInt(debug ? 1 : 0);
                    this.remote.transact(11, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setTimeout(int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    data.writeInt(timeout);
                    // Code 10 selects setTimeout.
                    this.remote.transact(10, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // Code 2 selects reset, with no arguments.
                    this.remote.transact(2, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public byte[] getKernelInfo(String cardType) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    data.writeString(cardType);
                    this.remote.transact(15, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                    // Builds a new array from the length-prefixed bytes in the reply.
                    return reply.createByteArray();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void startPinEntry(Bundle pinerParam, OnlineResultHandler resultHandler)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // Same non-null Bundle marker as in startTransaction, so pinerParam must be
                    // non-null.
                    data.writeInt(1);
                    pinerParam.writeToParcel(data, DEFAULT_TRANSACTION);
                    // resultHandler must be an OnlineResultHandler.OnlineResultHandlerStub
                    // instance, or the cast throws before the call is sent.
                    data.writeStrongBinder((OnlineResultHandler.OnlineResultHandlerStub)resultHandler);
                    // Code 21 selects startPinEntry on the service side.
                    this.remote.transact(21, data, reply, DEFAULT_TRANSACTION);
                    reply.readException();
                } finally { reply.recycle();
                    data.recycle();
                }
            }

            // Rethrows any throwable unchanged, including checked ones, without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
