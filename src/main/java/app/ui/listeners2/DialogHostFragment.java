package app.ui.listeners2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import in.co.gurupay.R;

/**
 * Screen with two buttons, each opening a dialog in this fragment's child fragment manager: the
 * first a ChildDialogFragment, the second an OptionsDialogFragment.
 */
public class DialogHostFragment extends Fragment {
    public static final String TAG = DialogHostFragment.class.getSimpleName();
    public MaterialButton openButton, optionsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_host, container, false);
        openButton = view.findViewById(R.id.btnDialogHostOpen);
        optionsButton = view.findViewById(R.id.btnDialogHostOptions);
        openButton.setOnClickListener(new OpenDialogClickListener(this));
        optionsButton.setOnClickListener(new OpenDialogClickListener3(this));
        return view;
    }
}
