package app.aeps.device;

/**
 * The biometric device as the RD service describes it in DEVICE_INFO: provider id (dpId),
 * device code (dc), model (mi), serial number, RD service version and device certificate (mc).
 */
public class DeviceDetails {
    public String providerId;
    public String deviceCode;
    public String deviceModel;
    public String deviceSerial;
    public String deviceVersion;
    public String deviceCertificate;
}
