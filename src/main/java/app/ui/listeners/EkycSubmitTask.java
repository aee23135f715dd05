package app.ui.listeners;

import android.util.Log;

import com.android.volley.Request;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.lorvitor.app.activity.EkycActivity;

import java.util.HashMap;

public class EkycSubmitTask implements Runnable{

    public final EkycActivity activity;

    public EkycSubmitTask(EkycActivity activity){
        this.activity=activity;
    }

    @Override
    public void run(){
        EkycActivity activity=this.activity;
        try{
            // Get Aadhaar from EditText
            String aadharString=activity.aadhaarEdit.getText().toString().trim();
            // Hyphens are removed, so both the URL and the callback get the bare digits.
            aadharString=aadharString.replace("-","");

            // Get Token
            PreferenceStore store=new PreferenceStore(activity.context);
            // The fields userToken and userRandom receive the stored token and random. The headers
            // below read them from there.
            activity.userToken=store.getUserToken();
            activity.userRandom=store.getUserRandom();

            // Request Headers
            HashMap<String, String> mHeaderPart=new HashMap<>();
            // Add token to Headers
            mHeaderPart.put("Authorization","Bearer "+activity.userToken);
            // Add xDataCred
            mHeaderPart.put("x-data-enc-cred",activity.userRandom);

            // Make API Request
            HashMap<String, String> params=new HashMap<>();
            String mURL=AppConstants.EKYC_AADHAAR_URL+aadharString;
            Log.e("EkycActivity", "mURL: "+AppConstants.EKYC_AADHAAR_URL+"XXXXXXXXXXXX");
            // The callback receives the same hyphen-free number used in the URL. Any exception up
            // to here is printed and swallowed.
            ApiClient.sendRequest(activity.context, mURL, Request.Method.GET, "", params, mHeaderPart,new EkycResponseCallback(activity,aadharString));

        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
}
