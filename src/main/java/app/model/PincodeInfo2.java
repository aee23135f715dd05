/*
 * Pin code entry with its id, code, city, state and a combined mixName, every field held as text.
 */
package app.model;

public class PincodeInfo2 {
    public String pincodeId;
    public String pincode;
    public String cityId;
    public String cityName;
    public String stateId;
    public String stateName;
    public String mixName;

    public PincodeInfo2() {
    }

    /**
     * Assigns seven Strings in order, so pincode stays text and leading zeros or spaces are kept
     * as given.
     */
    public PincodeInfo2(String pincodeId, String pincode, String cityId, String cityName, String stateId, String stateName, String mixName) {
        this.pincodeId = pincodeId;
        this.pincode = pincode;
        this.cityId = cityId;
        this.cityName = cityName;
        this.stateId = stateId;
        this.stateName = stateName;
        this.mixName = mixName;
    }
}
