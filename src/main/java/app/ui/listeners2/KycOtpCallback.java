/*
 * Handles the server reply to a KYC OTP check from OtpBottomSheet. On a verified OTP it routes on
 * the sheet's user. An incomplete KYC picks a registration step from the user's status and flags.
 * A complete KYC either saves the user and opens PIN setup or shows a congratulations dialog. A
 * wrong OTP or a transport error shakes the PIN view, turns its line red and posts a reset after
 * 400 ms.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.db.LocalStore;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RegisterScreen;
import in.lorvitor.app.activity.SetPinScreen;
import in.co.gurupay.R;

public class KycOtpCallback implements ResponseListener {
    /**
     * Sheet that supplies the progress bar, verify button, pin view, context and elbUser; this
     * callback changes elbUser's status in place before routing.
     */
    public final OtpBottomSheet fragment;
    public KycOtpCallback(OtpBottomSheet fragment){
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(String aResponse){
        try{
            Log.e("onSuccessResponse: ",aResponse);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.verifyButton.setText("Verify");
            // When isSuccess is false, only the progress bar and button label are reset; no dialog
            // or shake follows.
            boolean aResult=ResponseParser.isSuccess(aResponse);
            if(aResult){
                // OTP verification is read separately from isSuccess, so a successful reply with a
                // wrong OTP reaches the shake branch.
                boolean aIsRequestSuccess=ResponseParser.isKycOtpVerified(aResponse,true);
                if(aIsRequestSuccess){
                    if(!fragment.elbUser.kycComplete){
                        fragment.dismissOtpSheet();
                        if(fragment.elbUser.isVerified&&fragment.elbUser.status.equalsIgnoreCase("12")){
                            fragment.elbUser.status="12";
                        }
                        // An unverified user with a rejected video, or an unverified user at
                        // status "12", is moved to status "7". This sends them to processId 6
                        // below rather than 9.
                        if(!fragment.elbUser.isVerified&&fragment.elbUser.isVideoRejected){
                            fragment.elbUser.status="7";
                        }
                        if(!fragment.elbUser.isVerified&&fragment.elbUser.status.equalsIgnoreCase("12")){
                            fragment.elbUser.status="7";
                        }

                        // Checked in order: status "12" or "9" gives processId 9; then status "8"
                        // without personal details gives 4; then a rejected video, unverified
                        // status "7" or status "6" gives 6; otherwise the user sees a
                        // congratulations dialog. Example: an unverified user at "12" was
                        // rewritten to "7" above, so they land on processId 6.
                        if(fragment.elbUser.status.equalsIgnoreCase("12")||fragment.elbUser.status.equalsIgnoreCase("9")){
                            Bundle bundle = new Bundle();
                            bundle.putInt("processId",9);
                            bundle.putBoolean("isKycRejected",true);
                            bundle.putParcelable("B2BUser",fragment.elbUser);
                            Intent i = new Intent(fragment.context,RegisterScreen.class);
                            i.putExtras(bundle);
                            fragment.startActivity(i);
                        }else {
                            if(!fragment.elbUser.personalDetails&&fragment.elbUser.status.equalsIgnoreCase("8")){
                                Bundle bundle = new Bundle();
                                bundle.putInt("processId",4);
                                bundle.putBoolean("isKycRejected",true);
                                bundle.putParcelable("B2BUser",fragment.elbUser);
                                Intent i = new Intent(fragment.context,RegisterScreen.class);
                                i.putExtras(bundle);
                                fragment.startActivity(i);
                            }else {
                                if(!fragment.elbUser.isVerified&&fragment.elbUser.isVideoRejected){
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("processId",6);
                                    bundle.putBoolean("isKycRejected",true);
                                    bundle.putParcelable("B2BUser",fragment.elbUser);
                                    Intent i = new Intent(fragment.context,RegisterScreen.class);
                                    i.putExtras(bundle);
                                    fragment.startActivity(i);
                                }else {
                                    if((!fragment.elbUser.isVerified&&fragment.elbUser.status.equalsIgnoreCase("7"))||(fragment.elbUser.status.equalsIgnoreCase("6"))){
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("processId",6);
                                        bundle.putBoolean("isKycRejected",true);
                                        bundle.putParcelable("B2BUser",fragment.elbUser);
                                        Intent i = new Intent(fragment.context,RegisterScreen.class);
                                        i.putExtras(bundle);
                                        fragment.startActivity(i);
                                    }else {
                                        AppUtils.showStatusDialog(fragment.context,"Congratulations","You have successfully completed the KYC process from your end.\nWe will verify the details submitted and activate your account in 2-3 working days.",1);
                                    }
                                }
                            }
                        }
                    }else {
                        // When KYC is complete, a null statusCode or a statusCode of 0 shows the
                        // congratulations dialog. Any other code saves the user and opens
                        // SetPinScreen.
                        if(fragment.elbUser.statusCode!=null){
                            fragment.dismissOtpSheet();
                            if(fragment.elbUser.statusCode!=0){
                                // The saved key is the user id and mobile joined by an underscore.
                                String deviceId=fragment.elbUser.userId+"_"+fragment.elbUser.mobile;
                                PreferenceStore prefrenceStore=new PreferenceStore(fragment.context);
                                prefrenceStore.saveUserKey(deviceId);
                                LocalStore store=new LocalStore(fragment.context);
                                // Clearing before saving leaves only this user in the local store.
                                store.clearUser();
                                store.saveUser(fragment.elbUser);

                                Intent i=new Intent(fragment.context,SetPinScreen.class);
                                fragment.startActivity(i);
                            }else {
                                AppUtils.showStatusDialog(fragment.context,"Congratulations","Your KYC details have been verified successfully. " +
                                        "Your account will get activated within 2-3 working days.",1);
                            }
                        }else {
                            fragment.dismissOtpSheet();
                            AppUtils.showStatusDialog(fragment.context,"Congratulations","Your KYC details have been verified successfully. " +
                                    "Your account will get activated within 2-3 working days.",1);
                        }
                    }

                }else {
                    Animation animShake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shake);
                    fragment.pinView.startAnimation(animShake);
                    fragment.pinView.setLineColor(Color.RED);
                    // A Handler created without a Looper posts to the current thread's looper, and
                    // KycPinResetRunnable runs 400 ms after the shake starts.
                    Handler handler = new Handler();
                    handler.postDelayed(new KycPinResetRunnable(this), 400);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onError(String aError){
        // A transport error shows no dialog, only the shake and red line. The object that
        // setPinLineColor returns is then used to post KycPinErrorResetRunnable after 400 ms.
        UiHelper.logErrorTwo("onErrorResponse: ",aError,"ScrrenDetectionOTP");
        fragment.progressBar.setVisibility(View.GONE);
        fragment.verifyButton.setText("Verify");

        Animation animShake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shake);
        fragment.pinView.startAnimation(animShake);
        UiHelper.setPinLineColor(fragment.pinView, Color.RED).postDelayed(new KycPinErrorResetRunnable(this), 400);
    }
}
