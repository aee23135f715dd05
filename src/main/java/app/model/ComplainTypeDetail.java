/*
 * Serializable complaint type; isService is a Boolean object, so it may also be null.
 */
package app.model;

public class ComplainTypeDetail implements java.io.Serializable {
    public String complainTypeName;
    public Boolean isService;
    public String typeId;
}
