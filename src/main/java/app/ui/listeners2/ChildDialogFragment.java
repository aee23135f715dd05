package app.ui.listeners2;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog opened from DialogHostFragment (OpenDialogClickListener), shown in the host's child
 * fragment manager under the host's TAG.
 */
public class ChildDialogFragment extends DialogFragment {
    public static final String TAG = ChildDialogFragment.class.getSimpleName();
}
