package app.model;

public class ComplainTypeDetail implements java.io.Serializable {
    public String complainTypeId;
    public String complainTypeName;
    public Boolean isService;
    public String typeId;
}
