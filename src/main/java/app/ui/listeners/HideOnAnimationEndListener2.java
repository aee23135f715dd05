/*
 * Hides the given ViewGroup once an animation finishes by setting it to GONE in onAnimationEnd.
 * The ChooseLocationScreen argument is accepted but not kept, and start and repeat events are
 * ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import in.lorvitor.app.activity.ChooseLocationScreen;

public class HideOnAnimationEndListener2 implements Animation.AnimationListener {
    public final ViewGroup group;

    public HideOnAnimationEndListener2(ChooseLocationScreen screen, ViewGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        group.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
