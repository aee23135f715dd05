/*
 * Handles the reply to a channel eKYC status request for the AEPS screen and sends the user on.
 * onSuccess parses the reply into the host fragment's channelStatusList and finds the entry for
 * this channel. If that entry is marked Done, it opens ScannerTypeFragment with the form data. If
 * the entry is not Done, or no status came back, it launches ChannelEkycActivity using details
 * from the host's channelList. Form values, location, token and list state are read from the host
 * fragment when the reply arrives, not when the listener is built, so the host must keep them set
 * until then.
 */
package app.aeps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;
import app.ui.util.UiHelper;
import in.lorvitor.app.aeps.activity.ChannelEkycActivity;

/**
 * Holds only the request context the caller captured; everything else is taken from the live host
 * fragment.
 */
public class EkycResponseListener implements ApiCallback {

    /**
     * State is shared with the caller: onSuccess both overwrites the host's channelStatusList and
     * reads its inputs and channelList.
     */
    public final AepsMainFragment hostFragment;
    public final String aepsType;
    public final String channelId;
    /**
     * Passed through unchanged as the "IsXml" argument of the scanner screen.
     */
    public final String isXml;
    /**
     * Used only by the Enquiry branch, to clear the form's inputs after navigating.
     */
    public final View rootView;

    public EkycResponseListener(AepsMainFragment host, String aepsType, String channelId, String isXml, View rootView) {
        this.hostFragment = host;
        this.aepsType = aepsType;
        this.channelId = channelId;
        this.isXml = isXml;
        this.rootView = rootView;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // Because the list is cleared first, a reply that isSuccess rejects leaves the host
            // with an empty status list. Nothing else happens in that case: no toast and no
            // navigation.
            hostFragment.channelStatusList.clear();
            Log.e("onSuccessResponse: ", response);
            if (ServiceResponseParser.isSuccess(response)) {
                // Replaces the host's list with the freshly parsed one, so later reads by the
                // fragment see this reply's statuses.
                hostFragment.channelStatusList = ServiceResponseParser.parseChannelKycList(response);

                System.out.println("aepsType:" + aepsType);
                if (hostFragment.channelStatusList.size() != 0) {
                    // Every entry whose label equals channelId, ignoring case, is acted on. Two
                    // entries with the same label would therefore trigger two navigations or
                    // launches.
                    for (int i = 0; i < hostFragment.channelStatusList.size(); i++) {
                        if (hostFragment.channelStatusList.get(i).label.equalsIgnoreCase(channelId)) {
                            // eKYC done for this channel: continue to the scanner screen, otherwise start channel eKYC
                            if (hostFragment.channelStatusList.get(i).value.equalsIgnoreCase("Done")) {
                                // For a Done channel, any aepsType other than Statement,
                                // Withdrawal or Enquiry leads to no action.
                                if (aepsType.equalsIgnoreCase("Statement") || aepsType.equalsIgnoreCase("Withdrawal")) {
                                    // Hyphens are stripped after trimming, so " 1234-5678-9012 "
                                    // becomes "123456789012".
                                    String aadhaarNumber = hostFragment.aadhaarEditText.getText().toString().trim().replace("-", "");
                                    String mobile = hostFragment.contactEditText.getText().toString().trim();
                                    String amount = hostFragment.amountEditText.getText().toString().trim();
                                    String remark = hostFragment.remarkEditText.getText().toString().trim();

                                    // An empty amount field is sent as "0", so the bundle never
                                    // carries an empty amount.
                                    if (amount.length() <= 0) {
                                        amount = "0";
                                    }
                                    // A checked balance card overrides any typed amount: "500"
                                    // with the card checked still sends "0".
                                    if (hostFragment.balanceCard.isChecked()) {
                                        amount = "0";
                                    }

                                    Fragment fragment = new ScannerTypeFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("aadhar_number", aadhaarNumber);
                                    bundle.putString("mobile", mobile);
                                    // Bank id and name come from static fields of
                                    // AepsMainFragment, so they hold whatever was last selected
                                    // there.
                                    bundle.putString("bank_id", AepsMainFragment.selectedBankId);
                                    bundle.putString("bank_name", AepsMainFragment.selectedBankName);
                                    bundle.putString("transaction_type", hostFragment.transactionType);
                                    bundle.putString("IMEINo", hostFragment.imeiNumber);
                                    bundle.putString("latitude", hostFragment.latitude);
                                    bundle.putString("longitude", hostFragment.longitude);
                                    bundle.putString("amount", amount);
                                    bundle.putString("Remark", remark);
                                    // The "iris" key carries the host's cancelAlertVisibility
                                    // value, and "x-data-enc-cred" carries the host's random
                                    // value. The scanner screen reads them under these keys.
                                    bundle.putString("iris", hostFragment.cancelAlertVisibility);
                                    bundle.putString("channel_id", channelId);
                                    bundle.putString("IsXml", isXml);
                                    bundle.putString("businessName_If_Empty", hostFragment.businessName);
                                    bundle.putString("businessAddress_If_Empty", hostFragment.businessAddress);
                                    bundle.putString("x-data-enc-cred", hostFragment.random);
                                    bundle.putString("Token", hostFragment.token);
                                    fragment.setArguments(bundle);
                                    // Unlike the Enquiry branch, the form is not cleared here, so
                                    // the inputs stay filled when the user comes back.
                                    hostFragment.navigator.switchFragment(fragment);

                                } else if (aepsType.equalsIgnoreCase("Enquiry")) {
                                    String aadhaarNumber = hostFragment.aadhaarEditText.getText().toString().trim().replace("-", "");
                                    String mobile = hostFragment.contactEditText.getText().toString().trim();
                                    String amount = hostFragment.amountEditText.getText().toString().trim();
                                    String remark = hostFragment.remarkEditText.getText().toString().trim();

                                    Fragment fragment = new ScannerTypeFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("aadhar_number", aadhaarNumber);
                                    bundle.putString("mobile", mobile);
                                    bundle.putString("bank_id", AepsMainFragment.selectedBankId);
                                    bundle.putString("bank_name", AepsMainFragment.selectedBankName);
                                    bundle.putString("transaction_type", hostFragment.transactionType);
                                    bundle.putString("IMEINo", hostFragment.imeiNumber);
                                    bundle.putString("latitude", hostFragment.latitude);
                                    bundle.putString("longitude", hostFragment.longitude);
                                    // Enquiry always sends amount "0", whatever is typed in the
                                    // amount field.
                                    bundle.putString("amount", "0");
                                    bundle.putString("Remark", remark);
                                    bundle.putString("iris", hostFragment.cancelAlertVisibility);
                                    bundle.putString("channel_id", channelId);
                                    bundle.putString("IsXml", isXml);
                                    bundle.putString("businessName_If_Empty", hostFragment.businessName);
                                    bundle.putString("businessAddress_If_Empty", hostFragment.businessAddress);
                                    bundle.putString("x-data-enc-cred", hostFragment.random);
                                    bundle.putString("Token", hostFragment.token);
                                    fragment.setArguments(bundle);
                                    hostFragment.navigator.switchFragment(fragment);
                                    // This runs after the fragment switch. rootView must be a
                                    // ViewGroup for the cast to succeed.
                                    UiUtils.clearInputs((ViewGroup) rootView);
                                }
                            } else {
                                // The channel has a status entry, but its value is not Done, so
                                // eKYC has to be started for it.
                                Log.e(AepsMainFragment.TAG, "Status not done");
                                // The channel list is matched on complaintId to find the details
                                // ChannelEkycActivity needs to start eKYC for this channel.
                                if (hostFragment.channelList.size() != 0) {
                                    for (int j = 0; j < hostFragment.channelList.size(); j++) {
                                        if (hostFragment.channelList.get(j).complaintId.equalsIgnoreCase(channelId)) {
                                            // issueType becomes the resend-OTP flag, and
                                            // complaintType becomes the channel name passed to the
                                            // activity.
                                            String resendOtpFlag = hostFragment.channelList.get(j).issueType;
                                            String channelIds = hostFragment.channelList.get(j).complaintId;
                                            String channelName = hostFragment.channelList.get(j).complaintType;
                                            System.out.println("resendOtpFlag:" + resendOtpFlag);
                                            System.out.println("channelId:" + channelIds);
                                            Intent intent = new Intent(hostFragment.getActivity(), ChannelEkycActivity.class);
                                            intent.putExtra("resendOtpFlag", resendOtpFlag);
                                            intent.putExtra("channelId", channelIds);
                                            intent.putExtra("channelName", channelName);
                                            // The activity always receives "false" here, not the
                                            // host's cancelAlertVisibility value used on the
                                            // scanner path.
                                            intent.putExtra("AEPS_Internal_Cancel_Alert_Visibility", "false");
                                            intent.putExtra("token", hostFragment.token);
                                            intent.putExtra("random", hostFragment.random);
                                            // Each matching channel entry starts its own activity.
                                            hostFragment.startActivity(intent);
                                        }
                                    }
                                } else {
                                    // Shown when the host has no channel list to look up, so eKYC
                                    // cannot be started.
                                    Toast.makeText(hostFragment.context, "something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    // A successful reply with no status entries is handled like a channel that is
                    // not Done: eKYC is started from the channel list.
                    Log.e(AepsMainFragment.TAG, "User Api no data");
                    if (hostFragment.channelList.size() != 0) {
                        for (int i = 0; i < hostFragment.channelList.size(); i++) {
                            if (hostFragment.channelList.get(i).complaintId.equalsIgnoreCase(channelId)) {
                                String resendOtpFlag = hostFragment.channelList.get(i).issueType;
                                String channelIds = hostFragment.channelList.get(i).complaintId;
                                String channelName = hostFragment.channelList.get(i).complaintType;
                                System.out.println("resendOtpFlag:" + resendOtpFlag);
                                System.out.println("channelId:" + channelIds);
                                Intent intent = new Intent(hostFragment.getActivity(), ChannelEkycActivity.class);
                                intent.putExtra("resendOtpFlag", resendOtpFlag);
                                intent.putExtra("channelId", channelIds);
                                intent.putExtra("channelName", channelName);
                                intent.putExtra("AEPS_Internal_Cancel_Alert_Visibility", "false");
                                intent.putExtra("token", hostFragment.token);
                                intent.putExtra("random", hostFragment.random);
                                hostFragment.startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(hostFragment.context, "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown during parsing or UI work is printed and dropped, and the
            // screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // Errors are only logged under the host's tag; the user sees no message.
        UiHelper.logErrorTwo("onErrorResponse: ", error, AepsMainFragment.TAG);
    }
}
