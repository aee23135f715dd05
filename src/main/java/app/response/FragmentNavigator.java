package app.response;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps one stack of fragments per bottom tab inside one container: switching tabs shows the top
 * of that tab's stack (creating its root fragment through the NavigatorListener on first use),
 * pushing adds a fragment on top of the current tab, popping goes back one fragment. The stacks
 * are written to and restored from the activity's saved state.
 */
public class FragmentNavigator {

    public static final String TAG = FragmentNavigator.class.getName();

    public static final String KEY_SELECTED_TAB = TAG + ":SELECTED_TAB";
    public static final String KEY_FRAGMENT_STACKS = TAG + ":FRAGMENT_STACKS";
    public static final String KEY_COUNTER = TAG + ":COUNTER";

    /** What happened to the fragment reported to FragmentChangeListener. */
    public enum FragmentState {
        PUSH, POP, REPLACE
    }

    /**
     * Gives the root fragment of a tab. Hosts name the method differently; each form hands on to
     * the next, so the one a host overrides is used.
     */
    public interface NavigatorListener {
        default Fragment createFragment(int index) {
            return getRootFragment(index);
        }

        default Fragment getRootFragment(int index) {
            return getFragment(index);
        }

        default Fragment getFragment(int index) {
            throw new IllegalStateException("No root fragment for tab " + index);
        }
    }

    /**
     * Told when another tab is shown (fragment, tab index) and when a fragment is pushed or
     * popped (fragment, state). Each form hands on to the next, as in NavigatorListener.
     */
    public interface FragmentChangeListener {
        default void onFragmentChanged(Fragment fragment, int index) {
            onTabTransaction(fragment, index);
        }

        default void onTabTransaction(Fragment fragment, int index) {
            onFragmentSelected(fragment, index);
        }

        default void onFragmentSelected(Fragment fragment, int index) {
        }

        default void onFragmentStateChange(Fragment fragment, FragmentState state) {
            onFragmentTransaction(fragment, state);
        }

        default void onFragmentTransaction(Fragment fragment, FragmentState state) {
            onFragmentStateChanged(fragment, state);
        }

        default void onFragmentStateChanged(Fragment fragment, FragmentState state) {
        }
    }

    public static class Builder {
        public final Bundle savedInstanceState;
        public final FragmentManager fragmentManager;
        public final int containerId;
        public NavigatorListener listener;
        public FragmentChangeListener changeListener;
        public FragmentChangeListener transactionListener;
        public FragmentChangeListener fragmentChangeListener;
        public int tabCount;

        public Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        /** Sets where root fragments come from and how many tabs there are. */
        public Builder setup(NavigatorListener listener, int tabCount) {
            this.listener = listener;
            this.tabCount = tabCount;
            return this;
        }

        public Builder setRootFragmentListener(NavigatorListener listener, int tabCount) {
            return setup(listener, tabCount);
        }

        public Builder rootFragments(NavigatorListener listener, int tabCount) {
            return setup(listener, tabCount);
        }

        public Builder setRootFragmentProvider(NavigatorListener listener, int tabCount) {
            return setup(listener, tabCount);
        }

        public Builder setFragmentProvider(NavigatorListener listener, int tabCount) {
            return setup(listener, tabCount);
        }

        public FragmentNavigator build() {
            return new FragmentNavigator(this);
        }
    }

    public final FragmentManager fragmentManager;
    public final int containerId;
    public final NavigatorListener listener;
    public final FragmentChangeListener changeListener;
    public final List<Stack<Fragment>> stacks = new ArrayList<>();
    public int selectedTab = -1;
    public int counter;
    public Fragment currentFragment;

    public FragmentNavigator(Builder builder) {
        this.fragmentManager = builder.fragmentManager;
        this.containerId = builder.containerId;
        this.listener = builder.listener;
        if (builder.changeListener != null) {
            this.changeListener = builder.changeListener;
        } else if (builder.transactionListener != null) {
            this.changeListener = builder.transactionListener;
        } else {
            this.changeListener = builder.fragmentChangeListener;
        }
        for (int i = 0; i < builder.tabCount; i++) {
            stacks.add(new Stack<Fragment>());
        }
        restoreState(builder.savedInstanceState);
    }

    // ---- tabs

