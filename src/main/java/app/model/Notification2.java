/*
 * Parcelable notification with its text, image, expiry, button settings and read and promotion
 * flags. The parcel constructor and writeToParcel must list the fields in the same order with the
 * same types. Both booleans travel as single bytes, and the remaining fields are strings apart
 * from the int id.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Notification2 implements Parcelable {
    public String btn_message;
    public int notificationId;
    public String imageUrl;
    /**
     * isRead is a primitive boolean and has no null state, so an unknown read state shows as
     * false.
     */
    public boolean isRead;
    public String title;
    public String expire_on;
    public String encrypted_id;
    /**
     * promotion is a boolean flag while promotional below is a separate String; they are not
     * linked by any code here.
     */
    public boolean promotion;
    public String service_name;
    public String inserted_on;
    public String short_description;
    public String button_text;
    public String button_flag;
    public String button_url;
    public String button_service_id;
    public String promotional;

    public Notification2() {
    }

    protected Notification2(Parcel in) {
        btn_message = in.readString();
        notificationId = in.readInt();
        imageUrl = in.readString();
        // Reads isRead from one byte right after imageUrl; any nonzero byte means true.
        isRead = in.readByte() != 0;
        title = in.readString();
        expire_on = in.readString();
        encrypted_id = in.readString();
        promotion = in.readByte() != 0;
        service_name = in.readString();
        inserted_on = in.readString();
        short_description = in.readString();
        button_text = in.readString();
        button_flag = in.readString();
        button_url = in.readString();
        button_service_id = in.readString();
        promotional = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild notifications; newArray gives an array of
     * nulls.
     */
    public static final Creator<Notification2> CREATOR = new Creator<Notification2>() {
        @Override
        public Notification2 createFromParcel(Parcel in) {
            return new Notification2(in);
        }

        @Override
        public Notification2[] newArray(int size) {
            return new Notification2[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the sixteen fields in the order the parcel constructor reads them; a new field
        // must go at the same position on both sides.
        dest.writeString(btn_message);
        dest.writeInt(notificationId);
        dest.writeString(imageUrl);
        // true becomes 1 and false becomes 0; the same encoding is used for promotion.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeString(title);
        dest.writeString(expire_on);
        dest.writeString(encrypted_id);
        dest.writeByte((byte) (promotion ? 1 : 0));
        dest.writeString(service_name);
        dest.writeString(inserted_on);
        dest.writeString(short_description);
        dest.writeString(button_text);
        dest.writeString(button_flag);
        dest.writeString(button_url);
        dest.writeString(button_service_id);
        dest.writeString(promotional);
    }
}
