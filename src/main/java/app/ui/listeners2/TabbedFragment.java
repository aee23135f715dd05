/*
 * Hosts a ViewPager2 of caller-supplied pages with a TabLayout above it. newInstance stores the
 * tab list; onCreateView builds an adapter that reads each page and the page count straight from
 * that list. TabLayoutMediator then ties tabs to pages through TabConfigurator2, and
 * TabFontPageListener follows page changes. The list must be set before the view is created,
 * because the adapter is built from it there.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Swipeable tabs: one page per entry of tabs. Each tab shows its title in a row_tab_layout text
 * view (TabConfigurator2); the selected tab's title is semibold, the others regular
 * (TabFontPageListener).
 */
public class TabbedFragment extends Fragment {

    public static final String TAG = TabbedFragment.class.getSimpleName();

    /** One tab: its title and the page it shows. */
    public static class Tab {
        public final String title;
        public final Fragment fragment;

        public Tab(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    public Context context;
    /**
     * Starts empty, so a fragment made without newInstance shows no pages.
     */
    public ArrayList<Tab> tabs = new ArrayList<>();
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    /** A tab screen showing the given pages. */
    public static TabbedFragment newInstance(ArrayList<Tab> tabs) {
        TabbedFragment fragment = new TabbedFragment();
        // The list is held only in this field, not in the arguments bundle, so a fragment the
        // system recreates starts with the empty list.
        fragment.tabs = tabs;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabbed, container, false);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Hands back the Fragment instance stored in the Tab rather than building a new
                // one.
                return tabs.get(position).fragment;
            }

            @Override
            public int getItemCount() {
                return tabs.size();
            }
        });
        // attach comes after setAdapter, since the mediator reads the adapter to make one tab per
        // page.
        new TabLayoutMediator(tabLayout, viewPager, new TabConfigurator2(this)).attach();
        viewPager.registerOnPageChangeCallback(new TabFontPageListener(this));
        return view;
    }
}
