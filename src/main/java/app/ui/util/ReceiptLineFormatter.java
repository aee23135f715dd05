package app.ui.util;

/**
 * A receipt screen that formats one receipt line from a label and its value (the flag chooses the
 * layout). UiHelper's receipt helpers append the formatted line.
 */
public interface ReceiptLineFormatter {
    String formatReceiptLine(String key, String value, int flag);
}
