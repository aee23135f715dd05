/*
 * Groups the phone-state and contact read and write permission names into one shared array.
 */
package app.aeps.util;

import android.Manifest;

public class PermissionList {
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

}
