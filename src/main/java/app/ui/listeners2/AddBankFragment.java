/*
 * Shows a full-screen dialog where the user picks a bank, enters account details and chooses
 * between a self card and an other card. An acknowledgement text names the stored user.
 * onViewCreated binds the views and attaches listener classes that receive this fragment and act
 * on its public fields. It starts with the self card selected and fills the bank list from the
 * local cache, or else by requesting AppConstants.BANK_LIST_URL with a SubmitResponseListener. A
 * bank picked elsewhere comes back through onActivityResult and fills the bank name and IFSC
 * inputs. setAccountTypeSelection keeps the two cards' styles and their detail layouts in step.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.AppConstants;
import app.db.LocalStore;
import app.model.B2BUser;
import app.model.BankInfo2;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddBankFragment extends androidx.fragment.app.DialogFragment {

    public static final String TAG = NetBankingFragment.class.getSimpleName();
    /**
     * These four inputs are static, so all instances share them and they hold the views of the
     * instance whose onViewCreated ran last.
     */
    public static TextInputEditText accountNumberInput, bankNameInput, accountNameInput, ifscInput;
    public MaterialToolbar toolbar;
    public MaterialCardView selfAccountCard, otherAccountCard;
    public LinearLayout selfAccountLayout, otherAccountLayout, downlineLayout;
    public CheckBox selfAccountCheckBox, otherAccountCheckBox;
    public MaterialTextView acknowledgementLabel, selfAccountLabel, otherAccountLabel;
    public Button submitButton;
    public ProgressBar progressBar;
    public CoordinatorLayout rootLayout;
    public Context context;
    public B2BUser user;
    /**
     * Created empty in the constructor so it is non-null before any cache read or network reply.
     * onViewCreated may replace it with a freshly parsed list.
     */
    public ArrayList<BankInfo2> banks;
    public TextInputLayout bankLayout;
    /**
     * Set only by onActivityResult from the "SelBank" extra, so it is null until a bank has been
     * returned.
     */
    public BankInfo2 selectedBank;
    /**
     * onActivityResult acts only on results whose request code equals this value.
     */
    public int requestCode = 234;
    public String cachedBanksJson = null;
    /**
     * onViewCreated sets this to true when it first selects the self card.
     */
    public boolean selfAccountChecked = true;

    public AddBankFragment() {
        banks = new ArrayList<>();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold: a non-null Intent, the matching request code and
        // RESULT_OK. Any other result leaves the inputs unchanged.
        if (data != null) {
            if (requestCode == this.requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    selectedBank = data.getParcelableExtra("SelBank");
                    UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("onActivityResult: "), selectedBank.bankName, TAG);
                    bankNameInput.setText(selectedBank.bankName);
                    ifscInput.setText(selectedBank.ifscCode);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment applies it when it creates the
        // dialog, which happens later.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallet_add_bank, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is not shown as a dialog, so the window is
        // touched only when one exists.
        if (dialog != null) {
            // The dialog window fills the screen in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new RefreshClickListener(this));

        // context must be assigned before the setAccountTypeSelection call below, which passes it
        // to UiHelper.setCardCheckedTint.
        context = getActivity();
        user = new LocalStore(getActivity()).getUser();

        rootLayout = view.findViewById(R.id.rootCoordinatorLayout);
        TextInputLayout accountNumberLayout = view.findViewById(R.id.txt_lyt_wallet_account_number);
        bankLayout = view.findViewById(R.id.txt_lyt_wallet_select_bank);
        TextInputLayout accountNameLayout = view.findViewById(R.id.txt_lyt_wallet_account_name);
        TextInputLayout ifscLayout = view.findViewById(R.id.txt_lyt_wallet_ifsc_code);

        accountNumberInput = view.findViewById(R.id.m_wallet_edt_account_number);
        bankNameInput = view.findViewById(R.id.m_wallet_edt_select_bank);
        accountNameInput = view.findViewById(R.id.m_wallet_edt_account_name);
        ifscInput = view.findViewById(R.id.m_wallet_edt_ifsc_code);

        selfAccountLayout = view.findViewById(R.id.llSelfAccount);
        otherAccountLayout = view.findViewById(R.id.llOtherAccount);
        downlineLayout = view.findViewById(R.id.llAcceptPaymentDownline);
        selfAccountCheckBox = view.findViewById(R.id.cbSelfAccount);
        otherAccountCheckBox = view.findViewById(R.id.cbOtherAccount);
        acknowledgementLabel = view.findViewById(R.id.tvOtherAccountAcknowledgement);
        submitButton = view.findViewById(R.id.btnSubmit);
        Button unknownIfsButton = view.findViewById(R.id.btn_dont_know_ifsc);
        progressBar = view.findViewById(R.id.pbProgress);

        selfAccountLabel = view.findViewById(R.id.txtSelfAcc);
        otherAccountLabel = view.findViewById(R.id.txtOtherAcc);
        selfAccountCard = view.findViewById(R.id.cardSelfAcc);
        otherAccountCard = view.findViewById(R.id.cardOtherAcc);

        // Only accountType 5 hides the downline layout. Every other value shows it.
        if (user.accountType == 5) {
            downlineLayout.setVisibility(View.GONE);
        } else {
            downlineLayout.setVisibility(View.VISIBLE);
        }

        bankLayout.setEndIconOnClickListener(new BankSelectEndIconListener(this));

        bankNameInput.setOnClickListener(new BankListClickListener(this));

        // Makes the self card the starting choice. An unchecked card is toggled on and styled
        // through setAccountTypeSelection(1), which also unchecks the other card and shows the
        // self-account layout.
        if (!selfAccountCard.isChecked()) {
            selfAccountCard.toggle();
            selfAccountChecked = true;
            setAccountTypeSelection(1);
        }

        if (otherAccountCard.isChecked()) {
            otherAccountCard.toggle();
            setAccountTypeSelection(2);
        }

        selfAccountCard.setOnClickListener(new ToggleCheckListener(this));

        otherAccountCard.setOnClickListener(new OtherAccountClickListener(this));

        submitButton.setOnClickListener(new AddBankSubmitClickListener(this));


        LocalStore localStore = new LocalStore(context);
        // A non-null cached string skips the network, and the bank list is parsed from it at once.
        cachedBanksJson = localStore.getCachedRawData(26);
        if (cachedBanksJson != null) {
            banks.clear();
            // The old list is emptied before the field is pointed at the parsed list, so anything
            // still holding the old reference sees it empty.
            banks = ResponseParser.parseBankList(cachedBanksJson);
            UiHelper.appendListSizeAndLog(banks, UiHelper.appendToNewBuilder("Cache Data: "), TAG);
        } else {
            Log.e(TAG, "initView: Cache NULL");
            // Without a cache, the list is requested with an empty body and the reply goes to
            // SubmitResponseListener. An exception here is only printed, which leaves banks empty.
            try {
                new PreferenceStore(context);
                HashMap<String, String> mHeaderData = new HashMap<>();
                mHeaderData.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                HashMap<String, String> mFormData = new HashMap<>();
                String mRequestBody = "";
                String mURL = AppConstants.BANK_LIST_URL;
                Log.e(TAG, "mURL: " + mURL);
                ApiClient.sendRequest(context, mURL, 0, mRequestBody, mFormData, mHeaderData, new SubmitResponseListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        B2BUser storedUser = localStore.getUser();
        // The user's first and last names are wrapped in bold tags, and Html.fromHtml turns the
        // string into styled text for the label.
        String builder = "I <b>" +
                storedUser.firstName +
                " " +
                storedUser.lastName +
                "</b> hereby take full responsibility and requesting company to add this bank account for fund withdrawals from wallet. " +
                "I further declare that I will not be using this bank account as a substitute of domestic money transfer service and will be solely responsible " +
                "and liable for any disputes or legal/taxation issues related to transactions from wallet to this bank account. Company has the right to take " +
                "legal action against me if am found guilty of using this bank account for illegal transfers.";
        acknowledgementLabel.setText(Html.fromHtml(builder));
    }

    /**
     * Key 1 selects the self card and key 2 the other card; any other key changes nothing. It
     * styles the chosen card as selected and shows its layout, but never toggles that card itself,
     * so callers set its checked state. The other card is unchecked and given back its white
     * background only if it was checked.
     */
    public final void setAccountTypeSelection(int key) {
        switch (key) {
            case 1: //Self Account
                selfAccountLabel.setTextColor(getResources().getColor(android.R.color.white));
                selfAccountCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                selfAccountCard.setCheckedIcon(getResources().getDrawable(R.drawable.ic_check_circle_black));
                UiHelper.setCardCheckedTint(context, android.R.color.holo_green_light, selfAccountCard);

                if (otherAccountCard.isChecked()) {
                    otherAccountCard.toggle();

                    otherAccountLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    otherAccountCard.setCardBackgroundColor(getResources().getColor(android.R.color.white));
                }


                selfAccountLayout.setVisibility(View.VISIBLE);
                otherAccountLayout.setVisibility(View.GONE);
                break;
            case 2: //Other Account
                otherAccountLabel.setTextColor(getResources().getColor(android.R.color.white));
                otherAccountCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                otherAccountCard.setCheckedIcon(getResources().getDrawable(R.drawable.ic_check_circle_black));
                UiHelper.setCardCheckedTint(context, android.R.color.holo_green_light, otherAccountCard);

                if (selfAccountCard.isChecked()) {
                    selfAccountCard.toggle();

                    selfAccountLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    selfAccountCard.setCardBackgroundColor(getResources().getColor(android.R.color.white));
                }

                selfAccountLayout.setVisibility(View.GONE);
                otherAccountLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void showSnackbar(String message) {
        // The snackbar is anchored to rootLayout, so this must run after onViewCreated has bound
        // that view. Tapping the OK action also dismisses it, as Snackbar actions do.
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("OK", EmptyClickListener.INSTANCE);
        snackbar.show();
    }
}
