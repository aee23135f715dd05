/*
 * Builds an Android Bundle carrying a dukpt_key_index of 1, and holds two shared static strings.
 */
package app.emi.sdk;

import android.os.Bundle;

public class DukptBundles {
    public static Bundle createDukptBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("dukpt_key_index", 1);
        return bundle;
    }

    public static String primary;
    public static String secondary;
}
