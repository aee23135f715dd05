package app.payment.link;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the payment-acceptance tab screens. The host activity implements
 * FragmentChangeCallback to show a fragment a screen opens on top of its tab; the screen reaches
 * it through navigator.
 */
public class AppBaseFragment extends Fragment {

    /** The host activity, when it implements FragmentChangeCallback (set in onAttach). */
    public FragmentChangeCallback navigator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentChangeCallback) {
            navigator = (FragmentChangeCallback) context;
        }
    }

    public interface FragmentChangeCallback {
        void onTabFragmentChanged(Fragment fragment);

        default void showFragment(Fragment fragment) {
            onTabFragmentChanged(fragment);
        }
    }
}
