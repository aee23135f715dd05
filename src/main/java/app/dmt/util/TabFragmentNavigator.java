package app.dmt.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;

/**
 * Keeps one fragment stack per bottom tab of the payment-acceptance dashboard inside one container. Switching tabs detaches the
 * shown fragment and attaches (or adds) the top of the picked tab's stack; the host asks for each
 * tab's first fragment through TabNavigatorHost.getRootFragment.
 */
public class TabFragmentNavigator {
    public static final String KEY_COUNTER = TabFragmentNavigator.class.getName() + ":EXTRA_TAG_COUNT";
    public static final String KEY_SELECTED_TAB = TabFragmentNavigator.class.getName() + ":EXTRA_SELECTED_TAB_INDEX";
    public static final String KEY_CURRENT_FRAGMENT = TabFragmentNavigator.class.getName() + ":EXTRA_CURRENT_FRAGMENT";
    public static final String KEY_FRAGMENT_STACKS = TabFragmentNavigator.class.getName() + ":EXTRA_FRAGMENT_STACK";

    /**
     * Supplies the first fragment of each tab.
     */
    public interface TabNavigatorHost {
        Fragment getRootFragment(int index);
    }

    /**
     * Told after a tab switch or a change inside a tab; both do nothing unless overridden.
     */
    public interface TabNavigatorListener {
        default void onTabTransaction(Fragment fragment, int index) {
        }

        default void onFragmentTransaction(Fragment fragment) {
        }
    }

    public static class TabNavigatorBuilder {
        public final Bundle savedInstanceState;
        /** The fragment manager the navigator works with (handed to its constructor). */
        public final FragmentManager options;
        public final int containerId;
        public TabNavigatorHost host;
        public TabNavigatorListener listener;
        public int tabCount;

