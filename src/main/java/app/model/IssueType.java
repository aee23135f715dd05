/*
 * Issue type entry; code gets the third argument, name the fourth and description the fifth, and
 * the last argument is not stored.
 */
package app.model;

public class IssueType {
    public String id;
    public String code;
    public String name;
    public String description;

    public IssueType(String id, String code, String name, String description, String complaintSubId, String active) {
        this.id = id;
        this.name = description;
        this.code = name;
        this.description = complaintSubId;

    }
}
