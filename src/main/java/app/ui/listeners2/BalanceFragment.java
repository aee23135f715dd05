/*
 * Runs a wallet-to-bank transfer screen for one bank account passed in the fragment arguments.
 * onViewCreated binds the views, selects IMPS, hides the proceed button, note and charge line,
 * attaches the channel, amount and proceed listeners, and starts two authorized requests. The
 * request to balanceUrl answers to AccountDetailsResponseListener, and the one to chargeUrl plus
 * the user id answers to BalanceResponseListener. updateCharges combines the typed amount, the
 * static channel and the charges list, through findCharge, to decide what is shown. showSnackbar
 * reports messages on the root layout.
 */
package app.ui.listeners2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppConstants;
import app.db.LocalStore;
import app.model.BankDetail;
import app.model.ChargeSlab;
import app.response.ApiClient;
import app.response.DebouncedClickListener;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

/**
 * The view fields are bound in onViewCreated, so they are null before it runs and must not be used
 * earlier.
 */
public class BalanceFragment extends Fragment {

    public static final String TAG = BalanceFragment.class.getSimpleName();
    public ConstraintLayout rootLayout;
    public TextView accountNumberText;
    public TextView accountNameText;
    public TextView bankNameText;
    public TextView noteText;
    public TextView chargeText;
    public TextView limitText;
    public EditText amountEdit;
    public double amount;
    public Button proceedButton;
    public ProgressBar progressBar;
    /**
     * Static, so every BalanceFragment instance shares one channel value, and it survives view
     * recreation. updateCharges reads it to pick the IMPS or NEFT slabs. It starts as "IMPS", and
     * selectImpsChannel sets it back to "IMPS" each time onViewCreated runs.
     */
    public static String channel = "IMPS";
    public MaterialCardView cvImps, cvNeft;
    public MaterialTextView tvImps, tvNeft;
    public AppCompatImageView ivImps, ivNeft;
    /**
     * The host activity, assigned in onViewCreated. Both requests, the Toast-free colour calls in
     * selectImpsChannel and PreferenceStore use it.
     */
    public Context context;
    /**
     * Read from the "BankAccount" argument. It stays null when that key is absent, and the
     * account, name and bank text views then keep their layout text.
     */
    public BankDetail bankAccount;
    /**
     * Slabs that findCharge scans. This class only initializes it empty, and while it is empty
     * every findCharge lookup returns an empty string.
     */
    public ArrayList<ChargeSlab> charges = new ArrayList();

