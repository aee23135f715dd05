package app.transfer.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in retailer as stored (JSON) under "user_data"; the receipt prints its shop name.
 */
public class UserData {
    /** The business name of the B2BUser that ServiceLauncher passes as "UserData". */
    @SerializedName("businessName")
    public String shopName;
}
