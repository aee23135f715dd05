package usb.hid;

/**
 * Empty marker type that declares no methods, so implementing it adds no behaviour.
 */
public interface HidMarker {

}
