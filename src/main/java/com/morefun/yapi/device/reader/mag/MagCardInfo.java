/*
 * Holds the data from one magnetic-stripe read and flattens it to and from a Parcel so it can
 * cross Binder. writeToParcel and CREATOR must handle the fields in the same order: eight strings
 * and three ints, with the track lengths between the track strings and the card details.
 */
package com.morefun.yapi.device.reader.mag;

import android.os.Parcel;
import android.os.Parcelable;

public class MagCardInfo implements Parcelable {
    public String track1;
    public String track2;
    public String track3;
    public int trackOneLength;
    public int trackTwoLength;
    public int trackThreeLength;
    public String cardNumber;
    public String ksn;
    public String cardholderName;
    public String expiryDate;
    public String serviceCode;


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the wire format, so any change here needs the same change in
        // createFromParcel and on the sending side.
        out.writeString(this.track1);
        out.writeString(this.track2);
        out.writeString(this.track3);
        out.writeInt(this.trackOneLength);
        out.writeInt(this.trackTwoLength);
        out.writeInt(this.trackThreeLength);
        out.writeString(this.cardNumber);
        out.writeString(this.ksn);
        out.writeString(this.cardholderName);
        out.writeString(this.expiryDate);
        out.writeString(this.serviceCode);
    }

    public static final Parcelable.Creator<MagCardInfo> CREATOR
            = new Parcelable.Creator<MagCardInfo>() {
        public MagCardInfo createFromParcel(Parcel in) {
            MagCardInfo cardInfo = new MagCardInfo();
            // Reads fields back in exactly the order writeToParcel writes them; a null written by
            // writeString reads back as null.
            cardInfo.track1 = in.readString();
            cardInfo.track2 = in.readString();
            cardInfo.track3 = in.readString();
            cardInfo.trackOneLength = in.readInt();
            cardInfo.trackTwoLength = in.readInt();
            cardInfo.trackThreeLength = in.readInt();
            cardInfo.cardNumber = in.readString();
            cardInfo.ksn = in.readString();
            cardInfo.cardholderName = in.readString();
            cardInfo.expiryDate = in.readString();
            cardInfo.serviceCode = in.readString();
            return cardInfo;
        }

        @Override
        public MagCardInfo[] newArray(int size) {
            return new MagCardInfo[size];
        }
    };
}
