/*
 * Validates the recharge form and, if every check and device permission passes, sends a sale
 * request for the entered mobile number and amount. Validation stops at the first failing rule and
 * shows one error dialog. If permissions are missing, it asks for them and stops, so the user must
 * tap again after granting them. Otherwise it locks the button, shows a progress dialog and posts
 * the request after a short delay, with RechargeCallback handling the reply.
 */
package app.ui.listeners2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;

import app.AppConstants;

import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PanValidator;
import app.response.PermissionGroups;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.HashMap;

public class RechargeClickListener3 implements View.OnClickListener
{
    public final RechargeFragment fragment;

    public RechargeClickListener3(RechargeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        RechargeFragment fragment = this.fragment;

        // The checks run in order and only the first failing rule reports, so one tap shows at
        // most one dialog.
        boolean isValid = true;
        if(!PanValidator.isValidMobile(fragment.mobileInput.getText().toString().trim()))
        {
            AppUtils.showStatusDialog(fragment.context,"Error","Please enter valid mobile",0);
            isValid = false;
        } else if(UiHelper.isTextEmpty(fragment.amountInput))
        {
            AppUtils.showStatusDialog(fragment.context,"Error","Please enter valid amount",0);
            isValid = false;
        } else
        {
            double amount = UiHelper.textAsDouble(fragment.amountInput);
            // The accepted range is 10 to 200000 inclusive: 9.99 fails here, 10 and 200000 pass,
            // and 200000.5 fails the next check.
            if(amount<10)
            {
                AppUtils.showStatusDialog(fragment.context,"Error","Amount should be greater than or equal to 10",0);
                isValid = false;
            } else if(amount>200000)
            {
                AppUtils.showStatusDialog(fragment.context,"Error","Amount should be less than or equal to 200000",0);
                isValid = false;
            } else if(amount != Math.floor(amount))
            {
                AppUtils.showStatusDialog(fragment.context,"Error","Please enter valid amount",0);
                isValid = false;
            }
        }

        if(isValid)
        {
            boolean canProceed = true;
            // On API 23 and above, any one of the seven listed permissions not being granted
            // blocks the sale; below that level the check is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED))
            {
                // Asks for the whole DEVICE_PERMISSIONS group under request code 911, which the
                // activity's permission result handler receives; the sale is not retried
                // automatically.
                ActivityCompat.requestPermissions(fragment.getActivity(), PermissionGroups.DEVICE_PERMISSIONS, 911);
                Toast.makeText(fragment.context, fragment.context.getString(R.string.pos_warning), Toast.LENGTH_LONG).show();
                canProceed = false;
            }

            if(canProceed)
            {
                // The button is cleared and disabled before the request, so further taps cannot
                // start another request. Only the reply or a failure to send it enables it again.
                fragment.submitButton.setText("");
                fragment.submitButton.setEnabled(false);
                fragment.progressView.setVisibility(View.VISIBLE);

                fragment.progressDialog.show(fragment.getActivity());
                ((TextView) fragment.progressDialog.rootView.findViewById(R.id.tvPosProgress)).setText("Processing...");

                // The request runs 200 ms later on the thread that handled the click, and the form
                // values are read at that point, not at tap time.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        RechargeFragment fragment = RechargeClickListener3.this.fragment;
                        try
                        {
                            new PreferenceStore(fragment.context);
                            HashMap<String, String> post_headers = new HashMap<>();
                            post_headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

                            HashMap<String, String> params = new HashMap<String, String>();

                            // The cast to int drops the fraction, which validation has already
                            // ruled out, so 250.0 becomes 250.
                            String mBody = RequestPayloads.salePayload((int) UiHelper.textAsDouble(fragment.amountInput), fragment.mobileInput.getText().toString().trim(), fragment.referenceInput.getText().toString().trim(), true, "mosambee");

                            Log.e(RechargeFragment.TAG, "makeRecharge Body: " + mBody);

                            String mURL = AppConstants.baseUrl;
                            Log.e(RechargeFragment.TAG, "mURL: " + mURL);

                            // params is sent empty, and the bearer token goes only in the headers;
                            // RechargeCallback receives the reply or the error.
                            ApiClient.post(fragment.context, mURL, Request.Method.POST, mBody, params, post_headers, new RechargeCallback(fragment));

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            // Failures before the request is sent go through the same onError path
                            // as server errors, with a generic message.
                            new RechargeCallback(fragment).onError(fragment.context.getString(R.string.something_wrong));
                        }
                    }
                }, 200);
            }
        }
    }
}
