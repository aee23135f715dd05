/*
 * Holds one complaint record with all twelve fields as text, ids and names alike, so any numeric
 * parsing is left to whoever reads it.
 */
package app.model;

public class ComplainRecord {
    public String insertedOn;
    public String complainId;
    public String complainTypeId;
    public String complainTypeName;
    public String transactionId;
    public String issueId;
    public String issueName;
    public String comments;
    public String statusId;
    public String statusName;
    public String resolution;
    public String insertedBy;

    public ComplainRecord() {
    }

    /**
     * Sets every field in parameter order. Since all twelve parameters are Strings, two swapped
     * arguments still compile and quietly land in the wrong fields, for example a status name
     * passed where statusId belongs.
     */
    public ComplainRecord(String insertedOn, String complainId, String complainTypeId, String complainTypeName, String transactionId, String issueId, String issueName, String comments, String statusId, String statusName, String resolution, String insertedBy) {
        this.insertedOn = insertedOn;
        this.complainId = complainId;
        this.complainTypeId = complainTypeId;
        this.complainTypeName = complainTypeName;
        this.transactionId = transactionId;
        this.issueId = issueId;
        this.issueName = issueName;
        this.comments = comments;
        this.statusId = statusId;
        this.statusName = statusName;
        this.resolution = resolution;
        this.insertedBy = insertedBy;
    }
}
