/*
 * Shows the notifications passed in through the launching intent on two swipeable pages,
 * promotional and informational, linked to a TabLayout. onCreate reads the "NotificationList"
 * extra and splits it by each item's promotion flag using filterNotificationsByType. Each part
 * goes to its own NotificationListFragment as the "Notifications" argument. A page-change callback
 * restyles the tab titles so the selected one is semibold. Tab setup is delegated to
 * NotificationTabConfigurator when the TabLayoutMediator is attached at the end of onCreate.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textview.MaterialTextView;

import in.lorvitor.app.activity.FragmentTabAdapter;
import in.lorvitor.app.activity.NotificationListFragment;
import app.ui.listeners.NotificationFinishListener;
import app.ui.listeners.NotificationTabConfigurator;
import app.model.Notification2;

import in.co.gurupay.R;

import java.util.ArrayList;

public class NotificationScreen extends AppCompatActivity {

    public String logTag = NotificationScreen.class.getSimpleName();
    public MaterialToolbar toolbar;
    public Context context;
    /**
     * Titles are in page order: position 0 is promotional and 1 is informational, the same order
     * in which the fragments are added to the adapter.
     */
    public ArrayList<String> tabTitles;
    /**
     * Starts as an empty list so the filtering below still works when the intent has no
     * "NotificationList" extra; in that case both pages get empty lists.
     */
    public ArrayList<Notification2> notifications = new ArrayList<>();
    public ArrayList<Notification2> promotionalNotifications = new ArrayList<>();
    public ArrayList<Notification2> informationalNotifications = new ArrayList<>();

    public ViewPager2 viewPager;
    public FragmentTabAdapter pagerAdapter;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);
        context = this;
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        ProgressBar pbLoader = findViewById(R.id.pbLoader);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only a present key replaces the default empty list.
            if (bundle.containsKey("NotificationList"))
                notifications = bundle.getParcelableArrayList("NotificationList");
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NotificationFinishListener(this));

        tabTitles = new ArrayList<>();
        tabTitles.add("Promotional");
        tabTitles.add("Informational");

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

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

                    MaterialTextView textView = (MaterialTextView) tabLayout.getTabAt(j).getCustomView();
                    if (j == position)
                        textView.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_semibold));
                    else
                        textView.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_regular));
                }
            }
        });

        promotionalNotifications.clear();
        informationalNotifications.clear();

        // The same source list is filtered twice with opposite flags, so each notification lands
        // in exactly one list; for example, five items with two promotional give sizes 2 and 3.
        promotionalNotifications = filterNotificationsByType(notifications, true);
        informationalNotifications = filterNotificationsByType(notifications, false);

        Log.e(logTag, "onSuccess promotionalNotifications : " + promotionalNotifications.size());
        Log.e(logTag, "onSuccess informationalNotifications : " + informationalNotifications.size());

        // The adapter's fragments list is filled in page order below, so position 0 shows
        // promotional and position 1 informational.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), getLifecycle());

        final Fragment promotionalFragment = new NotificationListFragment();
        Bundle promotionalArgs = new Bundle();
        promotionalArgs.putParcelableArrayList("Notifications", promotionalNotifications);
        promotionalFragment.setArguments(promotionalArgs);

        final Fragment informationalFragment = new NotificationListFragment();
        Bundle informationalArgs = new Bundle();
        informationalArgs.putParcelableArrayList("Notifications", informationalNotifications);
        informationalFragment.setArguments(informationalArgs);

        pagerAdapter.fragments.add(promotionalFragment);
        pagerAdapter.fragments.add(informationalFragment);

        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setUserInputEnabled(true);
        // Runs after setAdapter so the mediator can create one tab per adapter page.
        new TabLayoutMediator(tabLayout, viewPager, new NotificationTabConfigurator(NotificationScreen.this)).attach();
    }

    /**
     * Walks the list in order and copies each item whose promotion flag equals isPromotional into
     * a new list, leaving the source untouched; empty input gives an empty list, and a null list
     * fails at size().
     */
    private ArrayList<Notification2> filterNotificationsByType(final ArrayList<Notification2> notifications,
                                                              final boolean isPromotional) {
        final ArrayList<Notification2> filteredNotifications = new ArrayList<>();
        for (int i = 0; i < notifications.size(); i++) {
            if (isPromotional ? notifications.get(i).promotion : !notifications.get(i).promotion)
                filteredNotifications.add(notifications.get(i));
        }
        return filteredNotifications;
    }
}
