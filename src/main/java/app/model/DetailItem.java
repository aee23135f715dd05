package app.model;

/**
 * One label/value row of a receipt.
 */
public class DetailItem {
    public String label;
    public String value;
}
