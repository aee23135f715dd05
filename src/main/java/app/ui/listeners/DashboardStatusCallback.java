/*
 * Handles the server reply to an AEPS channel KYC status request made from DashboardScreen and
 * decides which screen the user sees next. On a success reply it replaces
 * dashboardScreen.notifications with the list from ResponseParser.parseAepsChannelKyc. An entry
 * labelled "1" with value "Done" opens feature 1 through ServiceLauncher with the stored token and
 * credential. Any other value, or an empty list, opens ChannelEkycActivity using the feed item
 * whose complaintId is "1". Errors are only logged.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.response.ServiceLauncher;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.aeps.activity.ChannelEkycActivity;

public class DashboardStatusCallback implements ResponseListener {

    public final DashboardScreen dashboardScreen;
    public final PreferenceStore sessionManager;

    public DashboardStatusCallback(DashboardScreen dashboardScreen, PreferenceStore sessionManager) {
        this.dashboardScreen = dashboardScreen;
        this.sessionManager = sessionManager;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The list is cleared before the success check, so a non-success reply leaves
            // notifications empty.
            dashboardScreen.notifications.clear();
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // The parsed list replaces the field's object rather than filling the cleared one.
                dashboardScreen.notifications = ResponseParser.parseAepsChannelKyc(response);
                if (dashboardScreen.notifications.size() != 0) {
                    for (int j = 0; j < dashboardScreen.notifications.size(); j++) {
                        // Only entries whose label equals "1", ignoring case, are acted on; if
                        // several match, each one triggers its own action.
                        if (dashboardScreen.notifications.get(j).label.equalsIgnoreCase("1")) {
                            if (dashboardScreen.notifications.get(j).value.equalsIgnoreCase("Done")) {
                                // The user token and credential are read from the static
                                // PreferenceStore getters at the moment of the call.
                                ServiceLauncher.openFeature(dashboardScreen, 1, PreferenceStore.getUserToken(), PreferenceStore.getXDataCred());
                            } else {
                                Log.e(DashboardScreen.TAG, "Status not done");
                                if (dashboardScreen.feedItems.size() != 0) {
                                    // Every feed item whose complaintId is "1" starts its own
                                    // ChannelEkycActivity, carrying issueType as resendOtpFlag,
                                    // complaintId as channelId and complaintType as channelName.
                                    for (int i = 0; i < dashboardScreen.feedItems.size(); i++) {
                                        if (dashboardScreen.feedItems.get(i).complaintId.equalsIgnoreCase("1")) {
                                            String resendOtpFlag = dashboardScreen.feedItems.get(i).issueType;
                                            String channelId = dashboardScreen.feedItems.get(i).complaintId;
                                            String channelName = dashboardScreen.feedItems.get(i).complaintType;
                                            System.out.println("resendOtpFlag:" + resendOtpFlag);
                                            System.out.println("channelId:" + channelId);
                                            Intent intent = new Intent(dashboardScreen, ChannelEkycActivity.class);
                                            intent.putExtra("resendOtpFlag", resendOtpFlag);
                                            intent.putExtra("channelId", channelId);
                                            intent.putExtra("channelName", channelName);
                                            dashboardScreen.startActivity(intent);
                                        }
                                    }
                                } else {
                                    // With no feed items loaded there is no channel to pass on, so
                                    // only a toast is shown.
                                    Toast.makeText(dashboardScreen, "something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    // An empty parsed list follows the same route as a not-done status: it opens
                    // ChannelEkycActivity from the feed item with complaintId "1".
                    Log.e(DashboardScreen.TAG, "User Api no data");
                    if (dashboardScreen.feedItems.size() != 0) {
                        for (int j = 0; j < dashboardScreen.feedItems.size(); j++) {
                            if (dashboardScreen.feedItems.get(j).complaintId.equalsIgnoreCase("1")) {
                                String resendOtpFlag = dashboardScreen.feedItems.get(j).issueType;
                                String channelId = dashboardScreen.feedItems.get(j).complaintId;
                                String channelName = dashboardScreen.feedItems.get(j).complaintType;
                                System.out.println("resendOtpFlag:" + resendOtpFlag);
                                System.out.println("channelId:" + channelId);
                                Intent intent = new Intent(dashboardScreen, ChannelEkycActivity.class);
                                intent.putExtra("resendOtpFlag", resendOtpFlag);
                                intent.putExtra("channelId", channelId);
                                intent.putExtra("channelName", channelName);
                                dashboardScreen.startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(dashboardScreen, "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a null label, value or complaintId, is caught and
            // printed, and the dashboard gives the user no feedback.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // Transport errors are only logged under the dashboard tag, and notifications keep their
        // previous contents.
        UiHelper.logErrorTwo("onErrorResponse: ", error, DashboardScreen.TAG);
    }
}
