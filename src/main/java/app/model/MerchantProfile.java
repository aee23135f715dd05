package app.model;

/**
 * The merchant's stored profile, read by Gson from the "user_data" JSON kept in the AEPS
 * preferences (the logged-in user as the launcher handed it over).
 */
public class MerchantProfile {
    public String businessName;
}
