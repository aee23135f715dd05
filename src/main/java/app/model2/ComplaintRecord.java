package app.model2;

/**
 * One raised complaint as the complaint report lists it.
 */
public class ComplaintRecord {
    public String complainId;
    public String complainTypeName;
    public String transactionId;
    public String issueName;
    public String comments;
    public String statusName;
    public String resolution;
    public String insertedOn;
}
