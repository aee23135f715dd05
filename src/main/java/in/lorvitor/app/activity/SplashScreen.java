/*
 * Shows a fading logo and then hands control to SplashNavigator after 2400 ms. When a PIN has been
 * saved, it first sends profile and status GET requests, each with its own callback, but only for
 * the data that has nothing cached. The logo is sized to 40% of the screen width and centred with
 * equal margins.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;

import app.AppConstants;
import app.db.LocalStore;
import app.ui.listeners.MatmSplashCallback;
import app.ui.listeners.SplashAnimationRunnable;
import app.ui.listeners.SplashNavigator;
import app.ui.listeners.SplashServiceCallback;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.HashMap;

public class SplashScreen extends AppCompatActivity {

    public String tag = SplashScreen.class.getSimpleName();
    public ImageView logoView;
    public Animation fadeInAnimation;

    public Context context;
    public LocalStore session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = SplashScreen.this;
        session = new LocalStore(SplashScreen.this);

        new PreferenceStore(context);
        Boolean user_pin_saved = PreferenceStore.preferences.getBoolean("user_pin_saved", false);
        // Without a saved PIN no requests are sent, and only the animation and navigation run.
        if(user_pin_saved) {
            // A null cached value triggers the matching request. Any value that is not null skips
            // the request, however old it is.
            String profileData = session.getCachedRawData(30);
            String statusData = session.getCachedRawData(31);

            // Profile Request
            if(null == profileData) {
                try {
                    final HashMap<String, String> headers = new HashMap<>();
                    new PreferenceStore(context);
                    // Both requests send the user token as a bearer Authorization header, and
                    // neither sends any query parameters.
                    headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                    final HashMap<String, String> params = new HashMap<>();
                    ApiClient.get(context, AppConstants.PROFILE_URL,
                            Request.Method.GET, "", params, headers, new SplashServiceCallback(SplashScreen.this));
                } catch (Exception e) {
                    // An exception while setting up a request is printed and then ignored, so the
                    // splash carries on either way.
                    e.printStackTrace();
                }
            }

            // Status Request
            if(null == statusData) {
                try {
                    final HashMap<String, String> headers = new HashMap<>();
                    new PreferenceStore(context);
                    headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                    final HashMap<String, String> params = new HashMap<>();

                    ApiClient.get(context, AppConstants.STATUS_URL,
                            Request.Method.GET, "", params, headers, new MatmSplashCallback(SplashScreen.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        logoView = findViewById(R.id.img_logo);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;

        // For a width of 1080, the logo is 432 square with a margin of 324 on all four sides, top
        // and bottom included.
        int logoWidth = (int) ((float) width * 0.4);
        int logoMargin = (width - logoWidth) / 2;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) logoView.getLayoutParams();

        params.height = logoWidth;
        params.width = logoWidth;
        params.setMargins(logoMargin, logoMargin, logoMargin, logoMargin);

        logoView.requestLayout();

        // The logo stays hidden until the animation runnable posted at 100 ms runs.
        logoView.setVisibility(View.INVISIBLE);

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        Animation zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);

        // Both delays are measured from this point and do not depend on the requests above.
        Handler h = new Handler();
        h.postDelayed(new SplashAnimationRunnable(SplashScreen.this), 100);
        h.postDelayed(new SplashNavigator(SplashScreen.this), 2400);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
