/*
 * Keeps the slider's arrows and its sliderLayout in step with the selected page. The left arrow
 * hides on the first page, the right arrow hides on the last page, and sliderLayout shows only on
 * the last page.
 */
package app.ui.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import in.lorvitor.app.activity.SavingAccountSliderActivity;

public class SavingPagerChangeListener implements ViewPager.OnPageChangeListener {
    public final SavingAccountSliderActivity activity;

    public SavingPagerChangeListener(SavingAccountSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.leftArrow.setVisibility(View.INVISIBLE);
            activity.sliderLayout.setVisibility(View.GONE);
        } else {
            activity.leftArrow.setVisibility(View.VISIBLE);
            activity.sliderLayout.setVisibility(View.GONE);
        }
        // This check runs after the first one, so its setting of sliderLayout wins. With three
        // pages, position 0 shows the right arrow and hides the layout, and position 2 hides the
        // right arrow and shows it.
        if (position < activity.viewPager.getAdapter().getCount() - 1) {
            activity.rightArrow.setVisibility(View.VISIBLE);
            activity.sliderLayout.setVisibility(View.GONE);
        } else {
            activity.rightArrow.setVisibility(View.INVISIBLE);
            activity.sliderLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
