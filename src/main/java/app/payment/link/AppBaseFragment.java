package app.payment.link;

import androidx.fragment.app.Fragment;

/**
 * Base of the payment-acceptance tab screens. The host activity implements
 * FragmentChangeCallback to show a fragment a screen opens on top of its tab.
 */
public class AppBaseFragment extends Fragment {

    public interface FragmentChangeCallback {
        void onTabFragmentChanged(Fragment fragment);
    }
}
