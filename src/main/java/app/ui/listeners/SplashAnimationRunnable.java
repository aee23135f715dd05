/*
 * Reveals the splash logo and attaches the screen's fade-in animation to it, then posts a task
 * with an empty body to run 2.5 seconds later on this thread's Handler.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.View;

import in.lorvitor.app.activity.SplashScreen;

public class SplashAnimationRunnable implements Runnable {
    public final SplashScreen screen;

    public SplashAnimationRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.logoView.setVisibility(View.VISIBLE);
        screen.logoView.setAnimation(screen.fadeInAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2500);
    }
}
