/*
 * Shows five document tabs in a swipeable ViewPager2 whose pages come from a FragmentTabAdapter,
 * with a TabLayout kept in step by a TabLayoutMediator. The order of tabTitles must match the
 * order of the adapter's fragments, because the mediator looks up each tab's label by page
 * position. Each tab gets an inflated text view from the mediator. The page-change callback then
 * swaps fonts on those views so the selected tab stands out. The adapter has to be set on the
 * pager before the mediator is attached.
 */
package in.lorvitor.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textview.MaterialTextView;

import in.lorvitor.app.activity.FragmentTabAdapter;
import app.ui.listeners2.DocumentViewerFragment;
import in.lorvitor.app.activity.EssentialServiceFragment;
import in.lorvitor.app.activity.MarketingMaterialFragment;
import in.lorvitor.app.activity.TdsExemptionLetterFragment;
import app.ui.listeners2.UploadsFragment;
import app.ui.listeners.DownloadsFinishListener;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Activity for the downloads screen; the fragments do the page work and this class only wires
 * pager, tabs and toolbar together.
 */
public class DownloadsDashboardActivity extends AppCompatActivity {
    /**
     * Log tag used in onConfigureTab.
     */
    public String tag= DownloadsDashboardActivity.class.getSimpleName();
    /**
     * Holds this activity so the anonymous callbacks can load fonts and inflate tab views.
     */
    public Context context;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public FragmentTabAdapter pagerAdapter;

    public MaterialToolbar toolbar;
    /**
     * Labels indexed by page position; entry i must describe fragment i added to pagerAdapter
     * below.
     */
    public ArrayList<String> tabTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads_dashboard);

        context=this;

        viewPager=findViewById(R.id.viewPager);
        tabLayout=findViewById(R.id.tabLayout);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon is handled by DownloadsFinishListener, which receives this
        // activity.
        toolbar.setNavigationOnClickListener(new DownloadsFinishListener(this));

        // Five titles for five fragments; adding a title without a fragment, or the reverse, puts
        // the wrong label on a page.
        tabTitles=new ArrayList<>();
        tabTitles.add("Marketing Material");
        tabTitles.add("TDS Exemption Letter");
        tabTitles.add("Certificate");
        tabTitles.add("Essential Service");
        tabTitles.add("Uploads");

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }
            @Override
            public void onPageSelected(int position) {
                // Semibold font for the tab at the given position, regular for the rest
                int i;
                // getTabAt(i) is non-null for every i below getTabCount(), so only the custom view
                // cast can fail here.
                for (i = 0; i < tabLayout.getTabCount(); i++) {
                    // The cast relies on the mediator having set a view from row_tab_layout that
                    // inflates as a MaterialTextView.
                    MaterialTextView tabText = (MaterialTextView) tabLayout.getTabAt(i).getCustomView();
                    if(i ==position)
                    {
                        tabText.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_semibold));
                    } else {
                        tabText.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_regular));
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {

            }
        });

        // The adapter is built on this activity's fragment manager and lifecycle, so its pages
        // follow this screen's lifecycle.
        pagerAdapter=new FragmentTabAdapter(getSupportFragmentManager(),getLifecycle());
        pagerAdapter.fragments.add(new MarketingMaterialFragment());
        pagerAdapter.fragments.add(new TdsExemptionLetterFragment());
        pagerAdapter.fragments.add(new DocumentViewerFragment());
        pagerAdapter.fragments.add(new EssentialServiceFragment());
        pagerAdapter.fragments.add(new UploadsFragment());
        // ViewPager2 keeps two pages on each side of the current one; on page 2 ("Certificate")
        // that holds pages 0 to 4, so all five stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // TabLayoutMediator.attach requires the pager to have an adapter already, so this call
        // must come before the mediator below.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setUserInputEnabled(true);
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Logs each position as the mediator configures it, 0 through 4 here.
                UiHelper.logErrorString("onConfigureTab: ",position,tag);
                // Inflated with no parent, so the tab supplies the layout params; the annotation
                // silences the lint warning for that null root.
                @SuppressLint("InflateParams") TextView view =  (TextView)LayoutInflater.from(context).inflate(R.layout.row_tab_layout, null);
                view.setText(tabTitles.get(position)); //set your tabs name here
                tab.setCustomView(view);
            }
        }).attach();
    }

}
