package app.model;

public class PincodeInfo {
    public long pincodeId;
    public long pincode;
    public String mixName;
}
