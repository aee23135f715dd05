/*
 * Gives the insurance home tab an empty child container and puts the customer details form into it
 * as a child fragment.
 */
package in.lorvitor.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.listeners2.InsuranceCustomerDetailsFragment;

import in.co.gurupay.R;

/**
 * Home tab of the insurance dashboard: holds the customer details form that starts a policy
 * (InsuranceCustomerDetailsFragment) as a child.
 */
public class InsuranceHomeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_container, container, false);
        // On a restore the child fragment manager recreates the form itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.child_container, new InsuranceCustomerDetailsFragment(),
                            InsuranceCustomerDetailsFragment.class.getSimpleName())
                    .commit();
        }
        return view;
    }
}
