/*
 * A Glide request listener whose two callbacks both return false, so Glide goes on to set the
 * loaded image, or handle the failure, on its target as usual. The fragment passed to the
 * constructor is not kept.
 */
package app.ui.listeners2;

import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements com.bumptech.glide.request.RequestListener {

   public ImageLoadListener(BusinessDetailFragment fragment) {
   }

   @Override
   public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
      return false;
   }

   @Override
   public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException error, Object model, Target target, boolean isFirstResource) {
      return false;
   }
}
