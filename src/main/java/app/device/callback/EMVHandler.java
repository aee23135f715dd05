/*
 * Declares the callbacks that the device service's EMV process delivers to this app, and unpacks
 * incoming Binder transactions into calls on them. The abstract stub maps transaction codes 1 to 7
 * onto the seven methods in declaration order, so a subclass only has to implement those methods.
 * Each argument is read from the Parcel in the order the sender wrote it. After a method returns
 * normally, an empty success header goes into the reply; an exception thrown by a method
 * propagates out of onTransact instead.
 */
package app.device.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface EMVHandler extends IInterface {
    void onProcessStart();

    void handleTagList(List<Bundle> list) throws RemoteException;

    void handleResult(Bundle bundle) throws RemoteException;

    void onStatusChanged(boolean state, int code);

    void showMessage(String title, String message) throws RemoteException;

    void onDataReady(Bundle bundle);

    void onEvent(int event, Bundle bundle) throws RemoteException;

    public abstract static class EMVHandlerStub extends Binder implements EMVHandler {
        public EMVHandlerStub() {
            // Registers this object under the descriptor, so a local queryLocalInterface returns
            // it without a proxy.
            this.attachInterface(this, "com.vfi.smartpos.deviceservice.aidl.EMVHandler");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.vfi.smartpos.deviceservice.aidl.EMVHandler");
                    return true;

                case 1:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.EMVHandler");
                    this.onProcessStart();
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.EMVHandler");
                    // createTypedArrayList reads a length and then each Bundle; a negative length,
                    // written for a null list, yields null.
                    List<Bundle> tagList = data.createTypedArrayList(Bundle.CREATOR);
                    this.handleTagList(tagList);
                    reply.writeNoException();
                    return true;

                case 3:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.EMVHandler");

                    Bundle result;
                    // A zero flag means the sender wrote a null Bundle, so handleResult receives
                    // null and must cope with it.
                    if (0 != data.readInt()) {
                        result = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        result = null;
                    }

                    this.handleResult(result);
                    reply.writeNoException();
                    return true;

                case 4:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.EMVHandler");
                    // The boolean travels as an int, and any nonzero value is true: 1 gives true,
                    // 0 gives false.
                    boolean state = 0 != data.readInt();
                    int statusCode = data.readInt();
                    this.onStatusChanged(state, statusCode);
                    reply.writeNoException();
                    return true;

                case 5:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.EMVHandler");
                    // The title is read before the message; swapping these reads would swap the
                    // two texts.
                    String title = data.readString();
                    String message = data.readString();
                    this.showMessage(title, message);
                    reply.writeNoException();
                    return true;

                case 6:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.EMVHandler");
                    Bundle readyData;
                    if (0 != data.readInt()) {
                        readyData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        readyData = null;
                    }

                    this.onDataReady(readyData);
                    reply.writeNoException();
                    return true;

                case 7:
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.EMVHandler");
                    // The event int comes before the Bundle's presence flag, so it must be read
                    // first.
                    int event = data.readInt();
                    Bundle eventData;
                    if (0 != data.readInt()) {
                        eventData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        eventData = null;
                    }

                    this.onEvent(event, eventData);
                    reply.writeNoException();
                    return true;

                // Codes not listed fall back to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);


            }
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
