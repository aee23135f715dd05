package aeps.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the Aadhaar Pay screens. The host activity implements FragmentNavigation to show the
 * next screen a fragment opens (the form opens the confirmation).
 */
public class BaseFragment extends Fragment {

    public FragmentNavigation navigator;

    public interface FragmentNavigation {
        void openFragment(Fragment fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            navigator = (FragmentNavigation) context;
        }
    }
}
