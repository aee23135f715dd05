/*
 * Lists the user's wallet deposits and filters them by amount. onCreateView binds the list to
 * rows, shows the shimmer and posts RefreshRunnable3 after 400 ms. refreshData is static: it reads
 * the static context set in onAttach and fills the given fragment's deposits. showDeposits then
 * turns deposits into filtered rows and swaps the shimmer for the list. The fragment must be
 * attached before refreshData runs, because the request uses that static context.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppConstants;
import app.model.Beneficiary;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Report tab of the wallet top-up screen: the user's wallet deposits, searchable by amount. The
 * keyboard's search action reloads the report and keeps the deposits whose amount contains the
 * typed text; a swipe reloads it too.
 */
public class AmountFragment extends BaseFragment {

    public static final String TAG = AmountFragment.class.getSimpleName();
    /**
     * Set again on every attach; the static refreshData reads context from here, not from the
     * fragment it is given.
     */
    public static Activity activity;
    public static Context context;

    public EditText amountInput;
    public ShimmerFrameLayout loadingView;
    public View contentView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ListView reportList;
    public TextView emptyText;
    /**
     * deposits keeps the full last load, and rows keeps only the formatted lines that pass the
     * filter; the adapter shows rows.
     */
    public ArrayList<Beneficiary> deposits = new ArrayList<>();
    public ArrayList<String> rows = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    public AmountFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AmountFragment.context = context;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_topup_report, container, false);
        amountInput = view.findViewById(R.id.etTopupReportAmount);
        loadingView = view.findViewById(R.id.shimmerTopupReport);
        contentView = view.findViewById(R.id.llTopupReportContent);
        swipeRefreshLayout = view.findViewById(R.id.srlTopupReport);
        reportList = view.findViewById(R.id.lvTopupReport);
        emptyText = view.findViewById(R.id.tvTopupReportEmpty);

        // The adapter wraps rows itself, so showDeposits edits that same list in place and
        // notifies, rather than swapping in a new list.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows);
        reportList.setAdapter(adapter);

        amountInput.addTextChangedListener(new AmountClearWatcher(this));
        amountInput.setOnEditorActionListener(new EditorActionHandler2(this, view));
        // A swipe reloads the report with whatever filter text is typed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(AmountFragment.this);
            }
        });

        // The shimmer shows and the content stays hidden until the first showDeposits call.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        // The runnable is posted through the object startShimmerAnimation returns, so it runs 400
        // ms after the view is built.
        UiHelper.startShimmerAnimation(loadingView).postDelayed(new RefreshRunnable3(this), 400);
        return view;
    }

    /**
     * Loads the deposits and shows those whose amount contains the text of amountInput (all of
     * them when it is empty).
     */
    public static void refreshData(final AmountFragment fragment) {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.WALLET_DEPOSIT_TRANSACTIONS_URL;
            Log.e(TAG, "mURL: " + url);
            // Mode 0 with an empty body; the user token is the only input.
            ApiClient.request(context, url, 0, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared before parsing, so a failed or empty reply shows an empty list
                    // instead of the previous deposits.
                    fragment.deposits.clear();
                    try {
                        if (response != null && ResponseParser.isSuccessResponse(response)) {
                            ArrayList<Beneficiary> parsed = ResponseParser.parseDeposits(response);
                            if (parsed != null) fragment.deposits.addAll(parsed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // showDeposits calls getString, which needs an attached fragment, so the list
                    // is only rebuilt while the fragment is added.
                    if (fragment.isAdded()) fragment.showDeposits();
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    fragment.deposits.clear();
                    fragment.showDeposits();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be built, the shimmer still stops and whatever deposits are
            // held are shown.
            fragment.showDeposits();
        }
    }

    public final void showDeposits() {
        // The filter is a substring match on the amount's text: the query "50" keeps amounts whose
        // text is 1500 or 250, but not 1000. An empty query keeps every deposit.
        String query = amountInput.getText().toString().trim();
        rows.clear();
        for (Beneficiary deposit : deposits) {
            String amount = String.valueOf(deposit.amount);
            if (query.isEmpty() || amount.contains(query)) {
                // Each row is the rupee sign, the amount, the status name (the raw status when the
                // name is null) and the date (empty when null).
                rows.add(getString(R.string.rupee) + amount + "  " + (deposit.statusName != null ? deposit.statusName : deposit.status)
                        + "  " + (deposit.tranDate != null ? deposit.tranDate : ""));
            }
        }
        adapter.notifyDataSetChanged();
        loadingView.stopShimmer();
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // The empty text also shows when deposits loaded but the filter matched none of them.
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // The swipe indicator is stopped only when a swipe started this load.
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
    }
}
