/*
 * Complaint type entry; active is a boxed Boolean, so unboxing a null throws.
 */
package app.model;

public class ComplaintType {

    public String id;
    public String name;
    public Boolean active;

    public ComplaintType(String id, String name, Boolean active) {
        this.id = id;
        this.name = name;
        this.active = active;
    }
}
