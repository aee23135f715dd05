/*
 * Draws an AvatarView's text centred on a rounded rectangle or a circle. On every draw it reads
 * the paints, shape, rectangle and corner radius from that view. Nothing is drawn when the text is
 * null, and alpha and colour filter calls have no effect.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import in.lorvitor.app.ui.AvatarView;

public class AvatarDrawable extends Drawable
{
    public final AvatarView avatarView;

    public AvatarDrawable(AvatarView avatarView)
    {
        this.avatarView = avatarView;
    }

    @Override
    public void draw(final Canvas canvas)
    {
        final int px = Math.round(canvas.getWidth() * 0.5f);
        final int py = Math.round(canvas.getHeight() * 0.5f);

        if (avatarView.text != null){
            // spaceWidth is half the text width. For text measuring 40 px it is 20, so drawing at
            // px - 20 centres the text horizontally.
            float spaceWidth = avatarView.textPaint.measureText(avatarView.text) * 0.5f;
            // ascent is negative, so the result is a downward offset. With ascent -30, the
            // baseline sits 12 px below the centre.
            float baseLine = -0.4f * avatarView.textPaint.getFontMetrics().ascent;

            // Any shape other than 1 draws the circle. Its radius is the larger of half the canvas
            // height (integer division) and a quarter of the text width.
            if (avatarView.shape == 1) /* rounded rectangle */
                canvas.drawRoundRect(avatarView.backgroundRect, avatarView.cornerRadius, avatarView.cornerRadius, avatarView.backgroundPaint);
            else /* circle */
                canvas.drawCircle(px, py, Math.max(canvas.getHeight() / 2, spaceWidth / 2 ), avatarView.backgroundPaint);
            canvas.drawText(avatarView.text, px - spaceWidth, py + baseLine, avatarView.textPaint);
        }

    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(final int alpha)
    {
        // Intentionally left blank
    }

    @Override
    public void setColorFilter(final ColorFilter cf)
    {
        // Intentionally left blank
    }
}
