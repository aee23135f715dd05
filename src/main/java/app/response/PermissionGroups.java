/*
 * Holds fixed groups of Android permission names for callers to request or check together, and a
 * check that every given permission is granted at run time.
 */
package app.response;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionGroups {
    public static final String[] CONTACTS_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    public static final String[] PHONE_CONTACTS_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    public static final String[] DEVICE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
    };

    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    public static final String[] CALL_PERMISSIONS = {
            Manifest.permission.CALL_PHONE,
    };

    /**
     * Returns false at the first permission that is not granted, and true otherwise. It also
     * returns true without checking anything below Android M, where permissions are granted at
     * install, when context is null, and when no permissions are passed.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (isMarshmallorAbove() && context != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runtime permission checks start at API 23 (M); the boxed Boolean is unboxed in the condition
     * of hasPermissions.
     */
    public static final Boolean isMarshmallorAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
