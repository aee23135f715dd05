/*
 * Keeps a separate back stack of fragments for each tab, all shown in one container, and moves
 * between tabs by detaching and attaching fragments rather than recreating them. The constructor
 * takes a NavigatorBuilder and either rebuilds the stacks from a saved Bundle by fragment tag or
 * starts with empty ones. switchTab and popToRoot each build a transaction, commit it, run it at
 * once, update the selected tab, the stacks and the cached current fragment, and then notify the
 * TabChangeListener. Fragments are found in the FragmentManager by tag, so the stacks work through
 * the tags that tagOf hands out.
 */
package app.aeps.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;

/**
 * Keeps one fragment stack per bottom tab inside one container. Switching tabs detaches the
 * shown fragment and attaches (or adds) the top of the picked tab's stack; the host asks for each
 * tab's first fragment through NavigatorListener.getRootFragment.
 */
public class TabNavigator {
    /**
     * Bundle keys read by restoreFromBundle: the tag counter, the selected tab index, the current
     * fragment's tag, and the stacks stored as a JSON array of tag arrays.
     */
    public static final String KEY_TAG_COUNT = TabNavigator.class.getName() + ":EXTRA_TAG_COUNT";
    public static final String KEY_SELECTED_TAB = TabNavigator.class.getName() + ":EXTRA_SELECTED_TAB_INDEX";
    public static final String KEY_CURRENT_TAG = TabNavigator.class.getName() + ":EXTRA_CURRENT_FRAGMENT";
    public static final String KEY_TAB_STACKS = TabNavigator.class.getName() + ":EXTRA_FRAGMENT_STACK";

    /**
     * Supplies the first fragment of each tab.
     */
    public interface NavigatorListener {
        /**
         * Called only when a tab's stack is empty; the fragment it returns is added with a new
         * tag.
         */
        Fragment getRootFragment(int index);
    }

    /**
     * Told after a tab switch or a change inside a tab; both do nothing unless overridden.
     */
    public interface TabChangeListener {
        /**
         * onTabTransaction comes from switchTab with the shown fragment and the tab index;
         * onFragmentTransaction comes from popToRoot.
         */
        default void onTabTransaction(Fragment fragment, int index) {
        }

        default void onFragmentTransaction(Fragment fragment) {
        }
    }

    public static class NavigatorBuilder {
        public final Bundle savedInstanceState;
        public final FragmentManager fragmentManager;
        public final int containerId;
        public NavigatorListener navigatorListener;
        public TabChangeListener tabChangeListener;
        /**
         * Number of tab stacks to create; left at 0, no tab can be shown, because switchTab
         * rejects any index at or above the stack count.
         */
        public int tabCount;

