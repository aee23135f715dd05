/*
 * Complaint summary row. The constructor stores arguments by position: the first, second, fourth,
 * fifth and sixth fill complaintId, complaintType, issueType, description and status.
 */
package app.model;

public class Complaint {
    public String complaintId;
    public String complaintType;
    public String issueType;
    public String description;
    public String status;
    public Complaint(String title, String description, String date, String status, String amount, String refId) {
        this.complaintId = title;
        this.complaintType = description;
        this.issueType = status;
        this.description = amount;
        this.status = refId;
    }
}
