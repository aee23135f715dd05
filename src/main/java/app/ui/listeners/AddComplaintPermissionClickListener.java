/*
 * On click, opens the activity's image picker. When the version check reports Marshmallow or later
 * and any of the device permissions is missing, it requests them instead.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.app.ActivityCompat;

import app.response.PermissionGroups;

import in.lorvitor.app.activity.AddComplaintActivity;

/**
 * Requests the needed permissions, or launches the picker once they are granted.
 */
public class AddComplaintPermissionClickListener implements View.OnClickListener {

    public final AddComplaintActivity activity;

    public AddComplaintPermissionClickListener(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PermissionGroups.isMarshmallorAbove()) {
            if (!PermissionGroups.hasPermissions(activity, PermissionGroups.DEVICE_PERMISSIONS)) {
                // The picker is not opened here; the system's answer arrives in the activity's
                // permission result callback with request code 102.
                ActivityCompat.requestPermissions(activity, PermissionGroups.DEVICE_PERMISSIONS, 102);
            } else {
                activity.showImagePicker(activity.requestCodeBase);
            }
        } else {
            // Below the version check no runtime request is made, so both branches open the picker
            // with the same request code.
            activity.showImagePicker(activity.requestCodeBase);
        }
    }
}
