/*
 * Plain holder of four item strings, each null until assigned.
 */
package app.model2;

public class ItemDetails {
    public String itemType;
    public String reference;
    public String itemName;
    public String status;
}
