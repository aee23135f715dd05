package app.ui.listeners2;

import androidx.viewpager2.widget.ViewPager2;

import b.i.d.b.h_2;

import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

public class TabFontPageListener extends ViewPager2.e_2 {

    public final TabbedFontFragment owner;

    public TabFontPageListener(TabbedFontFragment tabbedFontFragment) {
        this.owner = tabbedFontFragment;
    }

    @Override
    public void b(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void c(int position) {
        // Every tab is restyled on each call, not just the old and new ones, so exactly the tab at
        // position is semibold and all others regular.
        for (int i = 0; i < owner.tabLayout.getTabCount(); i++) {
            MaterialTextView textView = (MaterialTextView) owner.tabLayout.g(i).e;
            if (i == position) {
                textView.setTypeface(h_2.a(owner.context, R.font.poppins_semibold));
            } else {
                textView.setTypeface(h_2.a(owner.context, R.font.poppins_regular));
            }
        }
    }

    @Override
    public void a(int state) {
    }

}
