/*
 * Shows three swipeable profile pages (personal, business and bank details) under a TabLayout,
 * with toolbar navigation handled by ProfileCloseListener. Fragments are appended to
 * FragmentTabAdapter in the same order as tabTitles. The TabLayoutMediator builds each tab as a
 * TextView inflated from row_tab_layout that carries the title for its position. A page-change
 * callback then restyles those views so the selected title is semibold and the others are regular.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textview.MaterialTextView;

import in.lorvitor.app.activity.FragmentTabAdapter;
import in.lorvitor.app.activity.BankDetailFragment;
import app.ui.listeners2.BusinessDetailFragment;
import app.ui.listeners2.EmailChangeScreen;
import app.ui.listeners.ProfileCloseListener;

import in.co.gurupay.R;

import java.util.ArrayList;

public class ProfileDashboardActivity extends AppCompatActivity {

  public String logTag = ProfileDashboardActivity.class.getSimpleName();

  public MaterialToolbar toolbar;
  public Context context;
  public ArrayList<String> tabTitles;

  public androidx.viewpager2.widget.ViewPager2 viewPager;
  public FragmentTabAdapter pagerAdapter;
  public TabLayout tabLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile_dashboard);
    context = this;
    viewPager = findViewById(R.id.viewPager);
    tabLayout = findViewById(R.id.tabLayout);

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new ProfileCloseListener(this));

    // onConfigureTab reads titles by page position, so this order must match the order in which
    // fragments are added to the adapter below.
    tabTitles = new ArrayList<>();
    tabTitles.add("Personal Details");
    tabTitles.add("Business Details");
    tabTitles.add("Bank Details");

    viewPager.registerOnPageChangeCallback(new androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {

      @Override
      public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(final int position) {

        // Selected tab title is shown in the semibold font, the others in regular
        for (int j = 0; j < tabLayout.getTabCount(); j++) {

          // The cast depends on row_tab_layout's root view being a MaterialTextView, since that
          // inflated view is what each tab holds.
          MaterialTextView textView = (MaterialTextView) tabLayout.getTabAt(j).getCustomView();
          if (j == position)
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_semibold));
          else
            textView.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_regular));

        }
      }
    });


    pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), getLifecycle());

    // EmailChangeScreen is used as the Personal Details page at position 0.
    final EmailChangeScreen personalDetailsFragment = new EmailChangeScreen();
    pagerAdapter.fragments.add(personalDetailsFragment);

    final BusinessDetailFragment businessDetailsFragment = new BusinessDetailFragment();
    pagerAdapter.fragments.add(businessDetailsFragment);

    final BankDetailFragment bankDetailsFragment = new BankDetailFragment();
    pagerAdapter.fragments.add(bankDetailsFragment);

    // With three pages, a limit of 2 keeps every page alive from any position.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setOrientation(androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setUserInputEnabled(true);
    // attach must come after setAdapter, since TabLayoutMediator requires the ViewPager2 to have
    // an adapter; it then calls onConfigureTab for positions 0 to 2.
    new TabLayoutMediator(tabLayout, viewPager,
            new TabLayoutMediator.TabConfigurationStrategy() {
              @Override
              public void onConfigureTab(TabLayout.Tab tab, int position) {
                Log.e(logTag, "onConfigureTab: " + position);
                // Inflated without a parent so it can be handed to the tab as its custom view.
                TextView customTabView = (TextView) LayoutInflater.from(context).inflate(R.layout.row_tab_layout, null);
                customTabView.setText(tabTitles.get(position));
                tab.setCustomView(customTabView);
              }
            }).attach();
  }
}
