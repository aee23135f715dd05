package app.model;

public class ComplainTypeDetail {
    public String complainTypeId;
    public String complainTypeName;
    public boolean isService;
    public String typeId;
}
