package app.ui.listeners2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Load listener of the combo product icon on ServiceDetailsFragment. Both callbacks return false, so Glide shows
 * the image (or its error drawable) as usual.
 */
public class ServiceIconLoadListener implements RequestListener<Drawable> {

    public final ServiceDetailsFragment fragment;

    public ServiceIconLoadListener(ServiceDetailsFragment fragment) {
        this.fragment = fragment;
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
