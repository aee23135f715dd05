/*
 * Holds three strings for one department (its email id and mobile number), set field by field or
 * all through the constructor.
 */
package app.model;

public class DepartmentContact {
    public String department;
    public String deptEmailId;
    public String departMobile;

    /**
     * Leaves all three fields null until they are set.
     */
    public DepartmentContact() {
    }

    public DepartmentContact(String department, String deptEmailId, String departMobile) {
        this.department = department;
        this.deptEmailId = deptEmailId;
        this.departMobile = departMobile;
    }
}
