package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import in.lorvitor.app.activity.LoginScreen;
import in.lorvitor.app.activity.OnBoardingScreen;
import in.lorvitor.app.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the app's start from Android's launcher, the first time (intro) and later (splash). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the activity the package manager resolves for the app's MAIN/LAUNCHER intent, as the launcher does. */
    static Activity launch() throws ClassNotFoundException {
        Context ctx = ApplicationProvider.getApplicationContext();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ActivityInfo target = ctx.getPackageManager().resolveActivity(launch, 0).activityInfo;
        launch.setClassName(target.packageName, target.name);
        return Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class), launch).setup().get();
    }

    /** Jobs 1, 2: a first start shows the intro, "Get started" only on its last page, which opens login; a later start goes through the splash to login. */
    @Test
    public void job1_job2_introOnFirstStartThenSplashToLogin() throws Exception {
        OnBoardingScreen intro = (OnBoardingScreen) launch();
        assertEquals(3, intro.adapter.getCount());
        assertEquals(View.INVISIBLE, intro.getStartedButton.getVisibility());
        HomeJobsTest.tap(intro.nextButton);
        assertEquals(View.INVISIBLE, intro.getStartedButton.getVisibility());
        HomeJobsTest.tap(intro.nextButton);
        assertEquals(View.VISIBLE, intro.getStartedButton.getVisibility());
        HomeJobsTest.tap(intro.getStartedButton);
        AccountJobsTest.next(intro, LoginScreen.class);

        OnBoardingScreen again = (OnBoardingScreen) launch();
        assertTrue(again.isFinishing());
        SplashScreen splash = AccountJobsTest.next(again, SplashScreen.class);
        idle(2500);
        AccountJobsTest.next(splash, LoginScreen.class);
        assertTrue(splash.isFinishing());
    }
}