        public TabNavigatorBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.options = fragmentManager;
            this.containerId = containerId;
        }
    }

    public final FragmentManager fragmentManager;
    public final int containerId;
    public final List<Stack<Fragment>> fragmentStacks;
    public TabNavigatorHost host;
    public TabNavigatorListener listener;
    /** -1 while no tab is shown. */
    public int selectedTab = -1;
    /** Counts the tags handed out, so every added fragment gets a tag of its own. */
    public int counter;
    public Fragment currentFragment;

    public TabFragmentNavigator(TabNavigatorBuilder builder, FragmentManager fragmentManager, Bundle savedInstanceState) {
        this.fragmentManager = fragmentManager;
        this.containerId = builder.containerId;
        this.host = builder.host;
        this.listener = builder.listener;
        this.fragmentStacks = new ArrayList<>(builder.tabCount);
        Bundle state = savedInstanceState != null ? savedInstanceState : builder.savedInstanceState;
        if (!restoreFromBundle(state, builder.tabCount)) {
            for (int i = 0; i < builder.tabCount; i++) {
                fragmentStacks.add(new Stack<Fragment>());
            }
        }
    }

    public FragmentTransaction createTransaction(Integer transition) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transition != null) {
            transaction.setTransition(transition);
        }
        return transaction;
    }

    public void executePendingTransactions() {
        fragmentManager.executePendingTransactions();
    }

    public String generateTag(Fragment fragment) {
        return fragment.getClass().getName() + (++counter);
    }

    public Fragment getCurrentFragment() {
        if (currentFragment != null) {
            return currentFragment;
        }
        if (selectedTab == -1) {
            return null;
        }
        Stack<Fragment> stack = fragmentStacks.get(selectedTab);
        if (!stack.isEmpty()) {
            currentFragment = fragmentManager.findFragmentByTag(stack.peek().getTag());
        }
        return currentFragment;
    }

    public void detachCurrent(FragmentTransaction transaction) {
        Fragment current = getCurrentFragment();
        if (current != null) {
            transaction.detach(current);
        }
    }

    /**
     * Attaches the fragment on top of the selected tab's stack if the manager still holds it.
     */
    public Fragment reattachPrevious(FragmentTransaction transaction) {
        Stack<Fragment> stack = fragmentStacks.get(selectedTab);
        Fragment fragment = null;
        if (!stack.isEmpty()) {
            fragment = fragmentManager.findFragmentByTag(stack.peek().getTag());
            if (fragment != null) {
                transaction.attach(fragment);
            }
        }
        return fragment;
    }

    /**
     * The top of the tab's stack, or a new root fragment from the listener when the stack is empty.
     */
    public Fragment getRootFragment(int index) {
        Fragment fragment = null;
        if (!fragmentStacks.get(index).isEmpty()) {
            fragment = fragmentStacks.get(index).peek();
        } else if (host != null) {
            fragment = host.getRootFragment(index);
        }
        if (fragment == null) {
            throw new IllegalStateException("Either you haven't past in a root fragment for this index, or you haven't set up a root fragment listener");
        }
        return fragment;
    }

    public boolean isOnRootTab() {
        if (selectedTab == -1) {
            return true;
        }
        return fragmentStacks.get(selectedTab).size() <= 1;
    }

    public void selectTab(int index) {
        if (index >= fragmentStacks.size()) {
            throw new IndexOutOfBoundsException("Can't switch to a tab that hasn't been initialized, Index : "
                    + index + ", current stack size : " + fragmentStacks.size());
        }
        if (selectedTab == index) {
            return;
        }
        selectedTab = index;
        FragmentTransaction transaction = createTransaction(null);
        detachCurrent(transaction);
        Fragment fragment = null;
        if (index == -1) {
            transaction.commit();
        } else {
            fragment = reattachPrevious(transaction);
            if (fragment != null) {
                transaction.commit();
            } else {
                boolean push = fragmentStacks.get(index).isEmpty();
                fragment = getRootFragment(index);
                transaction.add(containerId, fragment, generateTag(fragment));
                transaction.commit();
                if (push) {
                    fragmentStacks.get(index).push(fragment);
                }
            }
        }
        executePendingTransactions();
        currentFragment = fragment;
        if (listener != null) {
            listener.onTabTransaction(currentFragment, selectedTab);
        }
    }

    /**
     * Removes everything above the root of the selected tab and shows the root again.
     */
    public void popToRoot(Integer transition) {
        if (selectedTab == -1) {
            return;
        }
        Stack<Fragment> stack = fragmentStacks.get(selectedTab);
        if (stack.size() > 1) {
            FragmentTransaction transaction = createTransaction(transition);
            while (stack.size() > 1) {
                Fragment fragment = fragmentManager.findFragmentByTag(stack.pop().getTag());
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            Fragment fragment = reattachPrevious(transaction);
            boolean push = false;
            if (fragment != null) {
                transaction.commit();
            } else if (!stack.isEmpty()) {
                fragment = stack.peek();
                transaction.add(containerId, fragment, fragment.getTag());
                transaction.commit();
            } else {
                fragment = getRootFragment(selectedTab);
                transaction.add(containerId, fragment, generateTag(fragment));
                transaction.commit();
                push = true;
            }
            executePendingTransactions();
            if (push) {
                stack.push(fragment);
            }
            currentFragment = fragment;
            if (listener != null) {
                listener.onFragmentTransaction(currentFragment);
            }
        }
    }

    /**
     * Rebuilds the stacks from the tags saved by the host; false when nothing usable was saved.
     */
    private boolean restoreFromBundle(Bundle state, int tabCount) {
        if (state == null || !state.containsKey(KEY_FRAGMENT_STACKS)) {
            return false;
        }
        counter = state.getInt(KEY_COUNTER, 0);
        try {
            JSONArray stacks = new JSONArray(state.getString(KEY_FRAGMENT_STACKS));
            for (int i = 0; i < stacks.length(); i++) {
                JSONArray tags = stacks.getJSONArray(i);
                Stack<Fragment> stack = new Stack<>();
                for (int j = 0; j < tags.length(); j++) {
                    Fragment fragment = fragmentManager.findFragmentByTag(tags.getString(j));
                    if (fragment != null) {
                        stack.add(fragment);
                    }
                }
                fragmentStacks.add(stack);
            }
            while (fragmentStacks.size() < tabCount) {
                fragmentStacks.add(new Stack<Fragment>());
            }
            selectedTab = state.getInt(KEY_SELECTED_TAB, -1);
            String currentTag = state.getString(KEY_CURRENT_FRAGMENT);
            if (currentTag != null) {
                currentFragment = fragmentManager.findFragmentByTag(currentTag);
            }
            return true;
        } catch (Throwable t) {
            fragmentStacks.clear();
            selectedTab = -1;
            return false;
        }
    }
}
