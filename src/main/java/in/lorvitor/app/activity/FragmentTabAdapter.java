package in.lorvitor.app.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * ViewPager2 adapter over a list of ready-made fragments, one page per fragment in list order.
 * Callers fill the list (under either name) before setting the adapter on the pager.
 */
public class FragmentTabAdapter extends FragmentStateAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<Fragment> fragmentList = fragments;

    public FragmentTabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
