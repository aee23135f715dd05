// Stand-in for the smart POS terminal's device service engine (the MoreFun/Verifone
// "DeviceServiceEngine" AIDL service that the terminal's system app exposes; closed, device-only).
// It runs in-process as a terminal: log-in succeeds, the printer keeps each line it is sent
// (printedLines, "[image]" for a picture), writes each job to the log and reports success (result 0)
// to the job's listener, the magnetic stripe reader reports the card swiped (swipedCard), the chip
// and contactless readers hold no card, the beeper logs; the parts that need the terminal's secure
// hardware (PIN pad, EMV kernel, GPIO lights) answer with a RemoteException, as the real service
// does when the part is missing.
package device.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.morefun.yapi.device.reader.icc.IccCardReader;
import com.morefun.yapi.device.reader.icc.OnSearchIccCardListener;
import com.morefun.yapi.device.reader.mag.MagCardInfo;
import com.morefun.yapi.device.reader.mag.MagCardReader;
import com.morefun.yapi.device.reader.mag.OnSearchMagCardListener;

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
    /** Every line the printer was sent, in order ("[image]" for a picture line). */
    public final List<String> printedLines = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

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
                    String text = line.image != null || line.text == null ? "[image]" : line.text;
                    printedLines.add(text);
                    sb.append(text).append('\n');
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

    /**
     * The card swiped through the terminal's magnetic stripe reader (none until one is swiped): a
     * search of that reader reports it to the search's listener, as the service does, through the
     * listener's binder (code FIRST_CALL_TRANSACTION: result 0, then the card's track data).
     */
    public static MagCardInfo swipedCard;

    /** A chip or contactless reader with no card in it: a search waits until it is cancelled. */
    private static IccCardReader emptyReader() {
        return new IccCardReader() {
            public int searchCard(OnSearchIccCardListener callBack, int timeout, String[] cardNumberBuffer) {
                return 0;
            }

            public void cancel() {
            }

            public boolean isCardInserted() {
                return false;
            }

            public IBinder asBinder() {
                return null;
            }
        };
    }

    public IccCardReader getIccCardReader(int slot) throws RemoteException {
        return emptyReader();
    }

    public IccCardReader getRfCardReader() throws RemoteException {
        return emptyReader();
    }

    public MagCardReader getMagCardReader() throws RemoteException {
        return new MagCardReader() {
            public int searchCard(final OnSearchMagCardListener callBack, int timeout, Bundle magCardInfo) {
                final MagCardInfo card = swipedCard;
                if (card != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                data.writeInterfaceToken("com.morefun.yapi.device.reader.mag.OnSearchMagCardListener");
                                data.writeInt(0);
                                data.writeInt(1);
                                card.writeToParcel(data, 0);
                                callBack.asBinder().transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                            } catch (RemoteException e) {
                                Log.e(TAG, "swipe not delivered", e);
                            } finally {
                                reply.recycle();
                                data.recycle();
                            }
                        }
                    });
                }
                return 0;
            }

            public void cancel() {
            }

            public IBinder asBinder() {
                return null;
            }
        };
    }

    public GpioService getGpioService() throws RemoteException {
        throw missing("Status lights");
    }

    /** The beeper: each beep is logged. */
    public Beeper getBeeper() throws RemoteException {
        return new Beeper() {
            public void beep(int times) {
                Log.i(TAG, "beep " + times);
            }

            public IBinder asBinder() {
                return null;
            }
        };
    }

    public int startEmvProcess(Bundle cardData, String terminalType) throws RemoteException {
        throw missing("EMV kernel");
    }
}
