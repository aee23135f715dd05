/*
 * Shows a three-page intro pager before login, unless the "isIntroOpenend" flag in the "myPrefs"
 * preferences is already true, in which case it forwards to SplashScreen. Otherwise onCreate
 * builds the pages, binds them to the ViewPager and the dot TabLayout, and wires the buttons.
 * Next, Skip and tab selection all reach showGetStartedState once the last page is shown, which
 * swaps the navigation controls for the Get Started button. Get Started opens LoginScreen, saves
 * the flag so the intro is not shown again, and finishes.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.core.base.adapters.OnBoardingPagerAdapter;
import app.core.base.models.OnBoardingItem;

import in.co.gurupay.R;

import java.util.ArrayList;

public class OnBoardingScreen extends AppCompatActivity {

     /**
      * Page index the pager starts on.
      */
     public static final int defaultIndex = 0;

    public ViewPager viewPager;
    public TabLayout tabIndicator;
    public Button nextButton, skipButton, getStartedButton;
    public Animation buttonAnimation;
    public OnBoardingPagerAdapter adapter;
    public int currentPage = defaultIndex;

    /**
     * Hides Next, Skip and the dot indicator and shows Get Started with the loaded animation; it
     * can be called more than once for the same page, and repeated calls set the same visibilities
     * again.
     */
    public static void showGetStartedState(final OnBoardingScreen onboardingScreen) {
        onboardingScreen.nextButton.setVisibility(View.INVISIBLE);
        onboardingScreen.getStartedButton.setVisibility(View.VISIBLE);
        onboardingScreen.skipButton.setVisibility(View.INVISIBLE);
        onboardingScreen.tabIndicator.setVisibility(View.INVISIBLE);
        onboardingScreen.getStartedButton.setAnimation(onboardingScreen.buttonAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Intro already seen: go on to the splash screen
        SharedPreferences onboardingPreferences = getApplicationContext().
                getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // A returning user is sent straight to SplashScreen and this activity is finished.
        if (onboardingPreferences.getBoolean("isIntroOpenend", false)) {
            startActivity(new Intent(getApplicationContext(), SplashScreen.class));
            finish();
        }

        setContentView(R.layout.activity_on_boarding_screen);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        nextButton = findViewById(R.id.btn_next);
        getStartedButton = findViewById(R.id.btn_get_started);
        tabIndicator = findViewById(R.id.tab_indicator);

        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);

        skipButton = findViewById(R.id.btn_skip);
        final ArrayList<OnBoardingItem> pages = new ArrayList<>();
        pages.add(new OnBoardingItem("Do Recharges", "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod" +
                " tempor incididunt ut labore et dolore magna aliqua, consectetur  consectetur adipiscing elit", R.drawable.img1));
        pages.add(new OnBoardingItem("Pay Bills", "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod" +
                " tempor incididunt ut labore et dolore magna aliqua, consectetur  consectetur adipiscing elit", R.drawable.img2));
        pages.add(new OnBoardingItem("Online Payments", "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod" +
                " tempor incididunt ut labore et dolore magna aliqua, consectetur  consectetur adipiscing elit", R.drawable.img3));

        viewPager = findViewById(R.id.screen_viewpager);
        adapter = new OnBoardingPagerAdapter(this, pages);
        viewPager.setAdapter(adapter);

        tabIndicator.setupWithViewPager(viewPager);

        nextButton.setOnClickListener(v -> {
            // Reads the pager's actual position so swipes made between clicks are counted.
            currentPage = viewPager.getCurrentItem();

            // With three pages, clicking on page 1 moves to page 2, which is pages.size() - 1, so
            // the check below shows Get Started.
            if (currentPage < pages.size()) {
                currentPage++;
                viewPager.setCurrentItem(currentPage);
            }

            // Covers reaching the last page through the Next button; swipes and Skip are handled
            // by the tab listener below.
            if (currentPage == pages.size() - 1)
                showGetStartedState(OnBoardingScreen.this);

        });

        tabIndicator.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Fires when the last page becomes selected by swiping or by Skip, where the Next
                // listener never runs.
                if (tab.getPosition() == pages.size() - 1) {
                    showGetStartedState(OnBoardingScreen.this);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Starts LoginScreen, then writes the flag with commit, which saves synchronously, before
        // this activity finishes.
        getStartedButton.setOnClickListener(v -> {

            Intent loginIntent = new Intent(getApplicationContext(), LoginScreen.class);
            startActivity(loginIntent);
            final SharedPreferences introPreferences = getApplicationContext().
                    getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

            final SharedPreferences.Editor introEditor = introPreferences.edit();
            introEditor.putBoolean("isIntroOpenend", true);
            introEditor.commit();
            finish();
        });

        // pages.size() is one past the last index (3 for three pages); ViewPager clamps it to the
        // last page, and that tab selection then shows Get Started.
        skipButton.setOnClickListener(v -> viewPager.setCurrentItem(pages.size()));
    }
}
