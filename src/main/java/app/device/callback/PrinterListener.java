/*
 * Passes print job outcomes from the device service to the app's result reporter. The stub treats
 * code 1 as success and code 2 as failure. It casts itself to PrinterCallback and reports through
 * that callback's session ResultReporter, so these codes never reach the declared onFinish or
 * onError.
 */
package app.device.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.pos.Logger;
import app.pos.PosApplication.PrinterCallback;
import app.pos.ResultReporter;

public interface PrinterListener extends IInterface {
    /** The print job finished. */
    void onFinish() throws RemoteException;

    /** The print job failed with the service's error code and message. */
    void onError(int code, String message) throws RemoteException;

    /**
     * Subclasses must be PrinterCallback, since both handled codes cast this to it.
     */
    public abstract static class PrinterListenerStub extends Binder implements PrinterListener {
        public PrinterListenerStub() { this.attachInterface(this, "com.vfi.smartpos.deviceservice.aidl.PrinterListener"); }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.vfi.smartpos.deviceservice.aidl.PrinterListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
                case 1: {
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.PrinterListener");
                    PrinterCallback callback = (PrinterCallback) this;
                    Logger.log("PRINTER:::::: FINISH");
                    // Success is reported with Boolean.TRUE and NA placeholders in the detail
                    // fields.
                    callback.session.resultReporter.sendResult("Verifone Print Success", Boolean.TRUE, "NA", "Print Success", "NA", "NA", null);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.vfi.smartpos.deviceservice.aidl.PrinterListener");
                    // The service's error code is read and discarded; this case always reports
                    // MD59 with the message the reporter maps to it.
                    data.readInt();
                    PrinterCallback callback = (PrinterCallback) this;
                    Logger.log("PRINTER:::::: ERROR");
                    ResultReporter reporter = callback.session.resultReporter;
                    reporter.sendResult("Verifone Print Error", Boolean.FALSE, "MD59", reporter.getErrorMessage("MD59"), "", "", null);
                    reply.writeNoException();
                    return true;
                }
            }
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
