/*
 * Lists the user's wallet deposit transactions with a shimmer placeholder, pull-to-refresh and a
 * search box. onViewCreated binds the views, puts the screen into its loading state and runs
 * InitialLoadRunnable 400 ms after the shimmer starts. The scroll and search listeners are
 * attached after that, and the search listeners share the same handler. fetchTransactions checks
 * connectivity and sends an authorized GET whose reply goes to BeneficiaryListResponseListener
 * along with the search query. It shows an error panel instead when offline or when building the
 * request throws. The static context and activity are set in onAttach and used by
 * fetchTransactions, the adapter and showError, so they depend on the fragment having been
 * attached.
 */
package app.ui.listeners2;

import app.core.NetworkUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.adapter.TransactionAdapter;
import app.api2.RequestPayloads;
import app.model.Beneficiary;
import app.ui.util.UiHelper;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletDepositTransactionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = WalletDepositTransactionFragment.class.getSimpleName();
    /**
     * Static, so they are shared by every instance and hold whichever activity attached last.
     */
    public static Activity activity;
    public static Context context;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitleText;
    public MaterialTextView errorSubtitleText;
    public RecyclerView recyclerView;
    public EditText searchView;
    public ShimmerFrameLayout shimmerLayout;
    public TransactionAdapter adapter;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;

    public ArrayList<Beneficiary> transactions = new ArrayList<>();
    /**
     * The adapter is built over filteredTransactions, so that is the list whose contents are
     * drawn.
     */
    public ArrayList<Beneficiary> filteredTransactions = new ArrayList<>();

    /**
     * query is not used to build the request; it is only handed to the response listener, and
     * onRefresh passes the empty string.
     */
    public static void fetchTransactions(WalletDepositTransactionFragment fragment, String query) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            HashMap headers = new HashMap();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mAddress = AppConstants.WALLET_DEPOSIT_TRANSACTIONS_URL;
            Log.e(TAG, "mURL: " + mAddress);

            // When offline no request is made: the shimmer and refresh indicator are stopped if
            // active, and the no_internet panel replaces the list.
            if (NetworkUtils.isNetworkAvailable(context)) {
                ApiClient.request(context, mAddress, Request.Method.GET, "", params, headers,
                        new BeneficiaryListResponseListener(fragment, query));
            } else {
                if (fragment.shimmerLayout.isShimmerStarted()) {
                    fragment.shimmerLayout.stopShimmer();
                    fragment.shimmerLayout.setVisibility(View.GONE);
                }
                if (fragment.swipeRefresh.isRefreshing()) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.showError(context.getResources().getDrawable(R.drawable.ic_no_internet),
                        context.getResources().getString(R.string.no_internet),
                        "Please check your internet settings.");
            }
        } catch (Exception e) {
            // A failure while building the request shows the generic something_wrong panel through
            // the same teardown as the offline path.
            e.printStackTrace();
            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
            }
            if (fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.setRefreshing(false);
            }
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.errorLayout.setVisibility(View.VISIBLE);
            fragment.showError(context.getResources().getDrawable(R.drawable.ic_warning),
                    "Error Occurred",
                    fragment.getResources().getString(R.string.something_wrong));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores getActivity() rather than the context parameter, in the static field that the
        // parameter shadows here, which is why the class name qualifies it.
        WalletDepositTransactionFragment.context = getActivity();
        activity = getActivity();
    }

    /**
     * These lifecycle overrides only call through to BaseFragment and add no behavior.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorLayout = view.findViewById(R.id.ll_error);
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitleText = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubtitleText = errorLayout.findViewById(R.id.labelErrorSubTitle);
        shimmerLayout = view.findViewById(R.id.aeps_shimmer_transactions);
        shimmerLayout.startShimmer();
        searchView = view.findViewById(R.id.aeps_transaction_search_view);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_transaction);
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        swipeRefreshLayout.setColorSchemeColors(
            getResources().getColor(R.color.colorAccent),
            getResources().getColor(R.color.colorPrimary),
            getResources().getColor(R.color.colorPrimaryDark)
        );
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorCardBackground);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.rvHistory);
        recyclerView.setHasFixedSize(true);
        layoutManager = UiHelper.configureRecyclerLayout(recyclerView, 20, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Uses the static context from onAttach, which runs before onViewCreated, so it is set by
        // this point.
        adapter = new TransactionAdapter(context, filteredTransactions);
        recyclerView.setAdapter(adapter);
        // Puts the screen in its loading state, with the shimmer shown and the list and error
        // panel hidden; the same three calls repeat after the search box is cleared.
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // Clearing the search box here happens before any TextWatcher is attached, so it triggers
        // no search.
        searchView.setText("");
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // The handler returned by startShimmerAnimation schedules the first load after 400 ms and
        // is also handed to the search listeners, so their posts go through the same handler.
        Handler handler = UiHelper.startShimmerAnimation(shimmerLayout);
        handler.postDelayed(new InitialLoadRunnable(this), 400);
        recyclerView.addOnScrollListener(new ScrollListener(this));
        searchView.addTextChangedListener(new SearchTextWatcher(
            this,
            handler
        ));
        searchView.setOnEditorActionListener(new SearchEditorActionListener(
            this,
            handler,
            view
        ));
        searchView.setOnTouchListener(new ClearButtonTouchListener(
            this,
            handler,
            view
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_deposit_transaction, container, false);
    }

    @Override
    public void onRefresh() {
        // Unlike the clear in onViewCreated, this setText runs with SearchTextWatcher attached, so
        // the watcher is notified of the change before the reload is scheduled.
        searchView.setText("");
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    // Reloads the full list with an empty query 400 ms after the shimmer restarts.
                    WalletDepositTransactionFragment.fetchTransactions(
                        WalletDepositTransactionFragment.this,
                        ""
                    );
                }
            },
            400
        );
    }

    /**
     * Loads the icon into errorImage with Glide through the static context and sets both texts.
     * Callers set the panel's visibility themselves.
     */
    public final void showError(Drawable icon, String title, String subTitle) {
        Glide.with(context).load(icon).into(errorImage);
        errorTitleText.setText(title);
        errorSubtitleText.setText(subTitle);
    }
}
