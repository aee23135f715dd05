/*
 * The app's start on this machine: starts the stand-in server (StubServer) on loopback, points the app's
 * gurupay.server setting at it, pairs the card reader stand-in (CardReaderStandIn), launches SplashScreen in
 * Robolectric as Android's launcher does, and prints each screen that shows with its visible texts, following the
 * screen the splash opens.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stub.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import in.lorvitor.app.activity.SplashScreen;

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
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(ApplicationProvider.getApplicationContext(), SplashScreen.class.getName());
            Activity screen = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
            show(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Activity nextScreen = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                show(nextScreen);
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
