/*
 * Client-side Binder proxy for the device's printer service. Each method packs its arguments into
 * a Parcel under the printer interface token, sends a fixed transaction code and waits, then
 * rethrows any exception the service reports. Print calls carry a config Bundle plus text,
 * setGrayLevel sends one int, and setCallback registers a listener binder through which the
 * service reports back. None of them returns data.
 */
package app.device.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Printer extends IInterface {
    void printData(Bundle printerConfig, String data) throws RemoteException;
    void printWithOptions(Bundle printerConfig, String fontFile, String footerContent, String content, int fontSize)
            throws RemoteException;
    void setGrayLevel(int level) throws RemoteException;
    void setCallback(PrinterListener listener) throws RemoteException;

    abstract class PrinterStub extends Binder implements Printer {
        public static final int DEFAULT_FLAGS = 0;

        public static class PrinterProxy implements Printer {
            public IBinder remote;

            public PrinterProxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void printData(Bundle printerConfig, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPrinter");
                    // The leading 1 tells the service a Bundle follows; printerConfig must not be
                    // null, since writeToParcel is called on it directly.
                    _data.writeInt(1);
                    printerConfig.writeToParcel(_data, 0);
                    _data.writeString(data);
                    remote.transact(3, _data, _reply, DEFAULT_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printWithOptions(Bundle printerConfig, String fontFile, String footerContent, String content, int fontSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPrinter");
                    _data.writeInt(1);
                    printerConfig.writeToParcel(_data, 0);
                    // The three strings and the size are written in parameter order, which is the
                    // order the service reads them; swapping any two would silently shift values
                    // between fields.
                    _data.writeString(fontFile);
                    _data.writeString(footerContent);
                    _data.writeString(content);
                    _data.writeInt(fontSize);
                    remote.transact(4, _data, _reply, DEFAULT_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGrayLevel(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPrinter");
                    _data.writeInt(level);
                    remote.transact(9, _data, _reply, DEFAULT_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCallback(PrinterListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vfi.smartpos.deviceservice.aidl.IPrinter");
                    // Null is allowed and sent as a null binder; any other listener must be a
                    // PrinterListenerStub or the cast throws ClassCastException, because a local
                    // Binder is what the service calls back on.
                    _data.writeStrongBinder(listener != null ? (PrinterListener.PrinterListenerStub)listener : null);
                    remote.transact(10, _data, _reply, DEFAULT_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped service binder, the same one every call transacts on.
                return remote;
            }
        }
    }
}
