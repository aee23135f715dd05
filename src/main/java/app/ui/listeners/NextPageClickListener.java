/*
 * Advances the slider's ViewPager by one page with a smooth scroll. On the last page the index
 * goes past the end and the ViewPager clamps it, so nothing moves.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.SavingAccountSliderActivity;

public class NextPageClickListener implements View.OnClickListener {
    public final SavingAccountSliderActivity activity;
    public NextPageClickListener(SavingAccountSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem((activity.viewPager.getCurrentItem()) + 1, true);
    }
}
