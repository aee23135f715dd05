/*
 * An animation callback whose constructor ignores its argument and whose onAnimationEnd does
 * nothing.
 */
package app.response;

import android.graphics.drawable.Drawable;

public class PlaceholderTarget extends androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback {

    public PlaceholderTarget(Placeholder.Owner placeholder) {
    }

    @Override
    public void onAnimationEnd(Drawable errorDrawable) {

    }
}
