package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.listeners2.WalletRequestFragment;

import in.co.gurupay.R;

/**
 * Home tab of the payout dashboard: holds the payment request form (WalletRequestFragment), which
 * asks a party to pay an amount, as a child.
 */
public class PayoutHomeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_container, container, false);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.child_container, new WalletRequestFragment(), WalletRequestFragment.TAG)
                    .commit();
        }
        return view;
    }
}