    public @Override View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_account_details, container, false);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resizes the window above the soft keyboard and asks for the keyboard to be shown, so the
        // amount field and the controls below it are not covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Set before selectImpsChannel and the requests, because both read context.
        context = getActivity();
        Bundle bundle = this.getArguments();
        // Without arguments, or without the "BankAccount" key, the screen still works, but the
        // account fields stay unfilled.
        if (bundle != null && bundle.containsKey("BankAccount")) {
            bankAccount = bundle.getParcelable("BankAccount");
            Log.e(TAG, UiHelper.appendToNewBuilder("onViewCreated: ").append(bankAccount.accountName).toString());
            Log.e(TAG, "onViewCreated: " + bankAccount.accountNumber);
            UiHelper.appendAndLog(new StringBuilder().append("onViewCreated: "), bankAccount.bankName, TAG);
        }
        rootLayout = view.findViewById(R.id.rootConstraintLayout);
        accountNumberText = view.findViewById(R.id.wallet_txt_account_number);
        accountNameText = view.findViewById(R.id.wallet_txt_account_name);
        bankNameText = view.findViewById(R.id.wallet_txt_bank_name);
        noteText = view.findViewById(R.id._note_1);
        chargeText = view.findViewById(R.id.wallet_txt_charge_rs);
        limitText = view.findViewById(R.id.dmt_dashboard_txt_user_limit);
        amountEdit = view.findViewById(R.id.wallet_edt_amount);
        proceedButton = view.findViewById(R.id.btnProceed);
        progressBar = view.findViewById(R.id.pbProgress);
        cvImps = view.findViewById(R.id.cvImps);
        cvNeft = view.findViewById(R.id.cvNeft);
        tvImps = view.findViewById(R.id.tvChannelNameImps);
        tvNeft = view.findViewById(R.id.tvChannelNameNeft);
        ivImps = view.findViewById(R.id.ivChannelNameImps);
        ivNeft = view.findViewById(R.id.ivChannelNameNeft);

        // Must follow the findViewById calls above, because it touches both cards, both labels and
        // both icons.
        selectImpsChannel();
        // These three stay hidden until updateCharges finds the amount inside a band.
        proceedButton.setVisibility(View.GONE);
        noteText.setVisibility(View.GONE);
        chargeText.setVisibility(View.GONE);
        if (bankAccount != null) {
            accountNumberText.setText(bankAccount.accountNumber);
            accountNameText.setText(bankAccount.accountName);
            bankNameText.setText(bankAccount.bankName);
        }
        cvImps.setOnClickListener(new AmountCheckClickListener(this));
        cvNeft.setOnClickListener(new PaymodeClickListener(this));
        amountEdit.addTextChangedListener(new ChargeAmountWatcher(this));
        proceedButton.setOnClickListener(new DebouncedClickListener(new WalletToBankClickListener(this)));

        // Each request sits in its own try, so a failure while building the first one still lets
        // the second go out.
        try {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            final HashMap<String, String> headers = new HashMap();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap();
            String mURL = AppConstants.balanceUrl;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.request(context, mURL, 0, "", params, headers, new AccountDetailsResponseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Spaces in the user id become %20 because the id is appended directly to chargeUrl as
            // URL text. For example, "ab cd" becomes "ab%20cd". Any exception here, including a
            // missing user, is caught below and skips only this request.
            String userId = (new LocalStore(context)).getUser().userId.replace(" ", "%20");
            final HashMap<String, String> headers = new HashMap();
            PreferenceStore preferenceStore = new PreferenceStore(context);
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap();
            String mURL = AppConstants.chargeUrl + userId;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.request(context, mURL, 0, "", params, headers, new BalanceResponseListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the IMPS card checked and the NEFT card unchecked, stores "IMPS" in the shared
     * channel, and colours the IMPS label and icon white and the NEFT ones in the primary text
     * colour. It does not call updateCharges, so a charge line already shown is recalculated only
     * on the next amount change.
     */
    public final void selectImpsChannel() {
        // Card states are changed only when IMPS is not already checked. The channel and colours
        // are applied on every call.
        if (!cvImps.isChecked()) {

            cvImps.setChecked(true);
            cvNeft.setChecked(false);
        }
        channel = "";
        channel = "IMPS";
        tvImps.setText("IMPS");
        tvNeft.setText("NEFT");
        UiHelper.setMaterialTextColor(context,R.color.white,tvImps);
        UiHelper.setMaterialTextColor(context,R.color.textColorPrimary, tvNeft);
        // SRC_ATOP paints the colour only over the icon's opaque pixels, so its shape and
        // transparency are kept.
        ivImps.setColorFilter(ContextCompat.getColor(context, android.R.color.white),
                PorterDuff.Mode.SRC_ATOP);
        ivNeft.setColorFilter(ContextCompat.getColor(context, R.color.textColorPrimary),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Recomputes the charge line from the typed amount and the shared channel. The bands are
     * 500–24999 and 25000–200000, both inclusive. An amount outside both bands hides the proceed
     * button, note and charge line. Example: an amount of 1000 with a charge of "5" shows
     * "Charges ₹5. Total ₹1005.0", because the total is a double.
     */
    public static void updateCharges(BalanceFragment fragment) {
        try {
            // Hiding first means that an amount outside both bands, or a channel that is neither
            // IMPS nor NEFT, leaves all three hidden.
            fragment.proceedButton.setVisibility(View.GONE);
            fragment.noteText.setVisibility(View.GONE);
            fragment.chargeText.setVisibility(View.GONE);
            if (fragment.charges != null) {
                // Empty or non-integer text throws NumberFormatException here. The catch below
                // handles it and the views stay hidden.
                int amount = Integer.parseInt(fragment.amountEdit.getText().toString().trim());
                // The case-insensitive compare also accepts "imps" if the channel is set that way
                // elsewhere.
                if (channel.equalsIgnoreCase("IMPS")) {
                    if (amount >= 500 && amount <= 24999) {
                        fragment.proceedButton.setVisibility(View.VISIBLE);
                        fragment.noteText.setVisibility(View.VISIBLE);
                        fragment.chargeText.setVisibility(View.VISIBLE);
                        // The total uses the parsed charge, while the text shows the raw slab
                        // string. So a charge of "5.00" on an amount of 1000 shows "Charges ₹5.00.
                        // Total ₹1005.0".
                        double charge500_25000 = Double.parseDouble(fragment.findCharge("IMPS", "500-24999"));
                        double total = amount + charge500_25000;
                        fragment.chargeText.setText("Charges " + fragment.getResources().getString(R.string.rupee) +
                                fragment.findCharge("IMPS", "500-24999") + ". Total " + fragment.getResources().getString(R.string.rupee) +
                                total);
                    } else if (Integer.parseInt(fragment.amountEdit.getText().toString().trim()) >= 25000 && Integer.parseInt(fragment.amountEdit.getText().toString().trim()) <= 200000) {
                        fragment.proceedButton.setVisibility(View.VISIBLE);
                        fragment.noteText.setVisibility(View.VISIBLE);
                        fragment.chargeText.setVisibility(View.VISIBLE);
                        double charge25000_200000 = Double.parseDouble(fragment.findCharge("IMPS", "25000-200000"));
                        double total = amount + charge25000_200000;
                        fragment.chargeText.setText("Charges " + fragment.getResources().getString(R.string.rupee) +
                                fragment.findCharge("IMPS", "25000-200000") + ". Total " + fragment.getResources().getString(R.string.rupee) +
                                total);
                    }
                } else if (channel.equalsIgnoreCase("NEFT")) {
                    // NEFT uses the same two bands as IMPS and differs only in the pay mode passed
                    // to findCharge.
                    if (amount >= 500 && amount <= 24999) {
                        fragment.proceedButton.setVisibility(View.VISIBLE);
                        fragment.noteText.setVisibility(View.VISIBLE);
                        fragment.chargeText.setVisibility(View.VISIBLE);
                        double charge500_25000 = Double.parseDouble(fragment.findCharge("NEFT", "500-24999"));
                        double total = amount + charge500_25000;
                        fragment.chargeText.setText("Charges " + fragment.getResources().getString(R.string.rupee) +
                                fragment.findCharge("NEFT", "500-24999") + ". Total " + fragment.getResources().getString(R.string.rupee) +
                                total);
                    } else if (Integer.parseInt(fragment.amountEdit.getText().toString().trim()) >= 25000 && Integer.parseInt(fragment.amountEdit.getText().toString().trim()) <= 200000) {
                        fragment.proceedButton.setVisibility(View.VISIBLE);
                        fragment.noteText.setVisibility(View.VISIBLE);
                        fragment.chargeText.setVisibility(View.VISIBLE);
                        double charge25000_200000 = Double.parseDouble(fragment.findCharge("NEFT", "25000-200000"));
                        double total = amount + charge25000_200000;
                        fragment.chargeText.setText("Charges " + fragment.getResources().getString(R.string.rupee) +
                                fragment.findCharge("NEFT", "25000-200000") + ". Total " + fragment.getResources().getString(R.string.rupee) +
                                total);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long Snackbar on rootLayout with an OK action. As with any Snackbar action, tapping
     * OK dismisses it.
     */
    public final void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG)
                .setAction("OK", EmptyClickListener.INSTANCE);
        snackbar.show();
    }

    /**
     * Walks the whole list and matches both pay mode and range without regard to case. There is no
     * break, so with duplicate matches the last one wins: entries IMPS/500-24999 "5" then
     * IMPS/500-24999 "7" return "7". No match returns the initial empty string.
     */
    public final String findCharge(String modeofPay, String rangeStr) {
        String charge = "";
        for (int index = 0; index < charges.size(); index++) {
            if (charges.get(index).payMode.equalsIgnoreCase(modeofPay)) {
                if (charges.get(index).amountRange.equalsIgnoreCase(rangeStr)) {
                    charge = charges.get(index).charge;
                }
            }
        }
        return charge;
    }


}
