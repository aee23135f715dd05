/*
 * Builds the top-up form from the net banking layout with its bank selector hidden, and hands
 * Proceed to TopUpClickListener, which works from this fragment's amountEdit and pgCharge. A
 * successful reply comes back through applyResult, which empties the amount field found under
 * rootLayout and shows the server's remark in a status dialog. amountEdit is static, so it is set
 * on each view creation and cleared on view destruction only while it still belongs to this
 * instance's view.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import app.model.PgCharge;
import app.response.AppUtils;

import in.co.gurupay.R;

/**
 * Wallet top up through the payment gateway: the amount and the gateway charge that applies to
 * it (pgCharge). Proceed sends the deposit (TopUpClickListener) and FetchResponseCallback hands the
 * reply to applyResult.
 */
public class TopUpFragment extends BaseFragment {
    public static final String TAG = TopUpFragment.class.getSimpleName();
    public static TextInputEditText amountEdit;
    public Context context;
    public PgCharge pgCharge;
    public Button proceedButton;
    public ProgressBar progressBar;
    public View rootLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_net_banking, container, false);
        // Kept as the snackbar anchor and as the root for applyResult's lookup of the amount
        // field.
        rootLayout = view;
        // The bank picker of the shared layout has no role in a top-up.
        view.findViewById(R.id.txt_lyt_net_banking_select_bank).setVisibility(View.GONE);
        amountEdit = view.findViewById(R.id.net_banking_edt_amount);
        proceedButton = view.findViewById(R.id.btnProceed);
        progressBar = view.findViewById(R.id.pbProgress);
        proceedButton.setOnClickListener(new TopUpClickListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Identity check: the static field is shared, so an instance created later may have stored
        // its own field there, and that one must stay.
        if (rootLayout != null && amountEdit == rootLayout.findViewById(R.id.net_banking_edt_amount)) {
            amountEdit = null;
        }
        super.onDestroyView();
    }

    public final void showSnackbar(String message) {
        // The OK action's handler is empty; giving it one makes the button appear, and a tap on an
        // action dismisses the snackbar.
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).setAction("OK", v -> { }).show();
    }

    /** A successful deposit: the amount is cleared and the server's remark shown. */
    public static void applyResult(TopUpFragment fragment, String remark) {
        // Looks the field up through rootLayout instead of the static amountEdit, so this
        // fragment's own field is cleared even if another instance replaced the static.
        fragment.rootLayout.<TextInputEditText>findViewById(R.id.net_banking_edt_amount).setText("");
        AppUtils.showStatusDialog(fragment.context, "Success", remark, 1);
    }
}
