/*
 * Lists the user's bank accounts and lets the user search, refresh and act on them. The adapter's
 * tap opens the transfer for an account, and its long press opens the accept-payments dialog. Text
 * typed in the search field filters the adapter. A swipe clears cachedData and calls fetchData. On
 * success fetchData stores the reply, runs CacheDataRunnable and calls showList; any failure calls
 * showError. The first load waits 400 ms after the view is built, then runs CacheDataRunnable and
 * shows the list only if a reply was already cached. Every path shares items, the adapter and
 * cachedData on the fragment instance.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppConstants;
import app.adapter.ReportSearchAdapter;
import app.model.BankDetail;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Home tab of the wallet withdraw screen: the user's bank accounts for withdrawals. The list can be
 * searched, refreshed by swiping, and extended with "Add bank". Tapping an account opens the
 * wallet-to-bank transfer for it; a long press lets the user switch accepting payments on that
 * account on or off.
 */
public class ClearIconHost extends BaseFragment {

    public static final String TAG = ClearIconHost.class.getSimpleName();

    /**
     * Per-instance, set in onAttach; the adapter, the dialog and fetchData all need it, so it must
     * be set before onCreateView.
     */
    public Context context;
    /** The last bank list reply; reused instead of a new request while it is set. */
    public String cachedData;
    public ArrayList<BankDetail> items = new ArrayList<>();
    public ReportSearchAdapter adapter;

    public EditText textField;
    /**
     * Same EditText as textField; resultsList and swipeRefreshLayout below likewise repeat
     * recyclerView and swipeRefresh.
     */
    public EditText editText;
    public ShimmerFrameLayout shimmerLayout;
    public RecyclerView recyclerView;
    public RecyclerView resultsList;
    public SwipeRefreshLayout swipeRefresh;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout errorLayout;
    public LinearLayout noResultsLayout;
    public TextView noResultsText;
    public MaterialButton addBankButton;

    public ClearIconHost() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_bank_accounts, container, false);
        textField = view.findViewById(R.id.etBankAccountSearch);
        editText = textField;
        shimmerLayout = view.findViewById(R.id.shimmerBankAccounts);
        recyclerView = view.findViewById(R.id.rvBankAccounts);
        resultsList = recyclerView;
        swipeRefresh = view.findViewById(R.id.srlBankAccounts);
        swipeRefreshLayout = swipeRefresh;
        errorLayout = view.findViewById(R.id.llBankAccountsError);
        noResultsLayout = view.findViewById(R.id.llBankAccountsNoResults);
        noResultsText = view.findViewById(R.id.tvBankAccountsNoResults);
        addBankButton = view.findViewById(R.id.btnAddBankAccount);

        adapter = new ReportSearchAdapter(context, items);
        // Tap on a row.
        adapter.clickListener = new ReportSearchAdapter.OnAccountClickListener() {
            @Override
            public void onAccountClick(BankDetail account, int position) {
                openTransfer(account);
            }
        };
        // Long press uses the same listener type and receives the account and its row position.
        adapter.longClickListener = new ReportSearchAdapter.OnAccountClickListener() {
            @Override
            public void onAccountClick(BankDetail account, int position) {
                showAcceptDialog(account, position);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // OuterScrollListener gets the fragment itself and so reaches its views.
        recyclerView.addOnScrollListener(new OuterScrollListener(this));

        // Two watchers on one field: ClearIconWatcher5 with the fragment, then an inline one that
        // filters the list.
        textField.addTextChangedListener(new ClearIconWatcher5(this));
        textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on the trimmed text, so "  sbi " searches for "sbi"; the filter is an
                // inner class, so it is created on this adapter.
                adapter.new ReportSearchFilter().filter(s.toString().trim());
            }
        });
        textField.setOnTouchListener(new ClearTextTouchListener5(this));
        addBankButton.setOnClickListener(new OpenDialogClickListener4(this));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before the fetch; fetchData only sets cachedData on success, so after a
                // failed refresh it stays null and the old reply is no longer cached.
                cachedData = null;
                fetchData(ClearIconHost.this);
            }
        });

        // Starting state: every panel hidden and the shimmer running until showList or showError.
        errorLayout.setVisibility(View.GONE);
        noResultsLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        // The no-argument Handler uses the calling thread's looper, which is the main thread here,
        // so run() can touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read before CacheDataRunnable runs, so showList here depends only on whether a
                // reply was cached when the delay ended.
                boolean cached = cachedData != null;
                new CacheDataRunnable(ClearIconHost.this).run();
                if (cached) showList();
            }
        }, 400);
        return view;
    }

    /**
     * Opens the wallet-to-bank transfer for one account on top of this tab.
     */
    public final void openTransfer(BankDetail account) {
        // The account goes in as a Parcelable under "BankAccount".
        BalanceFragment transfer = new BalanceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BankAccount", account);
        transfer.setArguments(bundle);
        // If the host activity does not implement the callback, the transfer is built but never
        // shown.
        if (getActivity() instanceof BaseFragment.FragmentProviderCallback) {
            ((BaseFragment.FragmentProviderCallback) getActivity()).onFragmentReady(transfer);
        }
    }

    /**
     * Asks whether the account accepts payments; "OK" sends the new choice to the server.
     */
    public final void showAcceptDialog(BankDetail account, int position) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_accept_bank, null);
        MaterialCheckBox acceptBox = dialogView.findViewById(R.id.cbAcceptPayments);
        MaterialButton okButton = dialogView.findViewById(R.id.btnAcceptOk);
        // The box starts from the account's current selected flag.
        acceptBox.setChecked(account.selected);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();
        // The OK listener gets the row position, the account's userBankId, the box and the dialog,
        // so it can send the choice and close the dialog.
        okButton.setOnClickListener(new AcceptToggleClickListener(this, position, account.userBankId, acceptBox, dialog));
        dialog.show();
    }

    /**
     * Loads the user's bank accounts. The reply is kept in cachedData and shown through
     * CacheDataRunnable; a failure shows the error panel.
     */
    public static void fetchData(final ClearIconHost fragment) {
        try {
            new PreferenceStore(fragment.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.USER_BANK_LIST_URL;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(fragment.context, url, 0, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Success needs a non-null reply, a success status and a bank list that parses
                    // to non-null; the parsed list itself is not kept here.
                    if (response != null && ResponseParser.isSuccessResponse(response)
                            && ResponseParser.parseBankDetails(response) != null) {
                        // Stored before CacheDataRunnable runs, because the reply is shown through
                        // that runnable from cachedData.
                        fragment.cachedData = response;
                        new CacheDataRunnable(fragment).run();
                        fragment.showList();
                    } else {
                        // Covers a null reply, a failure status and a reply with no parsable bank
                        // list alike.
                        fragment.showError();
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    fragment.showError();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showError();
        }
    }

    /**
     * An empty items shows the no-results panel instead of the list, and any swipe spinner is
     * stopped.
     */
    public final void showList() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        boolean empty = items.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        noResultsLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        noResultsText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
    }

    /**
     * Leaves noResultsLayout as it was; only the list is hidden and the error panel shown.
     */
    public final void showError() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
    }
}
