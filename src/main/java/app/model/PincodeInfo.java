package app.model;

public class PincodeInfo implements Comparable<PincodeInfo> {
    public long pincodeId;
    public long pincode;
    public String mixName;

    /** Orders pin codes by their number. */
    @Override
    public int compareTo(PincodeInfo other) {
        return Long.compare(pincode, other.pincode);
    }
}
