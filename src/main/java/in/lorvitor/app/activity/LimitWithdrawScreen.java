/*
 * Hosts the limit-withdraw screen. It sets the toolbar as the action bar, attaches
 * LimitWithdrawCloseListener to its navigation button, and places a new LimitWithdrawFragment in
 * rlWithdrawContainer.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import in.lorvitor.app.activity.LimitWithdrawFragment;
import app.ui.listeners.LimitWithdrawCloseListener;

import in.co.gurupay.R;

public class LimitWithdrawScreen extends AppCompatActivity {

    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_withdraw_screen);

        ViewPager2 viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabCategories);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new LimitWithdrawCloseListener(this));

        // replace() removes whatever is already in rlWithdrawContainer, and commit() schedules the
        // change rather than running it at once. savedInstanceState is not checked, so each
        // onCreate call puts in a new fragment instance.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.rlWithdrawContainer, new LimitWithdrawFragment(), null);
        ft.commit();

    }
}
