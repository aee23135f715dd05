/*
 * Link kinds as bare constants carrying no extra data.
 */
package app.pos.card;

public enum LinkType {
    BLUETOOTH,
    AUDIO,
    BLE,
    HID;
}
