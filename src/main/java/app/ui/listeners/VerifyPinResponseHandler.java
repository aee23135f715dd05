/*
 * Handles the server reply to a PIN check. On a success reply it stores the returned token and
 * random and opens DashboardScreen. Otherwise it only restores the screen's views.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;

import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.VerifyPinScreen;

public class VerifyPinResponseHandler implements ResponseListener{

    public final VerifyPinScreen activity;

    public VerifyPinResponseHandler(VerifyPinScreen activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(String response){
        try{
            // Both callbacks show the content and hide the progress view first, whatever the reply
            // holds.
            activity.contentView.setVisibility(View.VISIBLE);
            activity.progressView.setVisibility(View.GONE);
            Log.e("onSuccessResponse: ",response);
            if(ResponseParser.isSuccessResponse(response)){
                String token=ResponseParser.parseToken(response);
                String random=ResponseParser.getRandom(response);
                // The stored token and random are what EkycSubmitTask reads back for its
                // Authorization and x-data-enc-cred headers.
                PreferenceStore store=new PreferenceStore(activity.context);
                store.setUserToken(token);
                store.setUserRandom(random);
                Intent intent=new Intent(activity.context, DashboardScreen.class);
                // NEW_TASK with CLEAR_TASK starts the dashboard in a fresh task and removes the
                // activities beneath it, so Back does not return to the PIN screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
            else{
                ResponseParser.getErrorMessage(response);
            }
        }
        catch(Exception ex){
            // A parse or storage failure is only printed. The content view is already visible, so
            // the user stays on this screen.
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(String error){
        activity.contentView.setVisibility(View.VISIBLE);
        activity.progressView.setVisibility(View.GONE);
    }

}
