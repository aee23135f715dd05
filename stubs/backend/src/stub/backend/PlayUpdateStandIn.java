/*
 * Stand-in for Google Play's in-app update service: DashboardScreen takes its manager from
 * AppUpdateManagerFactory.create; with no Play Store here this shadow (named in robolectric.properties, so the start
 * and every test run it) hands out play core's own FakeAppUpdateManager, which answers "no update" unless a test sets one.
 */
package stub.backend;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppUpdateManagerFactory.class)
public class PlayUpdateStandIn {
    /** The manager handed out; null until the app or a test asks for one (tests set it back to null). */
    public static FakeAppUpdateManager manager;

    @Implementation
    public static AppUpdateManager create(Context context) {
        if (manager == null) manager = new FakeAppUpdateManager(context);
        return manager;
    }
}
