package app.ui.listeners2;

import android.graphics.drawable.Drawable;

import c.c.a.m.a_2;
import c.c.a.m.s.r;
import c.c.a.q.e_2;
import c.c.a.q.j.h_2;

/**
 * Both callbacks only return false. The DashboardFragment argument is not stored.
 */
public class ImageLoadListener2 implements e_2<Drawable> {
    public ImageLoadListener2(DashboardFragment dashboardFragment) {
    }

    @Override
    public boolean a(Drawable resource, Object model, h_2<Drawable> target, a_2 dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean b(r error, Object model, h_2<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
