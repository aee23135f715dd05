package app.response;

import android.graphics.drawable.Drawable;

/**
 * The constructor ignores its argument, and the error callback does nothing.
 */
public class PlaceholderTarget extends b.c0.a.a.b_2 {

    public PlaceholderTarget(Placeholder.Owner placeholder) {
    }

    @Override
    public void a(Drawable errorDrawable) {

    }
}
