package in.lorvitor.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.common.core.entity.AvatarUser;
import app.ui.widget.AvatarDrawable;

/**
 * Round avatar showing the initials of a user's name on the user's colour. The text, paints, shape
 * and geometry are read by AvatarDrawable when it draws.
 */
public class AvatarView extends AppCompatImageView {

    public String text;
    public Paint textPaint;
    public Paint backgroundPaint;
    public int shape;
    public RectF backgroundRect;
    public float cornerRadius;
    public AvatarUser user;
    public AvatarDrawable avatarDrawable;

    public AvatarView(Context context) {
        super(context);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundRect = new RectF();
        cornerRadius = 8 * getResources().getDisplayMetrics().density;
        shape = 0;
        avatarDrawable = new AvatarDrawable(this);
        setImageDrawable(avatarDrawable);
    }

    /** Shows the initials of the user's name on the user's colour. */
    public void setUser(AvatarUser user) {
        this.user = user;
        text = initials(user.name);
        backgroundPaint.setColor(user.color);
        invalidate();
    }

    /** The first letter of the first two words of name, upper case; "" for no name. */
    public static String initials(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.length() > 0 && !"null".equals(word) && result.length() < 2) {
                result.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return result.toString();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        backgroundRect.set(0, 0, w, h);
        textPaint.setTextSize(Math.min(w, h) * 0.4f);
    }
}
