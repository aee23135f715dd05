/*
 * Stand-in for the fingerprint device's RD service: the separate app (Mantra, Morpho, Secugen ... "RD service")
 * that answers the intents in.gov.uidai.rdservice.fp.INFO and in.gov.uidai.rdservice.fp.CAPTURE. Tests hand these
 * results back to the screen that asked (Robolectric's shadowOf(activity).receiveResult). The device info is a
 * well-formed RDService/DeviceInfo document; a capture is a PidData document whose Data, Skey and Hmac follow the
 * request's PID_OPTIONS (finger count, format, environment, wadh).
 */
package stub.backend;

import android.content.Intent;

import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RdServiceStandIn {

    private RdServiceStandIn() {
    }

    public static final String INFO = "in.gov.uidai.rdservice.fp.INFO";
    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";

    static final String DEVICE_INFO = "<DeviceInfo dpId=\"STUB.DP\" rdsId=\"STUB.RD.001\" rdsVer=\"1.0.4\" dc=\"dc-0001-stub\""
            + " mi=\"STUB100\" mc=\"MIIBstubcertificate\"><additional_info><Param name=\"srno\" value=\"SN0001\"/>"
            + "</additional_info></DeviceInfo>";

    /** The INFO answer of a connected device: status READY, its device info. */
    public static Intent info() {
        return new Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Stub RD service\">"
                + "<Interface id=\"CAPTURE\" path=\"" + CAPTURE + "\"/><Interface id=\"DEVICEINFO\" path=\"" + INFO + "\"/></RDService>")
                .putExtra("DEVICE_INFO", DEVICE_INFO);
    }

    /** The INFO answer when no device is plugged in (the RD service reports "Device Not Connected"). */
    public static Intent notConnected() {
        return new Intent().putExtra("DNC", "Device not connected")
                .putExtra("RD_SERVICE_INFO", "<RDService status=\"NOTREADY\" info=\"Stub RD service\"/>");
    }

    /** The CAPTURE answer for the PID_OPTIONS the app sent: a successful capture of fCount fingers. */
    public static Intent capture(Intent request) {
        String opts = request.getStringExtra("PID_OPTIONS");
        if (opts == null || !opts.contains("<PidOptions")) {
            return pid("<PidData><Resp errCode=\"710\" errInfo=\"Invalid PID options\" fCount=\"0\" fType=\"0\" nmPoints=\"0\" qScore=\"0\"/></PidData>");
        }
        String fCount = attr(opts, "fCount", "1");
        String format = attr(opts, "format", "0");
        String env = attr(opts, "env", "P");
        String wadh = attr(opts, "wadh", "");
        String payload = "fCount=" + fCount + ";env=" + env + ";wadh=" + wadh + ";ts=" + System.currentTimeMillis();
        String data = "1".equals(format) ? Base64.getEncoder().encodeToString(payload.getBytes()) : payload.replace(';', ',');
        return pid("<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\"" + attr(opts, "fType", "0")
                + "\" nmPoints=\"40\" qScore=\"78\"/>" + DEVICE_INFO
                + "<Skey ci=\"20250929\">" + Base64.getEncoder().encodeToString(("skey-" + payload.hashCode()).getBytes()) + "</Skey>"
                + "<Hmac>" + Base64.getEncoder().encodeToString(("hmac-" + data.hashCode()).getBytes()) + "</Hmac>"
                + "<Data type=\"" + ("1".equals(format) ? "P" : "X") + "\">" + data + "</Data></PidData>");
    }

    /** A CAPTURE request with plain single-finger options, for captures made outside the app's screens. */
    public static Intent captureRequest() {
        return new Intent(CAPTURE).putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" format=\"0\" pidVer=\"2.0\" env=\"P\"/></PidOptions>");
    }

    /** The CAPTURE answer when the finger was not read in time (the RD service's error 700). */
    public static Intent timedOut() {
        return pid("<PidData><Resp errCode=\"700\" errInfo=\"Capture timed out\" fCount=\"0\" fType=\"0\" nmPoints=\"0\" qScore=\"0\"/></PidData>");
    }

    private static Intent pid(String xml) {
        return new Intent().putExtra("PID_DATA", xml);
    }

    private static String attr(String xml, String name, String fallback) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : fallback;
    }
}
