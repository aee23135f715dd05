package aeps.model;

/**
 * One "title : value" row of the Aadhaar Pay receipt.
 */
public class ReceiptItem {
    public String title;
    public String value;
}
