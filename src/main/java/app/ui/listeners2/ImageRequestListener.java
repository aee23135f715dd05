package app.ui.listeners2;

import android.graphics.drawable.Drawable;

import c.c.a.q.j.h_2;

/**
 * Keeps no reference to the fragment; both callbacks return false without acting on their
 * arguments.
 */
public class ImageRequestListener implements c.c.a.q.e_2 {

    public ImageRequestListener(UploadsFragment fragment) {
    }

    @Override
    public boolean b(c.c.a.m.s.r exception, Object model, h_2 target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, h_2 target, c.c.a.m.a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;

        return false;
    }
}
