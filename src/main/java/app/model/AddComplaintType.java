/*
 * Serializable complaint type entry; isService is a boxed Boolean, so it may be null.
 */
package app.model;

public class AddComplaintType implements java.io.Serializable {
    public String complainTypeId;
    public String complainTypeName;
    public Boolean isService;
    public String complaintType;
}
