/*
 * Turns a numeric EditText into a row of itemCount boxes drawn by hand. Typing goes through
 * onTextChanged, which keeps the selection at the end and restarts defaultAddAnimator when
 * characters are added. onDraw splits the padded width into equal boxes, outlines each one in
 * lineColor with linePaint, and centres each typed character in its box. While the animator runs,
 * the newest character is drawn with animatorTextPaint instead of the view's own paint.
 * setItemCount changes both the number of boxes and the input length cap, so the two stay equal.
 */
package in.lorvitor.app.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.widget.PinAnimatorListener;

/**
 * OTP / PIN entry field: a numeric EditText drawn as a row of boxes, one character per box. The
 * box outline uses the line colour (set red on a wrong code, white again after). A newly typed
 * character grows into place through animatorTextPaint (PinAnimatorListener).
 */
public class PinView extends AppCompatEditText {

    public static final int DEFAULT_ITEM_COUNT = 6;

    /**
     * Also sets the LengthFilter cap; change it through setItemCount so the boxes and the cap stay
     * equal.
     */
    public int itemCount = DEFAULT_ITEM_COUNT;
    public int lineColor = Color.GRAY;
    public float lineWidth;
    public float itemSpacing;
    public float itemRadius;

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint animatorTextPaint = new TextPaint();
    public final ValueAnimator defaultAddAnimator;
    public boolean isAnimationEnable = true;

    private final RectF itemBorderRect = new RectF();

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 1.5f * density;
        itemSpacing = 8f * density;
        itemRadius = 4f * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        // Copies the view's paint as it is now; later changes to getPaint() do not carry over,
        // except the colour set in onDraw.
        animatorTextPaint.set(getPaint());
        setCursorVisible(false);
        setBackground(null);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at itemCount characters, so each character has a box to sit in.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
        defaultAddAnimator = ValueAnimator.ofFloat(0.5f, 1f);
        defaultAddAnimator.setDuration(150);
        defaultAddAnimator.setInterpolator(new DecelerateInterpolator());
        defaultAddAnimator.addUpdateListener(new PinAnimatorListener(this));
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Puts the selection back at the end whenever an edit lands elsewhere, so new digits
        // always append to the shown row.
        if (start != text.length()) {
            setSelection(text.length());
        }
        // The null check is needed because super's constructor can call this before the final
        // field is assigned. Only edits that add characters animate. end() comes before start() so
        // a fast second digit restarts the animation from 0.5 instead of carrying on.
        if (defaultAddAnimator != null && isAnimationEnable && lengthAfter - lengthBefore > 0) {
            defaultAddAnimator.end();
            defaultAddAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Worked example at density 1 (spacing 8): width 300 and 6 items give (300 - 5*8) / 6 ≈
        // 43.3 px per box, and a height of up to 52 px.
        float itemWidth = (width - itemSpacing * (itemCount - 1)) / itemCount;
        float itemHeight = Math.min(height, itemWidth * 1.2f);
        // Centres the row of boxes vertically inside the padded height.
        float top = getPaddingTop() + (height - itemHeight) / 2f;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        linePaint.setColor(lineColor);
        for (int i = 0; i < itemCount; i++) {
            float left = getPaddingLeft() + i * (itemWidth + itemSpacing);
            // Insets the rectangle by half the stroke width so the whole stroke stays inside the
            // box.
            itemBorderRect.set(left + lineWidth / 2, top + lineWidth / 2,
                    left + itemWidth - lineWidth / 2, top + itemHeight - lineWidth / 2);
            canvas.drawRoundRect(itemBorderRect, itemRadius, itemRadius, linePaint);
            if (i < length) {
                TextPaint paint = textPaint;
                // Only the last typed character uses the animated paint, and only while the
                // animator is running.
                if (i == length - 1 && isAnimationEnable && defaultAddAnimator.isRunning()) {
                    animatorTextPaint.setColor(textPaint.getColor());
                    paint = animatorTextPaint;
                }
                String ch = String.valueOf(text.charAt(i));
                float cx = itemBorderRect.centerX();
                // Moves the box centre to a baseline: ascent is negative, so subtracting the
                // average of descent and ascent centres the glyph vertically.
                float cy = itemBorderRect.centerY() - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(ch, cx - paint.measureText(ch) / 2f, cy, paint);
            }
        }
    }
}
