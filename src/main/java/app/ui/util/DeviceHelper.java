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
    public static ApduResponse sendAndReceive(int apduCla, int apduIns, int apduP1, BaseLink apduLink, int addr) { apduLink.send(new ApduCommand(apduCla, apduIns, apduP1)); return apduLink.receive(addr);  }

       /**
        * Only the command with its data is passed to the link; no response is read here.
        */
       public static void sendCommand(int cla, int ins, int param, byte[] data, BaseLink link) {
           link.send(new ApduCommand(cla, ins, param, data));
       }

    /**
     * The notifier runs later on the handler's thread, not during this call.
     */
    public static void postDataTask(CallbackHost host, CallbackHost.UpdateResult result, Handler handler) { handler.post(new UpdateResultNotifier(host, result)); }

    public static void postResultTask(CallbackHost host, CallbackHost.ResultCode result, Handler handler) { handler.post(new ResultDispatcher(host, result)); }

    public static void logInfoEntry(String tag, String message) { Logger.logInfo(tag + message); }

    public static String appendServiceResult(ReceiptFormatter formatter, JSONObject json, String key, StringBuilder builder) { String val = formatter.optString(json, key); builder.append(val); return builder.toString(); }

    /**
     * The latitude of application is appended to source, then all of source is copied onto target,
     * followed by suffix. The caller gets a fresh builder that starts with nextStart.
     */
    public static StringBuilder appendLatitude(PosApplication application, StringBuilder source, StringBuilder target, String suffix, String nextStart) {
        source.append(application.getLatitude());
        target.append(source.toString());
        target.append(suffix);
        return new StringBuilder().append(nextStart);
    }

            /**
             * Same order as appendLatitude. source gains the value, target gains all of source plus
             * suffix, and a new builder holding nextStart is returned.
             */
            public static StringBuilder appendLongitude(PosApplication application, StringBuilder source, StringBuilder target, String suffix, String nextStart) {
                source.append(application.getLongitude());
                target.append(source.toString());
                target.append(suffix);
                return new StringBuilder().append(nextStart);
            }

        /**
         * Same order as appendLatitude, with the value taken from application.getEmiProgramCode().
         */
        public static StringBuilder appendEmiProgramCode(PosApplication application, StringBuilder source, StringBuilder target, String suffix, String nextStart){
            source.append(application.getEmiProgramCode());
            target.append(source.toString());
            target.append(suffix);
            return new StringBuilder().append(nextStart);
        }

    /**
     * Same order as appendLatitude, with the value taken from application.getEmiProductCode().
     */
    public static StringBuilder appendEmiProductCode(PosApplication application, StringBuilder source, StringBuilder target, String suffix, String nextStart) {
        source.append(application.getEmiProductCode());
        target.append(source.toString());
        target.append(suffix);
        return new StringBuilder().append(nextStart);
    }
}
