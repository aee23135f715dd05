package app.model;

public class ComboProduct {
    public String addressRequire;
    public int comboId;
    public String comboName;
    public int coins;
    public double amount;
    public String productIds;
    public int documentId;
    public String documentPath;
    public String documentUrl;
    public String productNames;
    public boolean physicalProduct;
    public String icon;
    public String transactionStatus;
    public String description;
    public boolean addressRequired;
}
