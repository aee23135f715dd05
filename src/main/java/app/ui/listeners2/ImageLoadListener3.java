/*
 * Glide request listener that ignores the fragment passed to it and returns false from both
 * callbacks. Returning false lets Glide carry on with its default handling, whether the image
 * loaded or failed.
 */
package app.ui.listeners2;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener3 implements RequestListener<Drawable> {

    public ImageLoadListener3(UploadsFragment hostFragment) {
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource){
        return false;
    }
}
