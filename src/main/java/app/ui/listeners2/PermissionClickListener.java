/*
 * Opens the image picker for proof upload, first making sure camera permissions are granted when
 * the helper reports a Marshmallow or later runtime.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.core.app.ActivityCompat;

import app.response.PermissionGroups;

public class PermissionClickListener implements View.OnClickListener {
    public final UploadProofFragment fragment;

    public PermissionClickListener(UploadProofFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PermissionGroups.isMarshmallorAbove()) {
            String[] cameraPermissions = PermissionGroups.CAMERA_PERMISSIONS;
            if (!PermissionGroups.hasPermissions(fragment.activity, cameraPermissions)) {
                // No picker opens on this path; the grant result for request code 102 is delivered
                // to the activity's permission callback.
                ActivityCompat.requestPermissions(fragment.activity, cameraPermissions, 102);
            } else {
                fragment.showImagePicker(fragment.requestCodeBase);
            }
        } else {
            fragment.showImagePicker(fragment.requestCodeBase);
        }
    }
}
