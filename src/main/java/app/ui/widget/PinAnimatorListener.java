/*
 * Update callback that grows and fades in PinView's animated text paint: the animated value scales
 * the view's text size and alpha, then a redraw is requested.
 */
package app.ui.widget;

import android.animation.ValueAnimator;

import in.lorvitor.app.ui.PinView;

public class PinAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final PinView pinView;

    public PinAnimatorListener(final PinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The cast needs a float animator. With 0.5 and a text size of 40, the paint gets size 20
        // and alpha 127.
        final float fraction = (float) animation.getAnimatedValue();
        pinView.animatorTextPaint.setTextSize(pinView.getTextSize() * fraction);
        pinView.animatorTextPaint.setAlpha((int) (0xFF * fraction));
        // postInvalidate may be called from any thread.
        this.pinView.postInvalidate();
    }

}
