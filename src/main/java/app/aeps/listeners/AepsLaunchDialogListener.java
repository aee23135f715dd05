/*
 * Handles a dialog button press for ChannelEkycActivity. When the phone-state and both contacts
 * permissions are granted, it starts AepsActivity with the activity's session, device, location
 * and business fields as string extras, then finishes the current screen. Otherwise it asks for
 * PermissionList.REQUIRED_PERMISSIONS and shows a warning toast. The which argument is never read,
 * so every button of the dialog takes the same path.
 */
package app.aeps.listeners;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import app.aeps.util.AepsPreferences;
import app.aeps.util.PermissionList;

import in.lorvitor.app.aeps.activity.AepsActivity;
import in.lorvitor.app.aeps.activity.ChannelEkycActivity;
import in.co.gurupay.R;

public class AepsLaunchDialogListener implements DialogInterface.OnClickListener {

    public final ChannelEkycActivity activity;

    public AepsLaunchDialogListener(ChannelEkycActivity activity) {
        this.activity = activity;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked (ex.
     *               {@link DialogInterface#BUTTON_POSITIVE}) or the position
     *               of the item clicked
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // All three checks must pass, and each runs against activity.context. A single denied
        // permission sends the click to the request branch, even if the other two are granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity.context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(activity.context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(activity.context, Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(activity, AepsActivity.class);
            Bundle bundle = new Bundle();
            // Each value is copied under a fixed string key, so renaming a key here changes what
            // the started activity finds under it.
            bundle.putString("Token", activity.token);
            bundle.putString("x-data-enc-cred", activity.random);
            bundle.putString("IMEINo", activity.uniqueId);
            bundle.putString("latitude", activity.latitude);
            bundle.putString("longitude", activity.longitude);
            bundle.putString("UserData", activity.userDetails);
            bundle.putString("Business_name", activity.businessName);
            bundle.putString("Business_Address", activity.businessAddress);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // The current activity is finished right after the launch, so it does not stay on the
            // back stack. Only after that is the cancel flag stored as 1 through AepsPreferences.
            activity.finish();
            new AepsPreferences(this.activity).setAepsCancelFlag(1);
        } else {
            // Request code 911 identifies this request when the activity receives its permission
            // result. The toast is shown right after the request is issued, without waiting for
            // the user's answer.
            androidx.core.app.ActivityCompat.requestPermissions(activity, PermissionList.REQUIRED_PERMISSIONS, 911);
            Toast.makeText(this.activity.context, activity.getString(R.string.aeps_imei_warning), Toast.LENGTH_LONG).show();
        }
    }
}
