package app.net.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A remittance channel: the name sent as "channel" in channel requests and the code sent when a
 * sender or beneficiary is registered on it. Passed between the transfer screens as a Parcelable.
 */
public class ChannelRequest implements Parcelable {
    public String channel;
    public String channelCode;

    public ChannelRequest() {
    }

    protected ChannelRequest(Parcel in) {
        channel = in.readString();
        channelCode = in.readString();
    }

    public static final Creator<ChannelRequest> CREATOR = new Creator<ChannelRequest>() {
        @Override
        public ChannelRequest createFromParcel(Parcel in) {
            return new ChannelRequest(in);
        }

        @Override
        public ChannelRequest[] newArray(int size) {
            return new ChannelRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(channelCode);
    }
}
