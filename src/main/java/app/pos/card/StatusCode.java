/*
 * Status values; EnumSwitchMaps numbers them 1 to 4 in declaration order.
 */
package app.pos.card;

public enum StatusCode {
    SUCC,
    ERRPOR_PARAM,
    ERROR_CMD,
    ERROR_STATUS;
}
