package app.aeps.device;

/**
 * The RD service's own state from RD_SERVICE_INFO: its status ("READY", "NOTREADY", ...) and info
 * text.
 */
public class RdServiceInfo {
    public String status;
    public String info;
}
