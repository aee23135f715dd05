package app.aeps.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the AePS tab screens. The host activity implements FragmentSwitchListener to show a
 * fragment a screen opens; bankSelectListener is the selection listener shared by the AePS
 * screens and the fingerprint screen.
 */
public class AepsBaseFragment extends Fragment {

    public static BankSelectListener bankSelectListener;

    /** The host activity, when it can show the fragments a screen opens. */
    public FragmentSwitchListener navigator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentSwitchListener) {
            navigator = (FragmentSwitchListener) context;
        }
    }

    public interface FragmentSwitchListener {
        void switchFragment(Fragment fragment);
    }

    public interface BankSelectListener {
    }
}
