package in.lorvitor.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import b.p.c.a_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.base.core.fragment.LimitWithdrawFragment;
import app.ui.listeners.LimitWithdrawCloseListener;

import in.co.gurupay.R;

/**
 * Screen that places a LimitWithdrawFragment into rlWithdrawContainer. The toolbar's navigation
 * click goes to LimitWithdrawCloseListener.
 */
public class LimitWithdrawScreen extends AppCompatActivity {

    public MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_withdraw_screen);

        ViewPager2 vp2 = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabCategories);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new LimitWithdrawCloseListener(this));

        FragmentManager fm = getSupportFragmentManager();
        a_2 ft = new a_2(fm);
        ft.k(R.id.rlWithdrawContainer, new LimitWithdrawFragment(), null);
        ft.f();

    }
}
