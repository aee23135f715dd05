/*
 * Glide request listener for UploadsFragment images that only observes. Both callbacks return
 * false, which tells Glide the event was not handled, so Glide still places the loaded image or
 * the error placeholder on the target itself.
 */
package app.ui.listeners2;

import com.bumptech.glide.request.target.Target;

public class GlideImageListener implements com.bumptech.glide.request.RequestListener {
    public GlideImageListener(UploadsFragment fragment) {
        // intentionally blank
    }

    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
