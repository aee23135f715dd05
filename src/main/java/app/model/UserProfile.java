/*
 * User profile holder. The constructor keeps seven of its eleven arguments, dropping username,
 * phone, iin and pincode, and every field can be reassigned later.
 */
package app.model;

public class UserProfile {
    public String userId;
    public String name;
    public String email;
    public String address;
    public String city;
    public String role;
    public String bizid;

    public UserProfile(String userId, String username, String name, String email,
                       String phone, String address, String city, String role,
                       String iin, String bizid, String pincode) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.address = address;
        this.city = city;
        this.role = role;
        this.bizid = bizid;
    }
}
