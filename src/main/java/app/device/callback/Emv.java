package app.device.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client view of the EMV kernel on the device service. Listener and handler arguments travel as
 * binders so the service can call back into this process.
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

    public abstract byte[] getKernelInfo(String kernelName);

    public abstract void startPinEntry(Bundle pinerParam, OnlineResultHandler resultHandler) throws RemoteException;
    public static abstract class Stub extends Binder implements Emv
    {
        /**
         * Serves as both transact flags and writeToParcel flags. Zero asks for a blocking two-way
         * call and no special return-value handling.
         */
        public static final int DEFAULT_TRANSACTION = 0;

        /**
         * Every method writes the descriptor, then its arguments in a fixed order, then calls
         * transact, then readException before any return value. The service reads the arguments in
         * exactly this order.
         */
        public static class Proxy implements Emv
        {
            public IBinder remote;

            public Proxy(IBinder paramIBinder)
            {
                this.remote = paramIBinder;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public void startTransaction(Bundle params, int timeout, CheckCardListener listener)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // The 1 marks a non-null Bundle ahead of its contents. params must not be
                    // null, because writeToParcel is called on it directly.
                    localParcel1.writeInt(1);
                    params.writeToParcel(localParcel1, DEFAULT_TRANSACTION);
                    localParcel1.writeInt(timeout);
                    // listener must be non-null. Its binder is sent so the service can report back
                    // through it.
                    localParcel1.writeStrongBinder(listener.asBinder());
                    // Codes are numbered per interface. Here 15 means getKernelInfo, while in
                    // DeviceService 15 fetches this Emv handle.
                    this.remote.transact(1, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally { localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void startOnlineProcess(int result, Bundle resData, EMVHandler listener)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    localParcel1.writeInt(result);
                    // result goes first, then the non-null marker and the Bundle, then the
                    // handler, matching the service's read order.
                    localParcel1.writeInt(1);
                    resData.writeToParcel(localParcel1, DEFAULT_TRANSACTION);
                    // The cast means listener must be an EMVHandler.Stub in this process. Any
                    // other EMVHandler throws ClassCastException before anything is sent.
                    localParcel1.writeStrongBinder((EMVHandler.EMVHandlerStub)listener);
                    this.remote.transact(3, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally { localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void cancel()
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    this.remote.transact(4, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public boolean checkCard(int type, int timeout, String message)
                    throws RemoteException
            {
                boolean bool = false;
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    localParcel1.writeInt(type);
                    localParcel1.writeInt(timeout);
                    localParcel1.writeString(message);
                    this.remote.transact(5, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                    // The reply carries the boolean as an int, and any nonzero value counts as
                    // true. If the transaction throws, nothing is returned.
                    if (localParcel2.readInt() != 0)
                        bool = true;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle(); }
                return bool;
            }

            public boolean checkPin(int offline, String pin) throws RemoteException {
                boolean bool = false;
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    localParcel1.writeInt(offline);
                    localParcel1.writeString(pin);
                    this.remote.transact(6, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                    if (localParcel2.readInt() != 0)
                        bool = true;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
                return bool;
            }

            public void setTlvData(int keySet, byte[] tlvData)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    localParcel1.writeInt(keySet);
                    // keySet is written first, then the byte array together with its length.
                    localParcel1.writeByteArray(tlvData);
                    this.remote.transact(9, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public String getTlvData(String[] tags)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // All tags go as one string array, and the reply is a single string for the
                    // whole set.
                    localParcel1.writeStringArray(tags);
                    this.remote.transact(14, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                    String str = localParcel2.readString();
                    return str;
                } finally { localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void setMode(int emvMode) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    localParcel1.writeInt(emvMode);
                    this.remote.transact(8, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void setDebug(boolean debug) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    // Booleans travel as ints: 1 for true, 0 for false.
                    localParcel1.writeInt(debug ? 1 : 0);
                    this.remote.transact(11, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void setTimeout(int timeout) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    localParcel1.writeInt(timeout);
                    this.remote.transact(10, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void reset() throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    this.remote.transact(2, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public byte[] getKernelInfo(String cardType) {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    localParcel1.writeString(cardType);
                    this.remote.transact(15, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                    byte[] arrayOfByte = localParcel2.createByteArray();
                    return arrayOfByte;
                } catch (Throwable localThrowable) {
                    throw rethrow(localThrowable);
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void startPinEntry(Bundle pinerParam, OnlineResultHandler resultHandler)
                    throws RemoteException
            {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IEMV");
                    localParcel1.writeInt(1);
                    pinerParam.writeToParcel(localParcel1, DEFAULT_TRANSACTION);
                    // As with startOnlineProcess, resultHandler must be an
                    // OnlineResultHandler.Stub in this process, or the cast throws
                    // ClassCastException before the call.
                    localParcel1.writeStrongBinder((OnlineResultHandler.OnlineResultHandlerStub)resultHandler);
                    // Code 21 is this interface's number for PIN entry. It is unrelated to PBOC's
                    // 21.
                    this.remote.transact(21, localParcel1, localParcel2, DEFAULT_TRANSACTION);
                    localParcel2.readException();
                } finally { localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            // Rethrows any throwable unchanged, including checked ones, without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // Through erasure the cast to T is unchecked at runtime, so the original throwable
                // leaves as is. The method never returns normally.
                throw (T) thrown;
            }
        }
    }
}
