/*
 * Parcelable pair of a relation id and its display name, so an item can be passed between screens.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ListItem implements Parcelable {
    public String relationId;
    public String relation;

    public ListItem() {
    }

    public ListItem(String relationId, String relation) {
        this.relationId = relationId;
        this.relation = relation;
    }

    /**
     * Reads relationId before relation, the same order writeToParcel uses; swapping either side
     * alone would swap the two values.
     */
    protected ListItem(Parcel in) {
        relationId = in.readString();
        relation = in.readString();
    }

    /**
     * Static CREATOR that Android uses to rebuild items; newArray returns an array of nulls.
     */
    public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel in) {
            return new ListItem(in);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes relationId first and relation second, matching the parcel constructor.
        dest.writeString(relationId);
        dest.writeString(relation);
    }
}
