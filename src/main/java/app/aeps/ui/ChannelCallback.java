/*
 * Turns a successful channel-list reply into radio buttons inside the fragment's channelGroup, one
 * per channel, all of them non-clickable and with channel 2 pre-checked. Only after that does it
 * ask the fragment to load user details. The parsed list replaces owner.channelList, so other code
 * reading that field sees the new channels.
 */
package app.aeps.ui;

import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;

public class ChannelCallback implements ApiCallback {
    public final AepsMainFragment owner;

    public ChannelCallback(AepsMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                Log.e("onSuccess:Channel ", response);
                if (ServiceResponseParser.isSuccess(response)) {
                    owner.channelList.clear();
                    owner.channelList = ServiceResponseParser.parseChannels(response.trim());
                    for (int i = 0; i < owner.channelList.size(); i++) {
                        Log.e("ChannelId ", owner.channelList.get(i).complaintId);
                        Log.e("ChannelId_getIsXml ", owner.channelList.get(i).status);
                        RadioButton rdbtn = new RadioButton(owner.context);
                        // View ids are the numeric complaintId plus 100, so "3" becomes 103. A
                        // non-numeric id throws, and the outer catch then stops the remaining
                        // buttons and skips loadUserDetails.
                        rdbtn.setId(Integer.parseInt(owner.channelList.get(i).complaintId) + 100);
                        rdbtn.setText(owner.channelList.get(i).complaintType);
                        rdbtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                        owner.channelGroup.addView(rdbtn);
                        // The comparison is on text, so only an id spelled exactly "2" is
                        // pre-selected.
                        if (owner.channelList.get(i).complaintId.equalsIgnoreCase("2")) {
                            rdbtn.setChecked(true);
                        }
                    }
                    // Every child of the group is locked, including buttons it held before this
                    // call, so the shown selection cannot be changed by tapping.
                    for (int i = 0; i < owner.channelGroup.getChildCount(); i++) {
                        owner.channelGroup.getChildAt(i).setClickable(false);
                    }
                    // Runs only when every button was added without an exception.
                    owner.loadUserDetails();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request leaves the group and user details untouched.
     */
    @Override
    public void onError(String error) {

    }
}