        public NavigatorBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }
    }

    public final FragmentManager fragmentManager;
    public final int containerId;
    public final List<Stack<Fragment>> tabStacks;
    public NavigatorListener navigatorListener;
    public TabChangeListener tabChangeListener;
    /** -1 while no tab is shown. */
    public int selectedTab = -1;
    /** Counts the tags handed out, so every added fragment gets a tag of its own. */
    public int tagCount;
    public Fragment currentFragment;

    public TabNavigator(NavigatorBuilder builder, FragmentManager fragmentManager, Bundle savedInstanceState) {
        this.fragmentManager = fragmentManager;
        this.containerId = builder.containerId;
        this.navigatorListener = builder.navigatorListener;
        this.tabChangeListener = builder.tabChangeListener;
        this.tabStacks = new ArrayList<>(builder.tabCount);
        // A Bundle passed in directly takes priority over the builder's; if neither one restores,
        // tabCount empty stacks are made.
        Bundle state = savedInstanceState != null ? savedInstanceState : builder.savedInstanceState;
        if (!restoreFromBundle(state, builder.tabCount)) {
            for (int i = 0; i < builder.tabCount; i++) {
                tabStacks.add(new Stack<Fragment>());
            }
        }
    }

    public FragmentTransaction beginTransaction(Integer transition) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transition != null) {
            transaction.setTransition(transition);
        }
        return transaction;
    }

    public void commitTransaction() {
        // Runs committed transactions at once, so the fragment is already attached before the
        // listener is told.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Pre-increments, so on a fresh navigator the first tag is the class name followed by 1; a
     * restored tagCount continues the same sequence.
     */
    public String tagOf(Fragment fragment) {
        return fragment.getClass().getName() + (++tagCount);
    }

    /**
     * Returns the cached fragment if one is set; otherwise it finds the selected stack's top by
     * tag in the manager and caches it, and the result may still be null.
     */
    public Fragment getCurrentFragment() {
        if (currentFragment != null) {
            return currentFragment;
        }
        if (selectedTab == -1) {
            return null;
        }
        Stack<Fragment> stack = tabStacks.get(selectedTab);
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
    public Fragment reattachTab(FragmentTransaction transaction) {
        Stack<Fragment> stack = tabStacks.get(selectedTab);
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
    public Fragment rootFragment(int index) {
        Fragment fragment = null;
        if (!tabStacks.get(index).isEmpty()) {
            // A non-empty stack returns its top even if the manager no longer holds it, so
            // switchTab can add that fragment back.
            fragment = tabStacks.get(index).peek();
        } else if (navigatorListener != null) {
            fragment = navigatorListener.getRootFragment(index);
        }
        // Null here means either an empty stack with no listener, or a listener that returned
        // null.
        if (fragment == null) {
            throw new IllegalStateException("Either you haven't past in a root fragment for this index, or you haven't set up a root fragment listener");
        }
        return fragment;
    }

    public boolean isAtRoot() {
        if (selectedTab == -1) {
            return true;
        }
        return tabStacks.get(selectedTab).size() <= 1;
    }

    public void switchTab(int index) {
        // Only the upper bound is checked; -1 passes and means that no tab is shown.
        if (index >= tabStacks.size()) {
            throw new IndexOutOfBoundsException("Can't switch to a tab that hasn't been initialized, Index : "
                    + index + ", current stack size : " + tabStacks.size());
        }
        if (selectedTab == index) {
            return;
        }
        selectedTab = index;
        FragmentTransaction transaction = beginTransaction(null);
        // The old fragment is detached, not removed, so its state and its stack survive for a
        // later switch back.
        detachCurrent(transaction);
        Fragment fragment = null;
        if (index == -1) {
            transaction.commit();
        } else {
            fragment = reattachTab(transaction);
            if (fragment != null) {
                transaction.commit();
            } else {
                // Recorded before rootFragment is called. An empty stack gets the new root pushed,
                // while a non-empty stack whose top the manager lost has that same top added again
                // and is not pushed a second time.
                boolean push = tabStacks.get(index).isEmpty();
                fragment = rootFragment(index);
                transaction.add(containerId, fragment, tagOf(fragment));
                transaction.commit();
                if (push) {
                    tabStacks.get(index).push(fragment);
                }
            }
        }
        commitTransaction();
        currentFragment = fragment;
        if (tabChangeListener != null) {
            tabChangeListener.onTabTransaction(currentFragment, selectedTab);
        }
    }

    /**
     * Removes everything above the root of the selected tab and shows the root again.
     */
    public void popToRoot(Integer transition) {
        if (selectedTab == -1) {
            return;
        }
        Stack<Fragment> stack = tabStacks.get(selectedTab);
        // With one fragment or none in the stack, nothing happens and the listener is not called.
        if (stack.size() > 1) {
            FragmentTransaction transaction = beginTransaction(transition);
            while (stack.size() > 1) {
                // Pops down to the bottom fragment, removing each popped fragment from the manager
                // when it is still there; for example, a stack of four is left with one after
                // three removals.
                Fragment fragment = fragmentManager.findFragmentByTag(stack.pop().getTag());
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            Fragment fragment = reattachTab(transaction);
            boolean push = false;
            if (fragment != null) {
                transaction.commit();
            } else if (!stack.isEmpty()) {
                fragment = stack.peek();
                transaction.add(containerId, fragment, fragment.getTag());
                transaction.commit();
            } else {
                fragment = rootFragment(selectedTab);
                transaction.add(containerId, fragment, tagOf(fragment));
                transaction.commit();
                push = true;
            }
            commitTransaction();
            if (push) {
                stack.push(fragment);
            }
            currentFragment = fragment;
            if (tabChangeListener != null) {
                tabChangeListener.onFragmentTransaction(currentFragment);
            }
        }
    }

    /**
     * Rebuilds the stacks from the tags saved by the host; false when nothing usable was saved.
     */
    private boolean restoreFromBundle(Bundle state, int tabCount) {
        // Without the stacks key nothing is restored, and the constructor builds empty stacks
        // instead.
        if (state == null || !state.containsKey(KEY_TAB_STACKS)) {
            return false;
        }
        tagCount = state.getInt(KEY_TAG_COUNT, 0);
        try {
            // A saved value such as [["A1","B2"],[]] yields two stacks, the first with B2 on top.
            JSONArray stacks = new JSONArray(state.getString(KEY_TAB_STACKS));
            for (int i = 0; i < stacks.length(); i++) {
                JSONArray tags = stacks.getJSONArray(i);
                Stack<Fragment> stack = new Stack<>();
                for (int j = 0; j < tags.length(); j++) {
                    // Tags the manager no longer knows are dropped, so a restored stack can be
                    // shorter than the saved one.
                    Fragment fragment = fragmentManager.findFragmentByTag(tags.getString(j));
                    if (fragment != null) {
                        stack.add(fragment);
                    }
                }
                tabStacks.add(stack);
            }
            // Pads with empty stacks up to tabCount; any saved stacks beyond that count are kept.
            while (tabStacks.size() < tabCount) {
                tabStacks.add(new Stack<Fragment>());
            }
            selectedTab = state.getInt(KEY_SELECTED_TAB, -1);
            String currentTag = state.getString(KEY_CURRENT_TAG);
            if (currentTag != null) {
                currentFragment = fragmentManager.findFragmentByTag(currentTag);
            }
            return true;
        } catch (Throwable t) {
            tabStacks.clear();
            selectedTab = -1;
            return false;
        }
    }
}
