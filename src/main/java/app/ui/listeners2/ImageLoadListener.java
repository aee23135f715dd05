package app.ui.listeners2;

import c.c.a.q.j.h_2;

/**
 * Both callbacks always return false, and the fragment argument is not kept.
 */
public class ImageLoadListener implements c.c.a.q.e_2 {

   public ImageLoadListener(ImageViewerFragment fragment) {
   }

   @Override
   public boolean a(Object resource, Object model, h_2 target, c.c.a.m.a_2 dataSource, boolean isFirstResource) {
      return false;
   }

   @Override
   public boolean b(c.c.a.m.s.r error, Object model, h_2 target, boolean isFirstResource) {
      return false;
   }
}
