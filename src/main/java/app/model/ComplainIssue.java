/*
 * Serializable holder of one complaint issue with its issue, service and complaint type ids as
 * text.
 */
package app.model;

public class ComplainIssue implements java.io.Serializable {
    public String name;
    public String issueId;
    public String serviceId;
    public String complaintTypeId;
}
