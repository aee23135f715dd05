/*
 * A Glide request listener for the dashboard that takes no action on success or failure. Both
 * callbacks return false, so Glide continues as usual: it puts the image into the target, or
 * applies its own error handling when the load fails.
 */
package app.ui.listeners2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener2 implements RequestListener<Drawable> {
    public ImageLoadListener2(DashboardFragment dashboardFragment) {
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
