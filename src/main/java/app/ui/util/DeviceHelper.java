package app.ui.util;

import android.os.Handler;

import org.json.JSONObject;

import app.bluetooth.ApduCommand;
import app.bluetooth.ApduResponse;
import app.bluetooth.BaseLink;
import app.bluetooth.CallbackHost;
import app.bluetooth.ResultDispatcher;
import app.bluetooth.UpdateResultNotifier;
import app.pos.Logger;
import app.pos.PosApplication;
import app.pos.ReceiptFormatter;

/**
 * The small static helpers of the card-reader and POS code (moved here from UiHelper so that
 * UiHelper does not depend on the device classes).
 */
public class DeviceHelper {
    /**
     * The command is handed to the link before the response is requested with addr. The returned
     * response comes from that second call.
     */
    public static ApduResponse addCachedItem(int apduCla, int apduIns, int apduP1, BaseLink apduLink, int addr) { apduLink.send(new ApduCommand(apduCla, apduIns, apduP1)); return apduLink.receive(addr);  }

       /**
        * Only the command with its data is passed to the link; no response is read here.
        */
       public static void addByteItem(int cla, int ins, int param, byte[] data, BaseLink link) {
           link.send(new ApduCommand(cla, ins, param, data));
       }

    /**
     * The notifier runs later on the handler's thread, not during this call.
     */
    public static void postDataTask(CallbackHost host, CallbackHost.UpdateResult result, Handler handler) { handler.post(new UpdateResultNotifier(host, result)); }

    public static void postResultTask(CallbackHost host, CallbackHost.ResultCode result, Handler handler) { handler.post(new ResultDispatcher(host, result)); }

    public static void logInfoEntry(String tag, String message) { Logger.logInfo(tag + message); }

    public static String appendServiceResult(ReceiptFormatter p, JSONObject obj, String key, StringBuilder sb2) { String val = p.optString(obj, key); sb2.append(val); return sb2.toString(); }

    /**
     * The value from latitude is appended to append, then all of append is copied onto text,
     * followed by addOne. The caller gets a fresh builder that starts with addTwo.
     */
    public static StringBuilder appendLatitude(PosApplication latitude, StringBuilder append, StringBuilder text, String addOne, String addTwo) {
        append.append(latitude.getLatitude());
        text.append(append.toString());
        text.append(addOne);
        return new StringBuilder().append(addTwo);
    }

            /**
             * Same order as appendLatitude. sb1 gains the value, sb2 gains all of sb1 plus one,
             * and a new builder holding two is returned.
             */
            public static StringBuilder appendTwoBuilders(PosApplication obj, StringBuilder sb1, StringBuilder sb2, String one, String two) {
                sb1.append(obj.getLongitude());
                sb2.append(sb1.toString());
                sb2.append(one);
                return new StringBuilder().append(two);
            }

        /**
         * Same order as appendLatitude, with the value taken from latitude.getEmiProgramCode().
         */
        public static StringBuilder appendProfileCode(PosApplication latitude, StringBuilder append, StringBuilder lattitude, String addOne, String addTwo){
            append.append(latitude.getEmiProgramCode());
            lattitude.append(append.toString());
            lattitude.append(addOne);
            return new StringBuilder().append(addTwo);
        }

    /**
     * Same order as appendLatitude, with the value taken from obj.getEmiProductCode().
     */
    public static StringBuilder appendProfileName(PosApplication obj, StringBuilder sb1, StringBuilder sb2, String one, String two) {
        sb1.append(obj.getEmiProductCode());
        sb2.append(sb1.toString());
        sb2.append(one);
        return new StringBuilder().append(two);
    }
}
