package app.ui.listeners2;

import androidx.fragment.app.DialogFragment;

/**
 * Options dialog opened from the host's options button (OpenDialogClickListener3); it is shown in
 * the host's child fragment manager under the host's TAG.
 */
public class OptionsDialogFragment extends DialogFragment {
    public static final String TAG = OptionsDialogFragment.class.getSimpleName();
}
