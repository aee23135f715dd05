package app.aeps.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the AePS tab screens. The host activity implements FragmentSwitchListener to show a
 * fragment a screen opens; bankSelectListener is the selection listener shared by the AePS
 * screens and the fingerprint screen.
 */
public class AepsBaseFragment extends Fragment {

    public static BankSelectListener bankSelectListener;

    public interface FragmentSwitchListener {
        void switchFragment(Fragment fragment);
    }

    public interface BankSelectListener {
    }
}