    /** Shows the top fragment of the tab at index, creating the tab's root fragment when needed. */
    public void switchTab(int index) {
        if (index < 0 || index >= stacks.size()) {
            throw new IndexOutOfBoundsException("Tab index " + index + " out of range");
        }
        if (index == selectedTab && currentFragment != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        detachCurrent(transaction);
        selectedTab = index;
        Stack<Fragment> stack = stacks.get(index);
        Fragment fragment;
        if (stack.isEmpty()) {
            fragment = listener.createFragment(index);
            stack.push(fragment);
            transaction.add(containerId, fragment, nextTag(fragment));
        } else {
            fragment = stack.peek();
            showInTransaction(transaction, fragment);
        }
        commit(transaction);
        currentFragment = fragment;
        if (changeListener != null) {
            changeListener.onFragmentChanged(fragment, index);
        }
    }

    public void switchTo(int index) {
        switchTab(index);
    }

    public void showFragment(int index) {
        switchTab(index);
    }

    public void showTab(int index) {
        switchTab(index);
    }

    // ---- push

    /** Shows fragment on top of the current tab. */
    public void pushFragment(Fragment fragment) {
        if (fragment == null || selectedTab < 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        detachCurrent(transaction);
        transaction.add(containerId, fragment, nextTag(fragment));
        commit(transaction);
        stacks.get(selectedTab).push(fragment);
        currentFragment = fragment;
        if (changeListener != null) {
            changeListener.onFragmentStateChange(fragment, FragmentState.PUSH);
        }
    }

    public void attachFragment(Fragment fragment) {
        pushFragment(fragment);
    }

    public void notifyFragmentAttached(Fragment fragment) {
        pushFragment(fragment);
    }

    public void setCurrentFragment(Fragment fragment) {
        pushFragment(fragment);
    }

    // ---- pop

    /** Removes the top fragment of the current tab and shows the one below it. */
    public void popFragment() {
        if (isRootFragment()) {
            return;
        }
        Stack<Fragment> stack = stacks.get(selectedTab);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment top = stack.pop();
        transaction.remove(top);
        Fragment fragment = stack.peek();
        showInTransaction(transaction, fragment);
        commit(transaction);
        currentFragment = fragment;
        if (changeListener != null) {
            changeListener.onFragmentStateChange(fragment, FragmentState.POP);
        }
    }

    public void clearFragment() {
        popFragment();
    }

    public void navigateBack() {
        popFragment();
    }

    /** True when the current tab shows its root fragment (nothing to pop). */
    public boolean isRootFragment() {
        return selectedTab < 0 || stacks.get(selectedTab).size() <= 1;
    }


    /** Pops the current tab down to its root fragment. The argument is not used. */
    public void clearStack(Object options) {
        if (isRootFragment()) {
            return;
        }
        Stack<Fragment> stack = stacks.get(selectedTab);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (stack.size() > 1) {
            transaction.remove(stack.pop());
        }
        Fragment fragment = stack.peek();
        showInTransaction(transaction, fragment);
        commit(transaction);
        currentFragment = fragment;
        if (changeListener != null) {
            changeListener.onFragmentStateChange(fragment, FragmentState.POP);
        }
    }

    public void detachFragment(Object options) {
        clearStack(options);
    }

    public void detachCurrentFragment(Object options) {
        clearStack(options);
    }

    // ---- state

    /** Writes the selected tab and the tags of every tab's fragments into outState. */
    public void saveState(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putInt(KEY_SELECTED_TAB, selectedTab);
        outState.putInt(KEY_COUNTER, counter);
        JSONArray all = new JSONArray();
        for (Stack<Fragment> stack : stacks) {
            JSONArray tags = new JSONArray();
            for (Fragment fragment : stack) {
                tags.put(fragment.getTag());
            }
            all.put(tags);
        }
        outState.putString(KEY_FRAGMENT_STACKS, all.toString());
    }

    public void onSaveInstanceState(Bundle outState) {
        saveState(outState);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_FRAGMENT_STACKS)) {
            return;
        }
        try {
            counter = savedInstanceState.getInt(KEY_COUNTER, 0);
            JSONArray all = new JSONArray(savedInstanceState.getString(KEY_FRAGMENT_STACKS));
            for (int i = 0; i < all.length() && i < stacks.size(); i++) {
                JSONArray tags = all.getJSONArray(i);
                Stack<Fragment> stack = stacks.get(i);
                for (int j = 0; j < tags.length(); j++) {
                    Fragment fragment = fragmentManager.findFragmentByTag(tags.optString(j));
                    if (fragment != null) {
                        stack.push(fragment);
                    }
                }
            }
            int tab = savedInstanceState.getInt(KEY_SELECTED_TAB, -1);
            if (tab >= 0 && tab < stacks.size() && !stacks.get(tab).isEmpty()) {
                selectedTab = tab;
                currentFragment = stacks.get(tab).peek();
            }
        } catch (Exception e) {
            e.printStackTrace();
            for (Stack<Fragment> stack : stacks) {
                stack.clear();
            }
        }
    }

    // ---- helpers

    private void detachCurrent(FragmentTransaction transaction) {
        if (currentFragment != null && currentFragment.isAdded() && !currentFragment.isDetached()) {
            transaction.detach(currentFragment);
        }
    }

    /** Re-attaches a fragment this navigator detached earlier, or adds one not yet shown. */
    private void showInTransaction(FragmentTransaction transaction, Fragment fragment) {
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, nextTag(fragment));
        }
    }

    private String nextTag(Fragment fragment) {
        counter++;
        return fragment.getClass().getName() + counter;
    }

    private void commit(FragmentTransaction transaction) {
        transaction.commit();
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
