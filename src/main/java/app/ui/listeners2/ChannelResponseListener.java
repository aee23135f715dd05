/*
 * Handles the server reply to a channel eKYC status request for a dashboard fragment, and either
 * opens feature 1 directly or starts ChannelEkycActivity. onSuccess replaces the fragment's
 * bannerItems with the parsed entries. For each entry labelled "2", a value of "Done" opens the
 * feature; any other value falls back to the fragment's serviceItems. That fallback reads
 * AEPS_CANCEL_FLAG: when it is 1 the feature opens, and otherwise each service item with
 * complaintId "2" starts the eKYC screen. An empty parse result goes straight to the same
 * fallback, and onError only logs.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.aeps.util.AepsPreferences;
import app.db.LocalStore;
import app.model.B2BUser;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.response.ServiceLauncher;
import app.ui.util.UiHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import in.lorvitor.app.aeps.activity.ChannelEkycActivity;

public class ChannelResponseListener implements ResponseListener {


        /**
         * Host fragment whose context, logTag, bannerItems and serviceItems are read, and whose
         * bannerItems is overwritten. serviceItems must already be filled when a reply arrives, or
         * the fallback only shows a toast.
         */
        public final DashboardFragment fragment;

        /**
         * Supplies the user token and the XDataCred value that both launch paths pass on.
         */
        public final PreferenceStore session;

        public ChannelResponseListener(DashboardFragment dashboardFragment, PreferenceStore preferenceStore) {
            fragment = dashboardFragment;
            this.session = preferenceStore;
        }

        /**
         * Error response data
         *
         * @param errorMessage message in stringformat
         */
        @Override
        public void onError(String errorMessage) {

            // Only logs through UiHelper, so a failed request leaves the dashboard as it was, with
            // no message to the user.
            UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, fragment.logTag);

        }

        /**
         * Success response data
         *
         * @param serverResponse message in stringformat
         */
        @Override
        public void onSuccess(String serverResponse) {
            try {
                // Empties the current list before any check, so a reply that is not a success
                // leaves the fragment with no banner entries instead of stale ones.
                fragment.bannerItems.clear();

                Log.e("onSuccessResponse: ", serverResponse);
                // A reply that is not a success ends here with nothing launched, apart from the
                // clear above.
                if (ResponseParser.isSuccessResponse(serverResponse)) {

                    // The stored user is loaded once and shared by every launch below, both as
                    // JSON through gson and as separate extras.
                    B2BUser userDetails = new LocalStore(fragment.context).getUser();
                    Gson gson = new Gson();

                    // Replaces the list reference with a new parsed list. The clear above acted on
                    // the previous list object.
                    fragment.bannerItems = ResponseParser.parseAepsChannelKyc(serverResponse);

                    // A non-empty list is walked entry by entry; an empty one takes the fallback
                    // below once, with no banner loop.
                    if (fragment.bannerItems.size() != 0) {

                        for (int index = 0; index < fragment.bannerItems.size(); index++) {

                            // Only entries with channel id "2" are acted on, and each matching entry
                            // triggers its own launch. Matching ignores case.
                            if (fragment.bannerItems.get(index).label.equalsIgnoreCase("2")) {

                                Log.e(fragment.logTag, "Status  done");
                                // A "Done" value in any case skips the eKYC screen and opens
                                // feature 1 with the session token and XDataCred.
                                if (fragment.bannerItems.get(index).value.equalsIgnoreCase("Done")) {
                                    ServiceLauncher.openFeature(fragment.getActivity(), 1, session.getUserToken(), session.getXDataCred());
                                } else {
                                    Log.e(fragment.logTag, "Status not done");

                                    // With no service items nothing can be matched, so the user
                                    // only sees a toast.
                                    if (fragment.serviceItems.size() != 0) {

                                        // The new instance is thrown away, because the next line
                                        // reads the static AepsPreferences.sharedPreferences field
                                        // and not the instance.
                                        new AepsPreferences(fragment.context);
                                        // Defaults to 0 when the key was never stored, so only an
                                        // explicit stored 1 takes the direct-open path.
                                        int aeps_cancel_flag = AepsPreferences.sharedPreferences.getInt("AEPS_CANCEL_FLAG", 0);

                                        if (aeps_cancel_flag == 1) {
                                            ServiceLauncher.openFeature(fragment.getActivity(), 1, session.getUserToken(), session.getXDataCred());
                                        } else {
                                            // Every matching service item starts its own activity.
                                            // With two items whose complaintId is "2", two eKYC
                                            // screens are started, and this repeats for each
                                            // banner entry labelled "2" that is not "Done".
                                            for (int i = 0; i < fragment.serviceItems.size(); i++) {

                                                if (fragment.serviceItems.get(i).complaintId.equalsIgnoreCase("2")) {

                                                    // The service item's fields are repurposed:
                                                    // issueType travels as resendOtpFlag, complaintId as
                                                    // channelId and complaintType as channelName.
                                                    String resendOtpFlag = fragment.serviceItems.get(i).issueType;

                                                    String channelId = fragment.serviceItems.get(i).complaintId;
                                                    String channelName = fragment.serviceItems.get(i).complaintType;
                                                    System.out.println("resendOtpFlag:" + fragment.serviceItems.get(i).issueType);
                                                    System.out.println("channelId:" + fragment.serviceItems.get(i).complaintId);
                                                    System.out.println("getCompCode:" + userDetails.compCode);
                                                    System.out.println("userDetails:" + gson.toJson(userDetails));
                                                    // The Firebase instance id is sent to the eKYC
                                                    // screen under the extra "uniqueID".
                                                    String uniqueID = FirebaseInstanceId.getInstance().getId();

                                                    Intent intent = new Intent(fragment.getActivity(), ChannelEkycActivity.class);
                                                    intent.putExtra("resendOtpFlag", resendOtpFlag);
                                                    intent.putExtra("channelId", channelId);
                                                    intent.putExtra("channelName", channelName);
                                                    intent.putExtra("token", session.getUserToken());
                                                    // The XDataCred value travels under the extra key
                                                    // "random".
                                                    intent.putExtra("random", session.getXDataCred());
                                                    intent.putExtra("userDetails", gson.toJson(userDetails));
                                                    intent.putExtra("uniqueID", uniqueID);
                                                    intent.putExtra("latitude", userDetails.latitude);
                                                    intent.putExtra("longitude", userDetails.longitude);
                                                    intent.putExtra("Business_name", userDetails.businessName);
                                                    intent.putExtra("Business_Address", userDetails.businessAddress);
                                                    intent.putExtra("Comp_Code", userDetails.compCode);
                                                    // The flag is a String "true", not a boolean, so the
                                                    // receiving screen has to read it with
                                                    // getStringExtra.
                                                    intent.putExtra("AEPS_Internal_Cancel_Alert_Visibility", "true");
                                                    // Started from the fragment, not from its activity,
                                                    // so any result comes back to the fragment.
                                                    fragment.startActivity(intent);
                                                }
                                            }
                                        }
                                    } else {
                                        Toast.makeText(fragment.context, "something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    } else {
                        // No channel entries came back, so the service items decide the action
                        // directly. This branch follows the same rules as the per-entry fallback
                        // above.
                        Log.e(fragment.logTag, "User Api no data");

                        if (fragment.serviceItems.size() != 0) {

                            new AepsPreferences(fragment.context);
                            int aeps_cancel_flag = AepsPreferences.sharedPreferences.getInt("AEPS_CANCEL_FLAG", 0);

                            if (aeps_cancel_flag == 1) {
                                ServiceLauncher.openFeature(fragment.getActivity(), 1, session.getUserToken(), session.getXDataCred());
                            } else {
                                for (int i = 0; i < fragment.serviceItems.size(); i++) {

                                    if (fragment.serviceItems.get(i).complaintId.equalsIgnoreCase("2")) {

                                        String resendOtpFlag = fragment.serviceItems.get(i).issueType;

                                        String channelId = fragment.serviceItems.get(i).complaintId;
                                        String channelName = fragment.serviceItems.get(i).complaintType;
                                        System.out.println("resendOtpFlag:" + fragment.serviceItems.get(i).issueType);
                                        System.out.println("channelId:" + fragment.serviceItems.get(i).complaintId);
                                        System.out.println("userDetails:" + gson.toJson(userDetails));
                                        System.out.println("getCompCode:" + userDetails.compCode);
                                        String uniqueID = FirebaseInstanceId.getInstance().getId();

                                        Intent intent = new Intent(fragment.getActivity(), ChannelEkycActivity.class);
                                        intent.putExtra("resendOtpFlag", resendOtpFlag);
                                        intent.putExtra("channelId", channelId);
                                        intent.putExtra("channelName", channelName);
                                        intent.putExtra("token", session.getUserToken());
                                        intent.putExtra("random", session.getXDataCred());
                                        intent.putExtra("userDetails", gson.toJson(userDetails));
                                        intent.putExtra("uniqueID", uniqueID);
                                        intent.putExtra("latitude", userDetails.latitude);
                                        intent.putExtra("longitude", userDetails.longitude);
                                        intent.putExtra("Business_name", userDetails.businessName);
                                        intent.putExtra("Business_Address", userDetails.businessAddress);
                                        intent.putExtra("Comp_Code", userDetails.compCode);
                                        intent.putExtra("AEPS_Internal_Cancel_Alert_Visibility", "true");
                                        fragment.startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(fragment.context, "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                }


            } catch (Exception e) {
                // Any exception, such as a parse failure or a detached fragment with a null
                // activity or context, is printed and swallowed. The UI is left as it was.
                e.printStackTrace();
            }
        }

}
