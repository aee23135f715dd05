/*
 * Parcelable product that passes item, price, document and service details between Android
 * components. The parcel constructor reads fields in the exact order and with the exact types
 * writeToParcel writes them. Ints, a double, strings and two booleans stored as bytes are
 * interleaved, so a mismatch in either method misaligns every field after it.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {
    /**
     * productId is an int while comboId is a String, so the two ids are not compared directly.
     */
    public int productId;
    public String comboId;
    public String productName;
    public int coins;
    public double amount;
    public String description;
    public int documentId;
    public String serviceName;
    public String documentUrl;
    public String productNames;
    public String imageUrl;
    public String icon;
    public String transactionStatus;
    public String name;
    public int productServiceMappingId;
    public int serviceId;
    public String documentPath;
    public boolean isAddressRequire;
    public boolean isPhysicalProduct;
    public String purchasedBy;

    public Product() {
    }

    /**
     * Reads the twenty fields back in write order; a null string written for any field reads back
     * as null.
     */
    protected Product(Parcel in) {
        productId = in.readInt();
        comboId = in.readString();
        productName = in.readString();
        coins = in.readInt();
        // amount is read as a double at this point, matching writeDouble, and takes more room than
        // the ints around it.
        amount = in.readDouble();
        description = in.readString();
        documentId = in.readInt();
        serviceName = in.readString();
        documentUrl = in.readString();
        productNames = in.readString();
        imageUrl = in.readString();
        icon = in.readString();
        transactionStatus = in.readString();
        name = in.readString();
        productServiceMappingId = in.readInt();
        serviceId = in.readInt();
        documentPath = in.readString();
        // Each flag is read from one byte, where nonzero means true; isAddressRequire comes before
        // isPhysicalProduct on both sides.
        isAddressRequire = in.readByte() != 0;
        isPhysicalProduct = in.readByte() != 0;
        purchasedBy = in.readString();
    }

    /**
     * Static CREATOR that Android uses to rebuild products; newArray allocates an array of nulls.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the parcel constructor reads them; a new field must be added
        // at the same spot in both methods.
        dest.writeInt(productId);
        dest.writeString(comboId);
        dest.writeString(productName);
        dest.writeInt(coins);
        dest.writeDouble(amount);
        dest.writeString(description);
        dest.writeInt(documentId);
        dest.writeString(serviceName);
        dest.writeString(documentUrl);
        dest.writeString(productNames);
        dest.writeString(imageUrl);
        dest.writeString(icon);
        dest.writeString(transactionStatus);
        dest.writeString(name);
        dest.writeInt(productServiceMappingId);
        dest.writeInt(serviceId);
        dest.writeString(documentPath);
        // true becomes 1 and false becomes 0, reversed by the nonzero test on read.
        dest.writeByte((byte) (isAddressRequire ? 1 : 0));
        dest.writeByte((byte) (isPhysicalProduct ? 1 : 0));
        dest.writeString(purchasedBy);
    }
}
