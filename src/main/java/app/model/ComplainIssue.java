package app.model;

public class ComplainIssue {
    public String name;
    public String complainTypeId;
    public String issueId;
    public String issueName;
    public String serviceId;
    public String complaintTypeId;
}
