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

import app.ui.listeners.AddServiceCloseListener;
import app.core.ui.fragments.AlreadyPurchasedFragment;
import app.ui.listeners2.ComboProductFragment;
import app.core.ui.fragments.ProductFragment;
import app.core.ui.fragments.ServiceFragment;
import app.ui.util.UiHelper;
import app.core.ui.adapters.FragmentTabAdapter;

import in.co.gurupay.R;

import java.util.ArrayList;

public class AddServiceScreen extends j_2 {
    public String tag = AddServiceScreen.class.getSimpleName();
    public Context context;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public FragmentTabAdapter adapter;
    /**
     * Only read from the launching intent; navPos stays 0 unless isRedirect is true and NavPos is
     * present.
     */
    public boolean isRedirect = false;
    public int navPos = 0;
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
        // Tab order must match the order fragments are added to adapter.fragmentList below, since
        // both are looked up by the same position.
        titles = new ArrayList<>();
        titles.add("Service");
        titles.add("Product");
        titles.add("Combo Product");
        titles.add("Already Purchased");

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
        adapter.fragmentList.add(new ServiceFragment());
        adapter.fragmentList.add(new ProductFragment());
        adapter.fragmentList.add(new ComboProductFragment());
        adapter.fragmentList.add(new AlreadyPurchasedFragment());
        // With four pages and a limit of 2, the first tab keeps the second and third pages alive;
        // the fourth is created when the user moves closer.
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
                // titles needs an entry for every page in the adapter, or this lookup fails for
                // the extra positions.
                tabTextView.setText(titles.get(position));
                tab.e = tabTextView;
                tab.c();
            }
        }).a();

        // Any exception while jumping to NavPos is only printed, so the screen stays open instead
        // of failing here.
        try {
            if (isRedirect) {
                tabLayout.g(navPos).a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
