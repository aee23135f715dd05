/*
 * Holder of fifteen string fields for one pay-detail record: ids, status, insert and update
 * stamps, location and contact data. Nothing is parsed or validated here.
 */
package app.model;

public class AmazonPayDetail {
    public String amazonPayId;
    public String userId;
    public String statusCode;
    public String insertedOn;
    public String insertedBy;
    public String updatedOn;
    public String remark;
    public String updatedBy;
    public String compCode;
    public String status;
    public String stateName;
    public String cityName;
    public String mobile;
    public String email;
    public String pinCode;

    public AmazonPayDetail() {
    }

    /**
     * Positional constructor whose fifteen parameters are all String, so the argument order at
     * call sites must match this list exactly. A swap compiles and stores data in the wrong field.
     */
    public AmazonPayDetail(String amazonPayId, String userId, String statusCode, String insertedOn, String insertedBy, String updatedOn, String remark, String updatedBy, String compCode, String status, String stateName, String cityName, String mobile, String email, String pinCode) {
        this.amazonPayId = amazonPayId;
        this.userId = userId;
        this.statusCode = statusCode;
        this.insertedOn = insertedOn;
        this.insertedBy = insertedBy;
        this.updatedOn = updatedOn;
        this.remark = remark;
        this.updatedBy = updatedBy;
        this.compCode = compCode;
        this.status = status;
        this.stateName = stateName;
        this.cityName = cityName;
        this.mobile = mobile;
        this.email = email;
        this.pinCode = pinCode;
    }
}
