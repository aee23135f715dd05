package aeps.model;

import java.io.Serializable;

/**
 * One issue of the issue/complaint mapping: the issue's id (code) and name, and the complaint
 * type or service it belongs to.
 */
public class ComplaintIssue implements Serializable {
    public String complainTypeId;
    public String complainTypeName;
    public String code;
    public String name;
    public String serviceId;
    public String serviceName;

    public ComplaintIssue(String complainTypeId, String complainTypeName, String issueId, String issueName,
                          String serviceId, String serviceName) {
        this.complainTypeId = complainTypeId;
        this.complainTypeName = complainTypeName;
        this.code = issueId;
        this.name = issueName;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
    }
}
