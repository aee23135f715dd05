package aeps.model;

/**
 * The logged-in merchant as stored in the "user_data" preference (read by Gson); the receipt
 * prints its business name.
 */
public class UserProfile {
    public String businessName;
}
