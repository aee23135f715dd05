package app.client.core.ui.model;

/**
 * One label and value row of a bill receipt.
 */
public class BillDetailItem {
    public String label;
    public String value;
}
