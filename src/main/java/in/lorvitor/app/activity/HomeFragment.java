/*
 * Hosts two nested pages, store registration and going to the store, in a ViewPager2 with matching
 * tabs. TabLayoutMediator keeps the tab strip and the pager in sync.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.listeners2.ContactDetailsFragment;

import in.co.gurupay.R;

/**
 * Home tab of the Amazon Easy dashboard: the store registration and its status
 * (ContactDetailsFragment) and the way to the store (GoToStoreFragment), the two pages the older
 * five-tab dashboard opened with.
 */
public class HomeFragment extends Fragment {

    /**
     * Titles are indexed by page position, so their order must match the order pages are added. A
     * page without a title throws ArrayIndexOutOfBoundsException in onConfigureTab.
     */
    public static final String[] TITLES = {"Register Store", "Go To Store"};

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public FragmentTabAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_amazon_home, container, false);
        tabLayout = view.findViewById(R.id.tabLayoutAmazonHome);
        viewPager = view.findViewById(R.id.viewPagerAmazonHome);
        // The child fragment manager and this fragment's lifecycle tie the pages to this tab
        // rather than to the activity.
        adapter = new FragmentTabAdapter(getChildFragmentManager(), getLifecycle());
        // fragmentList is the same list object as fragments, so these adds are what createFragment
        // and getItemCount read.
        adapter.fragmentList.add(new ContactDetailsFragment());
        adapter.fragmentList.add(new GoToStoreFragment());
        viewPager.setAdapter(adapter);
        // attach runs after setAdapter because the mediator builds one tab per adapter page when
        // it attaches.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(TITLES[position]);
            }
        }).attach();
        return view;
    }
}
