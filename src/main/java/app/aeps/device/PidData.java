package app.aeps.device;

/**
 * A fingerprint capture as the RD service returns it in PID_DATA: the encrypted session key,
 * HMAC and data blocks, the response's error code and message, and the device fields that go with
 * them.
 */
public class PidData {
    public String errorCode;
    public String errorMessage;
    public String sessionKey;
    public String hmac;
    public String data;
    public String providerId;
    public String deviceCode;
    public String deviceModel;
    public String deviceSerial;
    public String deviceVersion;
    public String deviceCertificate;
}
