package app.ui.util;

/**
 * The transfer receipt screen's line formatter (label, value, layout flag).
 */
public interface ReceiptLineSource {
    String formatColumns(String key, String value, int flag);
}
