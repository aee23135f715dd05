/*
 * Holds one wallet's id, name and logo as strings and implements Parcelable so it can be passed
 * between screens. The Parcel constructor and writeToParcel handle the three fields in the same
 * order: id, name, walletLogo.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallet the user can top up: its id, name and logo address.
 */
public class WalletItem implements Parcelable {
    public String id;
    public String name;
    public String walletLogo;

    public WalletItem() {
    }

    /**
     * Reads back in the order writeToParcel writes; a swapped read would, for example, show the
     * logo address as the wallet name.
     */
    protected WalletItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        walletLogo = in.readString();
    }

    public static final Creator<WalletItem> CREATOR = new Creator<WalletItem>() {
        @Override
        public WalletItem createFromParcel(Parcel in) {
            return new WalletItem(in);
        }

        @Override
        public WalletItem[] newArray(int size) {
            return new WalletItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must stay id, name, walletLogo to match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(walletLogo);
    }
}
