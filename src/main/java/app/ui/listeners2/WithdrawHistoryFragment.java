/*
 * Lists the user's withdraw requests in the shared list layout, with the date row hidden. Start-up
 * shows the shimmer and runs TextSubmitRunnable 400 ms later; a swipe refresh posts the same
 * runnable straight away, and a search action goes through SearchDelayedActionListener.
 * fetchWithdrawals sends a GET with the bearer token and hands the fragment and the category text
 * to ListResponseCallback3.
 */
package app.ui.listeners2;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.adapter.TransactionAdapter;
import app.model.Beneficiary;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * History tab of the wallet withdraw screen: the user's withdraw requests, narrowed to those whose
 * category holds the searched text. Pull to refresh loads the list again for the current text.
 */
public class WithdrawHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = WithdrawHistoryFragment.class.getSimpleName();
    public static final String WITHDRAW_TRANSACTIONS_URL = "https://payments.example/api/wallet/get-withdraw-transactions";

    /**
     * Static, so every instance writes the same context and activity in onAttach; the static
     * fetchWithdrawals reads this context rather than one from the fragment passed in.
     */
    public static Context context;
    public static Activity activity;

    public EditText searchInput;
    public ShimmerFrameLayout loadingView;
    /**
     * loadingShimmer, listView and emptyLayout get the same views as loadingView, recyclerView and
     * errorLayout in onViewCreated.
     */
    public ShimmerFrameLayout loadingShimmer;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public RecyclerView listView;
    public LinearLayout errorLayout;
    public LinearLayout emptyLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;
    public ArrayList<Beneficiary> parsedItems = new ArrayList<>();
    /**
     * The adapter is built over this list, so rows show whatever is placed in it, followed by a
     * change notification.
     */
    public ArrayList<Beneficiary> beneficiaries = new ArrayList<>();
    public TransactionAdapter adapter;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the report tab, so onViewCreated hides the parts this tab does
        // not use.
        return inflater.inflate(R.layout.fragment_e2_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.llE2ListDates).setVisibility(View.GONE);
        searchInput = view.findViewById(R.id.etE2ListSearch);
        loadingView = view.findViewById(R.id.shimmerE2List);
        loadingShimmer = loadingView;
        swipeRefresh = view.findViewById(R.id.swipeE2List);
        recyclerView = view.findViewById(R.id.rvE2List);
        listView = recyclerView;
        errorLayout = view.findViewById(R.id.llE2ListError);
        emptyLayout = errorLayout;
        errorImage = view.findViewById(R.id.imgE2ListError);
        errorTitle = view.findViewById(R.id.tvE2ListErrorTitle);
        errorSubTitle = view.findViewById(R.id.tvE2ListErrorSubTitle);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TransactionAdapter(context, beneficiaries);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollEnableListener2(this));
        swipeRefresh.setOnRefreshListener(this);
        // One Handler serves both the search listener and the first load.
        Handler handler = new Handler();
        searchInput.setOnEditorActionListener(new SearchDelayedActionListener(this, handler, view));

        // Starts with only the shimmer visible, while neither the error panel nor the list is
        // shown.
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startShimmer();
        // The first load runs 400 ms after the shimmer starts.
        handler.postDelayed(new TextSubmitRunnable(this), 400L);
    }

    @Override
    public void onRefresh() {
        // Posting instead of calling directly runs the load on a later pass of the main thread,
        // after onRefresh has returned.
        new Handler().post(new TextSubmitRunnable(this));
    }

    /** Asks for the withdraw requests; ListResponseCallback3 keeps those of the category searched. */
    public static void fetchWithdrawals(WithdrawHistoryFragment fragment, String category) {
        // Any exception while building or sending the request is only printed.
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            Log.e(TAG, "mURL: " + WITHDRAW_TRANSACTIONS_URL);
            // A GET with no body and empty params; the category never goes to the server and is
            // only given to the callback.
            ApiClient.request(context, WITHDRAW_TRANSACTIONS_URL, Request.Method.GET, null, params, headers,
                    new ListResponseCallback3(fragment, category));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fills the error panel with its image, title and message. */
    public final void showError(Drawable image, String title, String message) {
        // Only changes the panel's content, not whether it is visible.
        errorImage.setImageDrawable(image);
        errorTitle.setText(title);
        errorSubTitle.setText(message);
    }
}
