/*
 * Builds a four-tab screen in which a ViewPager2 pages through fragments and a TabLayout shows a
 * text label for each page. Tab labels come from the titles list by position, so titles and the
 * adapter's fragment list must stay in the same order. A page-change callback sets the selected
 * tab's label to semibold and the other labels to regular. When the launching intent carries a
 * redirect flag, a tab index from the extras is selected once the tabs exist.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.tabs.TabLayoutMediator;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import app.ui.listeners.AddServiceCloseListener;
import in.lorvitor.app.activity.AlreadyPurchasedFragment;
import app.ui.listeners2.ComboProductFragment;
import in.lorvitor.app.activity.ProductFragment;
import in.lorvitor.app.activity.ServiceFragment;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.FragmentTabAdapter;

import in.co.gurupay.R;

import java.util.ArrayList;

public class AddServiceScreen extends AppCompatActivity {
    public String tag = AddServiceScreen.class.getSimpleName();
    public Context context;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public FragmentTabAdapter adapter;
    /**
     * Set only from the "isRedirect" extra; while it stays false, navPos is never read from the
     * extras and no tab is preselected.
     */
    public boolean isRedirect = false;
    /**
     * Tab index to open when redirected; it stays 0 unless both "isRedirect" is true and "NavPos"
     * is present.
     */
    public int navPos = 0;
    /**
     * Indexed by page position in onConfigureTab, so entry i labels the i-th fragment added to the
     * adapter.
     */
    public ArrayList<String> titles;
    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_screen);

        context = this;
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AddServiceCloseListener(this));
        titles = new ArrayList<>();
        titles.add("Service");
        titles.add("Product");
        titles.add("Combo Product");
        titles.add("Already Purchased");

        // Reads NavPos only when isRedirect is true. For example, isRedirect=true with NavPos=3
        // later selects "Already Purchased", while NavPos without isRedirect is ignored.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (extra.containsKey("isRedirect")) {
                isRedirect = extra.getBoolean("isRedirect", false);
                if (isRedirect) {
                    if (extra.containsKey("NavPos")) {
                        navPos = extra.getInt("NavPos");
                    }
                }
            }
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Bold font for the selected tab, regular for the rest
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // The custom view is the TextView that onConfigureTab inflates from
                    // row_tab_layout; the cast requires that layout's root to be a
                    // MaterialTextView.
                    MaterialTextView textView = ((MaterialTextView) tabLayout.getTabAt(i).getCustomView());
                    if (i == position) {
                        textView.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_semibold));
                    } else {
                        textView.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_regular));
                    }
                }
            }
        });
        //provide an adapter to the pager
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), getLifecycle());
        // Adding fragments in this order maps positions 0 to 3 to the four titles above.
        adapter.fragmentList.add(new ServiceFragment());
        adapter.fragmentList.add(new ProductFragment());
        adapter.fragmentList.add(new ComboProductFragment());
        adapter.fragmentList.add(new AlreadyPurchasedFragment());
        // Keeps up to two pages on each side of the current page alive, so from page 0 pages 1 and
        // 2 stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(adapter);
        viewPager.setUserInputEnabled(true);
        //mediate a TabLayout and ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                UiHelper.logErrorString("onConfigureTab: ", position, tag);
                TextView tabTextView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.row_tab_layout, null);
                tabTextView.setText(titles.get(position));
                tab.setCustomView(tabTextView);
            }
        }).attach();

        // Selection has to happen after attach(), because the tabs don't exist before then. If
        // navPos is outside 0..3, getTabAt returns null, and the exception thrown by select() is
        // caught here and printed.
        try {
            if (isRedirect) {
                tabLayout.getTabAt(navPos).select();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
