/*
 * Carries one combo offer between Android components as a Parcelable. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them. Any field that is added, removed or
 * moved must change on both sides in the same way, or every later field is read from the wrong
 * position.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ComboProduct implements Parcelable {
    public Boolean addressRequire;
    public int comboId;
    public String comboName;
    public int coins;
    public double amount;
    public String productIds;
    public int documentId;
    public String documentPath;
    public String documentUrl;
    public String productNames;
    public boolean physicalProduct;
    public String icon;
    public String transactionStatus;
    public String description;

    public ComboProduct() {
    }

    protected ComboProduct(Parcel in) {
        // addressRequire is a nullable Boolean, so it goes through readValue and writeValue, which
        // keep null apart from false; the class loader given is the one that loaded this class.
        addressRequire = (Boolean) in.readValue(ComboProduct.class.getClassLoader());
        comboId = in.readInt();
        comboName = in.readString();
        coins = in.readInt();
        amount = in.readDouble();
        productIds = in.readString();
        documentId = in.readInt();
        documentPath = in.readString();
        documentUrl = in.readString();
        productNames = in.readString();
        // The primitive boolean travels as one byte, and any nonzero byte reads back as true.
        physicalProduct = in.readByte() != 0;
        icon = in.readString();
        transactionStatus = in.readString();
        description = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<ComboProduct> CREATOR = new Creator<ComboProduct>() {
        @Override
        public ComboProduct createFromParcel(Parcel in) {
            return new ComboProduct(in);
        }

        @Override
        public ComboProduct[] newArray(int size) {
            return new ComboProduct[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors in the flattened form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(addressRequire);
        dest.writeInt(comboId);
        dest.writeString(comboName);
        dest.writeInt(coins);
        dest.writeDouble(amount);
        dest.writeString(productIds);
        dest.writeInt(documentId);
        dest.writeString(documentPath);
        dest.writeString(documentUrl);
        dest.writeString(productNames);
        // true is written as 1 and false as 0, matching the readByte check in the parcel
        // constructor.
        dest.writeByte((byte) (physicalProduct ? 1 : 0));
        dest.writeString(icon);
        dest.writeString(transactionStatus);
        dest.writeString(description);
    }
}
