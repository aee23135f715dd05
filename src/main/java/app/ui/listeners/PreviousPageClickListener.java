/*
 * Moves the slider's ViewPager back one page with a smooth scroll. On the first page the index
 * becomes -1, which the ViewPager clamps to 0, so the pager stays put.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.SavingAccountSliderActivity;

public class PreviousPageClickListener  implements View.OnClickListener {
    public final SavingAccountSliderActivity activity;
    public PreviousPageClickListener(SavingAccountSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem((activity.viewPager.getCurrentItem()) - 1, true);
    }
}
