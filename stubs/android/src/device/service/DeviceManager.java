// Stand-in for the smart POS terminal's device service engine (the MoreFun/Verifone
// "DeviceServiceEngine" AIDL service that the terminal's system app exposes; closed, device-only).
// It runs in-process as a terminal without card hardware: log-in succeeds, the printer writes each
// job's lines to the log and reports success (result 0) to the job's listener, and the parts that
// need the terminal's secure hardware (card readers, PIN pad, EMV kernel, GPIO lights) answer with
// a RemoteException, as the real service does when the part is missing.
package device.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.melnonex.sdk.device.reader.icc.IccCardReader;
import com.melnonex.sdk.device.reader.mag.MagCardReader;

import java.util.List;

import app.emv.EmvHandler;
import device.beeper.Beeper;
import device.pinpad.PinPad;
import printer.ipc.MultiAppPrinter;
import printer.ipc.OnPrintListener;
import printer.ipc.PrintLine;

public class DeviceManager {
    public static final String TAG = "DeviceManager";

    /** The terminal's status lights. */
    public interface GpioService {
        void setStatus(int status) throws RemoteException;
    }

    public boolean loggedIn;
    public String terminalId = "";
    public int printedJobs;

    /** Opens the service session for the terminal id; 0 on success. */
    public int autoLogin(Bundle params, String terminalId) throws RemoteException {
        this.loggedIn = true;
        this.terminalId = terminalId;
        return 0;
    }

    /** The terminal's identity: "sn" (serial number, here the terminal id logged in with). */
    public Bundle getDeviceInfo() throws RemoteException {
        Bundle info = new Bundle();
        info.putString("sn", terminalId);
        return info;
    }

    public MultiAppPrinter getPrinter() throws RemoteException {
        return new MultiAppPrinter() {
            @Override
            public int printMultipleApps(List<PrintLine> lines, OnPrintListener listener, Bundle context)
                    throws RemoteException {
                StringBuilder sb = new StringBuilder();
                for (PrintLine line : lines) {
                    sb.append(line.text == null ? "[image]" : line.text).append('\n');
                }
                Log.i(TAG, "print job " + (++printedJobs) + ":\n" + sb);
                if (listener != null) {
                    listener.onPrintResult(0);
                }
                return 0;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
    }

    private static RemoteException missing(String part) {
        return new RemoteException(part + " is not available on this terminal");
    }

    public PinPad getPinPad() throws RemoteException {
        throw missing("PIN pad");
    }

    public EmvHandler getEmvHandler() throws RemoteException {
        throw missing("EMV kernel");
    }

    public EmvHandler getBundles() throws RemoteException {
        return getEmvHandler();
    }

    public IccCardReader getIccCardReader(int slot) throws RemoteException {
        throw missing("Card reader " + slot);
    }

    public IccCardReader getRfCardReader() throws RemoteException {
        throw missing("Contactless reader");
    }

    public MagCardReader getMagCardReader() throws RemoteException {
        throw missing("Magnetic stripe reader");
    }

    public GpioService getGpioService() throws RemoteException {
        throw missing("Status lights");
    }

    public Beeper getBeeper() throws RemoteException {
        throw missing("Beeper");
    }

    public int startEmvProcess(Bundle cardData, String terminalType) throws RemoteException {
        throw missing("EMV kernel");
    }
}
