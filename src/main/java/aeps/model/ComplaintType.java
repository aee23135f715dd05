package aeps.model;

import java.io.Serializable;

/**
 * An Aadhaar Pay complaint type (complain_type_id, complain_type_name, is_service).
 */
public class ComplaintType implements Serializable {
    public String id;
    public String name;
    /** True when the type is a service, whose issues are mapped by service id. */
    public Boolean isService;

    public ComplaintType(String id, String name, Boolean isService) {
        this.id = id;
        this.name = name;
        this.isService = isService;
    }
}
