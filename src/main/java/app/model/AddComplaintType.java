package app.model;

public class AddComplaintType {
    public String complainTypeId;
    public String complainTypeName;
    public boolean isService;
    public String complaintType;
}
