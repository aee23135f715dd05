/*
 * The app's start on this machine: starts the stand-in server (StubServer) on loopback, points the app's
 * gurupay.server setting at it, pairs the card reader stand-in (CardReaderStandIn), registers the phone's contacts
 * provider and media store (ContactsStandIn, MediaStoreStandIn), launches the app's MAIN/LAUNCHER
 * activity (OnBoardingScreen) in Robolectric as Android's launcher does, and prints each screen that shows with its
 * visible texts: the intro pages up to its last, where "Get started" opens the login screen (a first start), or the
 * splash and the screen it opens (a later start).
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stub.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import in.lorvitor.app.activity.OnBoardingScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("gurupay.server", server.baseUrl());
        // The MP-63 card reader paired with the phone, a customer's chip card in it, for the card sale and withdrawal screens.
        CardReaderStandIn reader = CardReaderStandIn.pair().insert("4111111111111111");
        // The phone's contacts provider and media store (the receipts' WhatsApp share, screenshots, saved QR codes).
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        try {
            Context ctx = ApplicationProvider.getApplicationContext();
            Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            ActivityInfo launcher = ctx.getPackageManager().resolveActivity(next, 0).activityInfo;
            next.setClassName(launcher.packageName, launcher.name);
            // Each screen shown, then the one it opens (the intro's pages are paged through to "Get started").
            for (int i = 0; next != null && i < 4; i++) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                if (!screen.isFinishing()) show(screen); // the intro, once seen, opens the splash at once
                if (screen instanceof OnBoardingScreen && !screen.isFinishing()) {
                    OnBoardingScreen intro = (OnBoardingScreen) screen;
                    for (int p = 0; p < intro.adapter.getCount() && intro.getStartedButton.getVisibility() != View.VISIBLE; p++) {
                        intro.nextButton.performClick();
                        show(intro);
                    }
                    intro.getStartedButton.performClick();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
                next = shadowOf(screen).getNextStartedActivity();
            }
        } finally {
            reader.unpair();
            server.stop();
        }
    }

    private static void show(Activity screen) {
        System.out.println("== Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) System.out.println("   " + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }
}
