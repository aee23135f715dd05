/*
 * Callback for the saving account request sent by ServiceLauncher. On a success response, it opens
 * either the saving account dashboard or the slider screen, chosen by the action flag parsed from
 * the body. Both screens get the same bundle: the token, the encCredential value under
 * x-data-enc-cred, and the user serialised to JSON with Gson.
 */
package app.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import app.model.B2BUser;
import in.lorvitor.app.activity.SavingAccountDashboard;
import in.lorvitor.app.activity.SavingAccountSliderActivity;

public class ServerResponseHandler implements ResponseListener {
    public final B2BUser userData;
    public final Context context;
    public final String token,encCredential;


    public ServerResponseHandler(Context context, String token, String encCredential, B2BUser userData) {
        this.context = context;
        this.token=token;
        this.encCredential=encCredential;
        this.userData=userData;
    }


    @Override
    public void onSuccess(String strResponse) {

        // A null response is ignored, as is any body that ResponseParser does not report as
        // successful. In both cases no screen opens and no message is shown.
        if(strResponse!=null)
        {
            try {
                Log.e("onSuccessResponse: ",strResponse);
                if (ResponseParser.isSuccessResponse(strResponse))
                {
                    // The flag is parsed from the trimmed body, while the success check above used
                    // the untrimmed one. A null Boolean would throw on unboxing at the if and be
                    // caught below.
                    Boolean savingAccountFlag = ResponseParser.getActionFlag(strResponse.trim());
                    Gson gson = new Gson();
                    // true opens SavingAccountDashboard and false opens
                    // SavingAccountSliderActivity, each with identical extras.
                    if (savingAccountFlag){
                        Intent intentAccountdash = new Intent(context, SavingAccountDashboard.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Token", token);
                        bundle.putString("x-data-enc-cred", encCredential);
                        bundle.putString("UserData", gson.toJson(userData));
                        intentAccountdash.putExtras(bundle);
                        context.startActivity(intentAccountdash);

                    }else {
                        Intent saveIntent = new Intent(context, SavingAccountSliderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Token", token);
                        bundle.putString("x-data-enc-cred", encCredential);
                        bundle.putString("UserData", gson.toJson(userData));
                        saveIntent.putExtras(bundle);
                        context.startActivity(saveIntent);
                    }
                }

            }
            catch (Exception e) {
                // Any exception, whether from parsing, Gson or startActivity, is only printed; the
                // user sees nothing.
                e.printStackTrace();
            }
        }

    }

    /**
     * Errors are dropped, so a failed request leaves the user on the current screen with no
     * message.
     */
    @Override
    public void onError(String strError) {

    }
}
