/*
 * Slimmer complaint record that keeps only the text shown to users, without the type, issue or
 * status ids.
 */
package app.model;

public class ComplainRecord2 {
    public String insertedOn;
    public String complainId;
    public String complainTypeName;
    public String transactionId;
    public String issueName;
    public String comments;
    public String statusName;
    public String resolution;
}
