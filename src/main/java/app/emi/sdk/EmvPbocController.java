package app.emi.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.morefun.yapi.device.reader.icc.IccCardReader;
import com.morefun.yapi.device.reader.icc.OnSearchIccCardListener;
import com.morefun.yapi.device.reader.mag.MagCardReader;
import com.morefun.yapi.device.reader.mag.OnSearchMagCardListener;
import com.pos.app.TransactionActivity;
import com.pos.app.emv.IccSearchCallback;

import java.util.HashMap;

import device.service.DeviceManager;

/**
 * Runs a card transaction on the smart POS terminal's own readers and EMV kernel (the device
 * service engine): card search, EMV start and the host's online reply.
 */
public class EmvPbocController {
    public static final String TAG = "EmvPbocController";
    public static EmvPbocController instance;

    public DeviceManager deviceEngine = new DeviceManager();
    public TransactionActivity activity;
    public Handler handler = new Handler(Looper.getMainLooper());
    /** 0 for a chip card, 1 for a contactless one. */
    public int cardEntryMode;
    public String cardNumber = "";
    /** The next swipe is a fallback from a failed chip read. */
    public boolean fallback;
    public HashMap<String, String> transactionData = new HashMap<>();
    public String onlineResponse = "";
    public String authorisationCode = "";

    public static synchronized EmvPbocController getInstance() {
        if (instance == null) {
            instance = new EmvPbocController();
        }
        return instance;
    }

    /** Clears the data of the previous card before a new EMV run. */
    public void prepareEmv() throws RemoteException {
        transactionData = new HashMap<>();
        onlineResponse = "";
        authorisationCode = "";
    }

    /** value padded on the left with pad to length. */
    public String padLeft(String value, int length, char pad) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < length) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    /**
     * Gives the EMV kernel the host's reply: the issuer TLV data (tag 91 and scripts) and the
     * authorisation response code (8A).
     */
    public void onSetOnlineProcResponse(String tlvData, String responseCode) {
        this.onlineResponse = tlvData;
        this.authorisationCode = responseCode;
        Bundle reply = new Bundle();
        reply.putString("ONLINE_RESPONSE", tlvData);
        reply.putString("ARC", responseCode);
        try {
            deviceEngine.getEmvHandler().runProcedure(2, reply);
        } catch (RemoteException e) {
            Log.e(TAG, "online reply not delivered: " + e.getMessage());
        }
    }

    /**
     * A chip/contactless search listener of this controller: the two readers searched and the
     * search's callback.
     */
    public abstract static class IccSearchListener extends OnSearchIccCardListener.Stub {
        public final EmvPbocController controller;
        public final IccCardReader iccReader;
        public final IccCardReader rfReader;
        public final IccSearchCallback search;

        public IccSearchListener(EmvPbocController controller, IccCardReader iccReader, IccCardReader rfReader, IccSearchCallback search) {
            this.controller = controller;
            this.iccReader = iccReader;
            this.rfReader = rfReader;
            this.search = search;
        }
    }

    /** A magnetic stripe search listener of this controller and the readers searched with it. */
    public abstract static class MagSearchListener extends OnSearchMagCardListener.Stub {
        public final EmvPbocController controller;
        public final MagCardReader magReader;
        public final IccCardReader iccReader;

        public MagSearchListener(EmvPbocController controller, MagCardReader magReader, IccCardReader iccReader) {
            this.controller = controller;
            this.magReader = magReader;
            this.iccReader = iccReader;
        }
    }
}
