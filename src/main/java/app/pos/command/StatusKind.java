/*
 * Names the status categories: card, battery, device, keyboard and PIN entry.
 */
package app.pos.command;

/**
 * Status kinds
 */

public enum StatusKind {

    CARD_STATUS,
    BATTERY_STATUS,
    DEVICE_STATUS,
    KEYBOARD_STATUS,
    PIN_ENTRY_STATUS

}
