package app.transfer.model;

/**
 * The signed-in retailer as stored (JSON) under "user_data"; the receipt prints its shop name.
 */
public class UserData {
    public String shopName;
}
