/*
 * Shows a payment's convenience fee and payment mode. onCreateView only inflates the layout;
 * onViewCreated, which runs after it, finds the two text views and fills each one from its own
 * string argument. A missing arguments bundle or key leaves that view with the layout's text, and
 * a key holding null clears it.
 */
package app.bbps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.co.gurupay.R;

public class PaymentDetailsFragment extends Fragment {

    public TextView convenienceFeesView, paymentModeView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_payment_details, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        super.onViewCreated(view, bundle);

        convenienceFeesView = view.findViewById(R.id.tvConvenienceFees);
        paymentModeView = view.findViewById(R.id.tvPaymentMode);

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("ConvenienceFees")) {
                convenienceFeesView.setText(arguments.getString("ConvenienceFees"));
            }
            if (arguments.containsKey("PaymentMode")) {
                paymentModeView.setText(arguments.getString("PaymentMode"));
            }
        }
    }
}
