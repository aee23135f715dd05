package app.model;

public class Product {
    public Boolean addressRequire;
    public int productId;
    public String comboId;
    public String productName;
    public int coins;
    public double amount;
    public String description;
    public int documentId;
    public String serviceName;
    public String documentUrl;
    public String productNames;
    public String imageUrl;
    public String icon;
    public String transactionStatus;
    public String name;
    public int productServiceMappingId;
    public int serviceId;
    public String documentPath;
    public boolean isAddressRequire;
    public boolean isPhysicalProduct;
    public String purchasedBy;
}
