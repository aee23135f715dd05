/*
 * Loads the signed-in user's transactions from one GET endpoint into a RecyclerView, with a
 * shimmer placeholder shown while the request runs. onViewCreated binds the views and attaches the
 * adapter over the items list, the scroll listener and pull to refresh, then starts the first
 * load; onRefresh starts the same load again. Each reply stops the refresh spinner and is then
 * passed to a ListResponseCallback built with this fragment. showError lets code outside the class
 * fill the empty panel. The fields are set in onAttach and onViewCreated, so loadTransactions
 * depends on both having run.
 */
package app.ui.listeners2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.adapter.ServiceAdapter;
import app.model.ActionTransaction;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reports tab of the Micro ATM withdraw dashboard: the user's transactions of the service, loaded
 * on open and on pull to refresh; ListResponseCallback fills the list.
 */
public class ServiceListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = ServiceListFragment.class.getSimpleName();
    public static final String TRANSACTIONS_URL = "https://payments.example/api/matm/get-transactions";

    public Context context;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;
    public ArrayList<ActionTransaction> items = new ArrayList<>();
    public ServiceAdapter adapter;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_e2_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list layout has a search box and a date row that this screen does not use, so both
        // are removed.
        view.findViewById(R.id.etE2ListSearch).setVisibility(View.GONE);
        view.findViewById(R.id.llE2ListDates).setVisibility(View.GONE);
        shimmerLayout = view.findViewById(R.id.shimmerE2List);
        swipeRefresh = view.findViewById(R.id.swipeE2List);
        recyclerView = view.findViewById(R.id.rvE2List);
        emptyLayout = view.findViewById(R.id.llE2ListError);
        errorImage = view.findViewById(R.id.imgE2ListError);
        errorTitle = view.findViewById(R.id.tvE2ListErrorTitle);
        errorSubTitle = view.findViewById(R.id.tvE2ListErrorSubTitle);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives this fragment's items list instance.
        adapter = new ServiceAdapter(context, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerScrollListener2(this));
        swipeRefresh.setOnRefreshListener(this);
        // The first load runs as soon as the views exist; later loads come from pull to refresh.
        loadTransactions();
    }

    @Override
    public void onRefresh() {
        loadTransactions();
    }

    public final void loadTransactions() {
        // The empty panel and the list are both hidden, so only the shimmer shows until the reply
        // is handled.
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        try {
            // The store is built with the context before its static token is read. The token goes
            // out as a Bearer Authorization header; the request has no body and an empty parameter
            // map.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            Log.e(TAG, "mURL: " + TRANSACTIONS_URL);
            ApiClient.request(context, TRANSACTIONS_URL, Request.Method.GET, null, params, headers, new ListResponseCallback(this) {
                @Override
                public void onSuccess(String response) {
                    // The spinner is stopped before the shared callback runs, on both success and
                    // error, so the pull-to-refresh spinner ends with any reply.
                    swipeRefresh.setRefreshing(false);
                    super.onSuccess(response);
                }

                @Override
                public void onError(String error) {
                    swipeRefresh.setRefreshing(false);
                    super.onError(error);
                }
            });
        } catch (Exception e) {
            // An exception while building the request is only printed. The shimmer started above
            // keeps running, and neither reply callback fires.
            e.printStackTrace();
        }
    }

    /** Fills the empty panel with its image, title and message. */
    public final void showError(Drawable image, String title, String message) {
        // Only the panel's image and text change here; its visibility is left to the caller.
        errorImage.setImageDrawable(image);
        errorTitle.setText(title);
        errorSubTitle.setText(message);
    }
}
