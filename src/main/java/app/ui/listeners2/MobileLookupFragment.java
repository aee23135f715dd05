package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

/**
 * Looks up a registered user by mobile number: once ten digits are typed MobileNumberWatcher asks
 * the server, and MobileLookupCallback shows the user's name and email and keeps the user's id
 * and name as the selection. Any other length clears the selection.
 */
public class MobileLookupFragment extends BaseFragment {
    public static final String TAG = MobileLookupFragment.class.getSimpleName();
    public static String selectedId;
    public static String selectedName;
    public static TextView nameView;
    public static TextView emailView;
    public Context context;
    public TextInputEditText mobileInput;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_lookup, container, false);
        mobileInput = view.findViewById(R.id.etMobileLookupNumber);
        nameView = view.findViewById(R.id.txtMobileLookupName);
        emailView = view.findViewById(R.id.txtMobileLookupEmail);
        mobileInput.addTextChangedListener(new MobileNumberWatcher(this));
        return view;
    }
}
