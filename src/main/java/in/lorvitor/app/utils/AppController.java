package in.lorvitor.app.utils;

import android.app.Activity;
import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import app.response.ComplaintDialogTask;

/**
 * The application. It watches for new screenshots while a screen is in front; when one is taken
 * it keeps its path in screenshotPath and asks (ComplaintDialogTask) whether to raise a complaint
 * with it attached.
 */
public class AppController extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "AppController";

    /** Path of the last screenshot taken while the app was in front. */
    public static String screenshotPath = "";
    /** 1 while a screenshot waits to be attached to a complaint, else 0. */
    public static int screenshotFlag = 0;
    /** 1 while the dashboard's screenshot prompt is open, else 0. */
    public static int screenshotState = 0;
    /** 1 while the complaint prompt is open, so a second screenshot does not open another. */
    public static int dialogState = 0;

    /** Told the path of each new screenshot. */
    public interface ScreenshotListener {
        void onScreenshotTaken(String path);
    }

    public static AppController instance;

    private Activity currentActivity;
    private ContentObserver screenshotObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    private final ScreenshotListener screenshotListener = new ScreenshotListener() {
        @Override
        public void onScreenshotTaken(String path) {
            Activity activity = currentActivity;
            if (activity == null || activity.isFinishing() || dialogState != 0) {
                return;
            }
            screenshotPath = path;
            screenshotFlag = 1;
            dialogState = 1;
            activity.runOnUiThread(new ComplaintDialogTask(this, activity));
        }
    };

    private void startWatching() {
        if (screenshotObserver != null) {
            return;
        }
        screenshotObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestScreenshot();
                if (path != null && !path.equals(screenshotPath)) {
                    screenshotListener.onScreenshotTaken(path);
                }
            }
        };
        try {
            getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenshotObserver);
        } catch (Exception e) {
            Log.e(TAG, "screenshot observer: " + e.getMessage());
            screenshotObserver = null;
        }
    }

    private void stopWatching() {
        if (screenshotObserver != null) {
            getContentResolver().unregisterContentObserver(screenshotObserver);
            screenshotObserver = null;
        }
    }

    /** The newest image whose path names it a screenshot, or null. */
    private String latestScreenshot() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && path.toLowerCase().contains("screenshot")) {
                    return path;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "screenshot query: " + e.getMessage());
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        startWatching();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
            stopWatching();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
