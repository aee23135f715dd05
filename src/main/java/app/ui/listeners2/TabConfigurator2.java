package app.ui.listeners2;

import android.view.LayoutInflater;
import android.widget.TextView;

import app.ui.util.UiHelper;

import com.google.android.material.tabs.TabLayout;

import in.co.gurupay.R;

public class TabConfigurator2 implements c.h.a.d.a0.e_2.b_2 {
    public final TabbedFragment fragment;

    public TabConfigurator2(TabbedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(TabLayout.g_2 tab, int position) {
        UiHelper.logErrorString("onConfigureTab: ", position, TabbedFragment.TAG);
        TextView tabLabel = (TextView) LayoutInflater.from(fragment.context).inflate(R.layout.row_tab_layout, null);
        tabLabel.setText(fragment.tabs.get(position).title);
        tab.e = tabLabel;
        tab.c();
    }
}
