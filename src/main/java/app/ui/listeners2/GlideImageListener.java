package app.ui.listeners2;

import c.c.a.q.j.h_2;

/**
 * Both callbacks do nothing and return false. The fragment argument is not kept.
 */
public class GlideImageListener implements c.c.a.q.e_2 {
    public GlideImageListener(UploadsFragment fragment) {
        // intentionally blank
    }

    @Override
    public boolean b(c.c.a.m.s.r e, Object model, h_2 target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, h_2 target, c.c.a.m.a_2 dataSource, boolean isFirstResource) {
        return false;
    }
}
