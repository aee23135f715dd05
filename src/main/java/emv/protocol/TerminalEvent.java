/*
 * Two-hex-digit template tags that ResponseParser matches against a message's first byte; UNKNOWN
 * is its fallback when none match.
 */
package emv.protocol;

public enum TerminalEvent {
    RESPONSE_DATA("E1"),
    DECISION_REQUIRED("E2"),
    TRANSACTION_APPROVED("E3"),
    ONLINE_AUTHORISATION_REQUIRED("E4"),
    TRANSACTION_DECLINED("E5"),
    TERMINAL_STATUS_CHANGED("E6"),
    FILE_CONTROL("6F"),
    P2PE_DATA("EE"),
    UNKNOWN("");

    public String code;

    TerminalEvent(String code) {
        this.code = code;
    }
}
