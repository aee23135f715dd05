/*
 * Draws a pill-shaped progress bar. A rounded grey track covers the whole bounds, and on top of it
 * a rounded fill in the given colour is drawn, its width being the bounds' width scaled by the
 * current level out of 10000. A level change only asks for a redraw, since draw reads the level
 * afresh each time.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Progress drawable of the password-strength bar: a light grey track filled from the left in the
 * given colour as far as the progress level (0..10000, set by the ProgressBar).
 */
public class StrengthProgressDrawable extends Drawable {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One RectF is reused for both the track and the fill, so draw allocates nothing per frame.
     */
    private final RectF rect = new RectF();

    public StrengthProgressDrawable(int color) {
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        fillPaint.setColor(color);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true tells the Drawable machinery that the appearance changed with the level.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A corner radius of half the height gives fully rounded ends on both shapes.
        float radius = bounds.height() / 2f;
        rect.set(bounds);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // For example, a width of 200 at level 2500 gives a fill 50 wide.
        float fillWidth = bounds.width() * (getLevel() / 10000f);
        // At level 0 the fill is skipped and only the track shows.
        if (fillWidth > 0) {
            rect.set(bounds.left, bounds.top, bounds.left + fillWidth, bounds.bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        trackPaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is applied only to the fill, so the track keeps its grey.
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
