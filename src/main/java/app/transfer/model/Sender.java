/*
 * Carries the sender between screens as a Parcelable: writeToParcel writes four strings, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package app.transfer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The remitter of a money transfer, passed to the transfer screens under "Sender".
 */
public class Sender implements Parcelable {
    public String mobile;
    public String firstName;
    public String lastName;
    public String dateOfBirth;

    public Sender() {
    }

    /**
     * Reads must follow the write order mobile, first name, last name, date of birth; if two of
     * them were swapped, the values would land in the wrong fields without any error.
     */
    protected Sender(Parcel in) {
        mobile = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        dateOfBirth = in.readString();
    }

    public static final Creator<Sender> CREATOR = new Creator<Sender>() {
        @Override
        public Sender createFromParcel(Parcel in) {
            return new Sender(in);
        }

        @Override
        public Sender[] newArray(int size) {
            return new Sender[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(dateOfBirth);
    }
}
