package app.dmt.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;
import java.util.Stack;

import app.aeps.util.TabNavigator;

/**
 * The payment-acceptance dashboard's name for TabNavigator (one fragment stack per bottom tab
 * inside one container). The dashboard names the navigator's types and members differently, so
 * those names are kept here and lead to TabNavigator's.
 */
public class TabFragmentNavigator extends TabNavigator {
    public static final String KEY_COUNTER = KEY_TAG_COUNT;
    public static final String KEY_CURRENT_FRAGMENT = KEY_CURRENT_TAG;
    public static final String KEY_FRAGMENT_STACKS = KEY_TAB_STACKS;

    /**
     * Supplies the first fragment of each tab.
     */
    public interface TabNavigatorHost extends NavigatorListener {
    }

    /**
     * Told after a tab switch or a change inside a tab; both do nothing unless overridden.
     */
    public interface TabNavigatorListener extends TabChangeListener {
    }

    public static class TabNavigatorBuilder extends NavigatorBuilder {
        /** The fragment manager the navigator works with (handed to its constructor). */
        public final FragmentManager options;
        public TabNavigatorHost host;
        public TabNavigatorListener listener;

        public TabNavigatorBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            super(savedInstanceState, fragmentManager, containerId);
            this.options = fragmentManager;
        }
    }

    /** The same stacks as tabStacks. */
    public final List<Stack<Fragment>> fragmentStacks;
    public final TabNavigatorHost host;
    public final TabNavigatorListener listener;
    /** Follows tagCount: the count of tags handed out. */
    public int counter;

    public TabFragmentNavigator(TabNavigatorBuilder builder, FragmentManager fragmentManager, Bundle savedInstanceState) {
        super(withListeners(builder), fragmentManager, savedInstanceState);
        this.fragmentStacks = tabStacks;
        this.host = builder.host;
        this.listener = builder.listener;
        this.counter = tagCount;
    }

    private static TabNavigatorBuilder withListeners(TabNavigatorBuilder builder) {
        builder.navigatorListener = builder.host;
        builder.tabChangeListener = builder.listener;
        return builder;
    }

    public FragmentTransaction createTransaction(Integer transition) {
        return beginTransaction(transition);
    }

    public void executePendingTransactions() {
        commitTransaction();
    }

    @Override
    public String tagOf(Fragment fragment) {
        String tag = super.tagOf(fragment);
        counter = tagCount;
        return tag;
    }

    public String generateTag(Fragment fragment) {
        return tagOf(fragment);
    }

    public Fragment reattachPrevious(FragmentTransaction transaction) {
        return reattachTab(transaction);
    }

    public Fragment getRootFragment(int index) {
        return rootFragment(index);
    }

    public boolean isOnRootTab() {
        return isAtRoot();
    }

    public void selectTab(int index) {
        switchTab(index);
    }
}
