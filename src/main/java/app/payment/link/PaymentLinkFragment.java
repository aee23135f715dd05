/*
 * A screen for creating a payment link from an amount, customer name, mobile number, email and a
 * "for" remark. The send button is wrapped in a DebouncedClickListener around
 * SendLinkClickListener, which validates the inputs and posts the request.
 * PaymentLinkResponseListener later restores the button, clears the fields and shows the link
 * details. These collaborators reach the views through public fields, which are only assigned in
 * onViewCreated, so they are null until the view exists. When the dashboard has set its static
 * receivableToken to 1, the mobile and amount fields are filled from the dashboard's static
 * values.
 */
package app.payment.link;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.dmt.util.DebouncedClickListener;
import in.lorvitor.app.paymentacceptance.activity.PADashboardScreen;
import in.co.gurupay.R;

public class PaymentLinkFragment extends Fragment {
    public static final String TAG = PaymentLinkFragment.class.getSimpleName();
    /**
     * Read directly by SendLinkClickListener when sending and cleared by
     * PaymentLinkResponseListener after a successful link.
     */
    public TextInputEditText amountInput, nameInput, mobileInput, emailInput, forInput;

    public TextInputLayout mobileLayout;
    public Button sendButton;
    public ProgressBar progressBar;
    public Context context;
    public CoordinatorLayout rootLayout;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public PaymentLinkFragment() {
    }

    /**
     * Anchored to rootLayout, which exists only after onViewCreated, so this must not be called
     * before the view is created.
     */
    public final void showSnackbar(String msg) {
        Snackbar snackbar = Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("OK", SnackbarOkClickListener.INSTANCE);
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is stored as the context that the request code and message dialogs
        // use.
        this.context = getActivity();
        getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_payment_link, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootLayout = view.findViewById(R.id.rootCoordinatorLayout);
        TextInputLayout txtLytAmount = view.findViewById(R.id.txt_lyt_amount);
        TextInputLayout txtLytName = view.findViewById(R.id.txt_lyt_customer_name);
        TextInputLayout txtLytEmail = view.findViewById(R.id.txt_lyt_email);
        mobileLayout = view.findViewById(R.id.txt_lyt_mobile);
        TextInputLayout forLayout = view.findViewById(R.id.txt_lyt_for);

        amountInput = view.findViewById(R.id.edt_amount);
        nameInput = view.findViewById(R.id.edt_name);
        emailInput = view.findViewById(R.id.edt_email);
        mobileInput = view.findViewById(R.id.edt_mobile);
        forInput = view.findViewById(R.id.edt_for);
        sendButton = view.findViewById(R.id.btnSend);
        progressBar = view.findViewById(R.id.pbProgress);

        // The focus listener gets the whole fragment, not just the mobile field.
        mobileInput.setOnFocusChangeListener(new MobileFocusChangeListener(this));
        // The debounce wrapper sits in front of SendLinkClickListener so rapid repeated taps do
        // not each start a request.
        sendButton.setOnClickListener(new DebouncedClickListener(new SendLinkClickListener(PaymentLinkFragment.this)));

        // Prefill from the dashboard once, then clear the flag
        if (PADashboardScreen.receivableToken == 1) {
            // Only mobile and amount are prefilled; the name, email and remark fields stay empty.
            mobileInput.setText(PADashboardScreen.mobileNumber);
            amountInput.setText(PADashboardScreen.amount);
            PADashboardScreen.receivableToken = 0;
        }
    }

}
