package app.ui.util;

/**
 * The transfer receipt screen's line formatter (label, value, layout flag).
 */
public interface ReceiptLineSource {
    String q(String key, String value, int flag);
}
