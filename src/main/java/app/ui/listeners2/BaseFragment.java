package app.ui.listeners2;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the screens hosted by the tabbed dashboards. A host activity implements
 * FragmentProviderCallback to take a fragment a screen wants shown on top of its tab; the screen
 * reaches it through navigator.
 */
public class BaseFragment extends Fragment {

    /** The host activity, when it implements FragmentProviderCallback (set in onAttach). */
    public FragmentProviderCallback navigator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentProviderCallback) {
            navigator = (FragmentProviderCallback) context;
        }
    }

    /**
     * Implemented by host activities. Hosts and screens name the method differently; each form
     * hands on to the next, so the one a host overrides receives the fragment.
     */
    public interface FragmentProviderCallback {
        default void navigateTo(Fragment fragment) {
            showFragment(fragment);
        }

        default void showFragment(Fragment fragment) {
            onFragmentReady(fragment);
        }

        default void onFragmentReady(Fragment fragment) {
            pushFragment(fragment);
        }

        default void pushFragment(Fragment fragment) {
            addFragment(fragment);
        }

        default void addFragment(Fragment fragment) {
            onFragmentAttached(fragment);
        }

        default void onFragmentAttached(Fragment fragment) {
            openFragment(fragment);
        }

        default void openFragment(Fragment fragment) {
            onFragmentChanged(fragment);
        }

        default void onFragmentChanged(Fragment fragment) {
        }
    }
}
