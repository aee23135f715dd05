/*
 * Glide request listener whose two callbacks both return false, which lets Glide carry on with its
 * default handling, such as setting the loaded drawable into the target.
 */
package app.ui.listeners2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;

public class ImageRequestListener implements com.bumptech.glide.request.RequestListener {

    public ImageRequestListener(UploadsFragment fragment) {
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException exception, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;

        return false;
    }
}
