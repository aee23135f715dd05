package app.response;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * Animation callback whose constructor argument is accepted but never stored.
 */
public class DrawableTarget extends Animatable2Compat.AnimationCallback {
    public DrawableTarget(Object o) {
    }

    // Nothing to do once the status animation has played.
    @Override
    public void onAnimationEnd(Drawable drawable) {

    }
}
