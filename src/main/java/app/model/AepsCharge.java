/*
 * One charge row holding a charge type, an amount range kept as unparsed text and a numeric
 * discount. It is Parcelable so it can be passed in an Intent or Bundle.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AepsCharge implements Parcelable {
    public String chargeType;
    public String amountRange;
    public double discount;

    public AepsCharge() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other shifts every later value.
     */
    protected AepsCharge(Parcel in) {
        chargeType = in.readString();
        amountRange = in.readString();
        discount = in.readDouble();
    }

    public static final Creator<AepsCharge> CREATOR = new Creator<AepsCharge>() {
        @Override
        public AepsCharge createFromParcel(Parcel in) {
            return new AepsCharge(in);
        }

        @Override
        public AepsCharge[] newArray(int size) {
            return new AepsCharge[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chargeType);
        dest.writeString(amountRange);
        dest.writeDouble(discount);
    }
}
