package app.client.core.ui.model;

/**
 * The signed-in retailer as stored (JSON) under "user_data"; the bill receipt prints its business
 * name.
 */
public class UserData {
    public String businessName;
}
