package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import b.b.c.j_2;
import b.i.d.b.h_2;

import c.h.a.d.a0.e_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import app.ui.listeners.AmazonDashboardCloseClickListener;
import app.core.ui.fragments.CommissionStructureFragment;
import app.core.ui.fragments.DownloadsCenterFragment;
import app.core.ui.fragments.GoToStoreFragment;
import app.ui.listeners2.ImportantPointFragment;
import app.ui.listeners2.RegisterStoreFragment;
import app.ui.util.UiHelper;
import app.core.ui.adapters.FragmentTabAdapter;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Five-tab pager whose titles and fragments are matched by position.
 */
public class AmazonPayDashboardActivity extends j_2 {
    public String tag = AmazonPayDashboardActivity.class.getSimpleName();
    public Context context;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public FragmentTabAdapter adapter;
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

        // Five titles, one per fragment added below in the same order; a title's index is the page
        // it labels.
        titles = new ArrayList<>();
        titles.add("Register Store");
        titles.add("Go To Store");
        titles.add("Commission Structure");
        titles.add("Important Points");
        titles.add("Downloads Center");

        viewPager.d.a.add(new ViewPager2.e_2() {

            @Override
            public void a(int position) {
            }

            @Override
            public void b(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void c(int position) {
                // Bold font for the selected tab, regular for the rest
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // The cast expects the view inflated from row_tab_layout in the tab setup
                    // below, so that layout's root must be a MaterialTextView.
                    MaterialTextView textView = ((MaterialTextView) tabLayout.g(i).e);
                    if (i == position) {
                        textView.setTypeface(h_2.a(context, R.font.poppins_semibold));
                    } else {
                        textView.setTypeface(h_2.a(context, R.font.poppins_regular));
                    }
                }
            }
        });
        //provide an adapter to the pager
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), getLifecycle());
        adapter.fragmentList.add(new RegisterStoreFragment());
        adapter.fragmentList.add(new GoToStoreFragment());
        adapter.fragmentList.add(new CommissionStructureFragment());
        adapter.fragmentList.add(new ImportantPointFragment());
        adapter.fragmentList.add(new DownloadsCenterFragment());
        // With five pages and a limit of 2, the first tab keeps the next two pages alive; the last
        // two are created as the user moves toward them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(adapter);
        viewPager.setUserInputEnabled(true);
        //mediate a TabLayout and ViewPager2
        new e_2(tabLayout, viewPager, new e_2.b_2() {
            @Override
            public void a(TabLayout.g_2 tab, int position) {
                UiHelper.logErrorString("onConfigureTab: ", position, tag);
                TextView tabTextView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.row_tab_layout, null);
                // Needs one title per adapter page, or this lookup fails.
                tabTextView.setText(titles.get(position));
                tab.e = tabTextView;
                tab.c();
            }
        }).a();
    }
}
