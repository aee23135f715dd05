/*
 * Routes the user after the login profile lookup. The profile parsed from a successful response is
 * first checked against the stored different-device value. A mismatch sends a request for the
 * mobile number and opens the login helper dialog with the profile. On a match, incomplete KYC
 * normalises the status and opens the matching registration step. Complete KYC with a non-zero
 * status code saves the user locally and moves on to setting a PIN; the other cases show a status
 * dialog.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.db.LocalStore;
import app.model.B2BUser;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LoginScreen;
import in.lorvitor.app.activity.RegisterScreen;
import in.lorvitor.app.activity.SetPinScreen;

public class LoginKycResponseListener implements ResponseListener {

    public final LoginScreen screen;
    /**
     * Compared case-insensitively with "<userId>_<mobile>" built from the profile.
     */
    public final String diffDevice;

    public LoginKycResponseListener(final LoginScreen screen, final String diffDevice) {
        this.screen = screen;
        this.diffDevice = diffDevice;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                final B2BUser b2BUser = ResponseParser.parseUserProfile(response);
                // A null profile, like a failed response, ends handling without any UI.
                if (b2BUser != null) {
                    System.out.println("isVideo_uploaded:" + b2BUser.videoUploaded);
                    System.out.println("isVideo_rejected:" + b2BUser.isVideoRejected);
                    System.out.println("isPersonal_details:" + b2BUser.personalDetails);
                    System.out.println("strDiffDevice:" + diffDevice);
                    System.out.println("process_id:" + b2BUser.status.toString());
                    // Same format that setDiffDevicePin stores below, e.g. userId "K1" and mobile
                    // "9000000000" give "K1_9000000000".
                    final String strDiffDevice_differentDevicePinValue = b2BUser.userId + "_" + b2BUser.mobile;
                    System.out.println("strDiffDevice_differentDevicePinValue:" + strDiffDevice_differentDevicePinValue);
                    // Mismatch example: a stored "K1_9000000000" against a profile giving
                    // "K1_9111111111" takes this branch.
                    if (!diffDevice.equalsIgnoreCase(strDiffDevice_differentDevicePinValue)) {
                        LoginScreen.postRequest(this.screen, b2BUser.mobile);
                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("ELB2BUser", b2BUser);
                        this.screen.helper.setArguments(bundle);
                        // The helper runs in non-login mode, with the profile passed under
                        // "ELB2BUser".
                        this.screen.helper.setLoginMode(false);
                        this.screen.helper.show(this.screen.getSupportFragmentManager(), this.screen.tag);
                    } else {
                        if (!b2BUser.kycComplete) {
                            // These rewrites run in order before routing. An unverified user with
                            // a rejected video, or with status "12", ends up at "7", so afterwards
                            // "12" remains only for a verified user.
                            if (b2BUser.isVerified && b2BUser.status.equalsIgnoreCase("12")) {
                                b2BUser.status = "12";
                            }
                            if (!b2BUser.isVerified && b2BUser.isVideoRejected) {
                                b2BUser.status = "7";
                            }
                            if (!b2BUser.isVerified && b2BUser.status.equalsIgnoreCase("12")) {
                                b2BUser.status = "7";
                            }
                            // The first matching branch wins. Trace: an unverified user with a
                            // rejected video and status "12" becomes "7" above, skips the first
                            // two branches, and opens the registration step with processId 6.
                            if (b2BUser.status.equalsIgnoreCase("12") || b2BUser.status.equalsIgnoreCase("9")) {
                                final Bundle bundle = new Bundle();
                                bundle.putInt("processId", 9);
                                bundle.putBoolean("isKycRejected", true);
                                bundle.putParcelable("B2BUser", b2BUser);
                                final Intent intent = new Intent(this.screen.context, RegisterScreen.class);
                                intent.putExtras(bundle);
                                this.screen.startActivity(intent);
                            } else if (!b2BUser.personalDetails && b2BUser.status.equalsIgnoreCase("8")) {
                                // Reached only when the status is neither "12" nor "9".
                                final Bundle bundle = new Bundle();
                                bundle.putInt("processId", 4);
                                bundle.putBoolean("isKycRejected", true);
                                bundle.putParcelable("B2BUser", b2BUser);
                                final Intent intent = new Intent(this.screen.context, RegisterScreen.class);
                                intent.putExtras(bundle);
                                this.screen.startActivity(intent);
                            } else if (!b2BUser.isVerified && b2BUser.isVideoRejected) {
                                final Bundle bundle = new Bundle();
                                bundle.putInt("processId", 6);
                                bundle.putBoolean("isKycRejected", true);
                                bundle.putParcelable("B2BUser", b2BUser);
                                final Intent intent = new Intent(this.screen.context, RegisterScreen.class);
                                intent.putExtras(bundle);
                                this.screen.startActivity(intent);
                            } else if ((!b2BUser.isVerified && b2BUser.status.equalsIgnoreCase("7")) || b2BUser.status.equalsIgnoreCase("6")) {
                                final Bundle bundle = new Bundle();
                                bundle.putInt("processId", 6);
                                bundle.putBoolean("isKycRejected", true);
                                bundle.putParcelable("B2BUser", b2BUser);
                                final Intent intent = new Intent(this.screen.context, RegisterScreen.class);
                                intent.putExtras(bundle);
                                this.screen.startActivity(intent);
                            } else {
                                // Reached for any remaining status, such as a verified user with
                                // status "7".
                                AppUtils.showStatusDialog(this.screen.context, "Congratulations", "You have successfully completed the KYC process from your end.\nWe will verify the details submitted and activate your account in 2-3 working days.", 1);
                            }
                        } else if (b2BUser.statusCode != null) {
                            // statusCode is a nullable Integer. A null value shows the verified
                            // message below, and only a non-null value is compared with 0.
                            if (b2BUser.statusCode != 0) {
                                final String strDiffDevice_differentDevicePinValue_new = b2BUser.userId + "_" + b2BUser.mobile;
                                // Stores the same userId_mobile value that is compared above, so
                                // the next login on this device takes the matching branch.
                                new PreferenceStore(this.screen.context).setDiffDevicePin(strDiffDevice_differentDevicePinValue_new);
                                final LocalStore localStore = new LocalStore(this.screen.context);
                                localStore.clearUsers();
                                localStore.saveUser(b2BUser);
                                this.screen.startActivity(new Intent(this.screen.context, SetPinScreen.class));
                            } else {
                                // A zero status code shows the verified message instead of moving
                                // on to the PIN screen.
                                AppUtils.showStatusDialog(this.screen.context, "Congratulations", "Your KYC details have been verified successfully. Your account will get activated within 2-3 working days.", 1);
                            }
                        } else {
                            AppUtils.showStatusDialog(this.screen.context, "Congratulations", "Your KYC details have been verified successfully. Your account will get activated within 2-3 working days.", 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, screen.tag);
    }
}
