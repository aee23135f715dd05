/*
 * Sets TabbedFragment's tab fonts when a page is selected: the selected tab's text uses
 * poppins_semibold and every other tab uses poppins_regular. Scroll events are ignored.
 */
package app.ui.listeners2;

import androidx.viewpager2.widget.ViewPager2;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

public class TabFontPageListener extends ViewPager2.OnPageChangeCallback {

    public final TabbedFragment owner;

    public TabFontPageListener(TabbedFragment tabbedFontFragment) {
        this.owner = tabbedFontFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < owner.tabLayout.getTabCount(); i++) {
            // Each tab needs a MaterialTextView as its custom view. Any other view type throws
            // ClassCastException, and a tab without a custom view gives null and a
            // NullPointerException on the next line.
            MaterialTextView textView = (MaterialTextView) owner.tabLayout.getTabAt(i).getCustomView();
            if (i == position) {
                textView.setTypeface(ResourcesCompat.getFont(owner.context, R.font.poppins_semibold));
            } else {
                textView.setTypeface(ResourcesCompat.getFont(owner.context, R.font.poppins_regular));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
