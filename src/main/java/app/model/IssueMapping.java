/*
 * Links a complaint type and issue to a service, holding the ids and names as text.
 */
package app.model;

public class IssueMapping {
    public String complainTypeId;
    public String issueId;
    public String issueName;
    public String serviceId;
    public String serviceName;
    public String complaintType;
}
