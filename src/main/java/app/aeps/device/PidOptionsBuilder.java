package app.aeps.device;

/**
 * Builds the PID_OPTIONS XML handed to the RD service's CAPTURE intent from the static option
 * values (finger count and type, iris count, format, timeout, OTP and environment).
 */
public class PidOptionsBuilder {
    public static String fingerCount = "1";
    public static String fingerType = "0";
    public static String irisCount = "0";
    public static String scanFormat = "0";
    public static String timeout = "10000";
    public static String otp = "";
    public static String environment = "P";

    public String build() {
        return "<?xml version=\"1.0\"?>"
                + "<PidOptions ver=\"1.0\">"
                + "<Opts fCount=\"" + fingerCount + "\" fType=\"" + fingerType + "\" iCount=\"" + irisCount
                + "\" pCount=\"0\" format=\"" + scanFormat + "\" pidVer=\"2.0\" timeout=\"" + timeout
                + "\" otp=\"" + otp + "\" env=\"" + environment + "\" wadh=\"\" posh=\"UNKNOWN\"/>"
                + "<CustOpts/>"
                + "</PidOptions>";
    }
}
