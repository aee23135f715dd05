/*
 * Builds a five-tab screen in which a ViewPager2 hosts one fragment per tab and a TabLayout shows
 * a custom text label for each. The labels are taken by position from the titles list, so that
 * list must follow the order in which fragments are added to the adapter. A page-change callback
 * sets the active tab's label to semibold and the rest to regular. The toolbar's navigation button
 * is handled by a separate close listener that receives this activity.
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

import app.ui.listeners.AmazonDashboardCloseClickListener;
import in.lorvitor.app.activity.CommissionStructureFragment;
import in.lorvitor.app.activity.DownloadsCenterFragment;
import in.lorvitor.app.activity.GoToStoreFragment;
import app.ui.listeners2.ImportantPointFragment;
import app.ui.listeners2.ContactDetailsFragment;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.FragmentTabAdapter;

import in.co.gurupay.R;

import java.util.ArrayList;

public class AmazonPayDashboardActivity extends AppCompatActivity {
    public String tag = AmazonPayDashboardActivity.class.getSimpleName();
    public Context context;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public FragmentTabAdapter adapter;
    /**
     * Read by position in onConfigureTab, so entry i becomes the label of the i-th fragment added
     * to the adapter, whatever that fragment is.
     */
    public ArrayList<String> titles;
    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amazon_pay_dashboard);

        context = this;
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AmazonDashboardCloseClickListener(this));

        titles = new ArrayList<>();
        titles.add("Register Store");
        titles.add("Go To Store");
        titles.add("Commission Structure");
        titles.add("Important Points");
        titles.add("Downloads Center");

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Walks every tab on each page change, resetting fonts so that only the tab at the new
            // position is semibold.
            @Override
            public void onPageSelected(int position) {
                // Bold font for the selected tab, regular for the rest
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // Relies on the custom view set in onConfigureTab, so this cast requires
                    // row_tab_layout to inflate a MaterialTextView.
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
        // Five fragments for five titles; this order assigns "Register Store" to position 0
        // through "Downloads Center" to position 4.
        adapter.fragmentList.add(new ContactDetailsFragment());
        adapter.fragmentList.add(new GoToStoreFragment());
        adapter.fragmentList.add(new CommissionStructureFragment());
        adapter.fragmentList.add(new ImportantPointFragment());
        adapter.fragmentList.add(new DownloadsCenterFragment());
        // With five pages, a limit of 2 keeps at most two neighbours on each side created, so from
        // the middle page all five exist.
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
    }
}
