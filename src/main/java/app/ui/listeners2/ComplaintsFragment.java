/*
 * Shows the user's card transactions in a list behind a shimmer placeholder and an error panel,
 * and fetches them on demand. onAttach stores the context in a static field before onCreateView
 * runs. onCreateView binds the views and wires the search box, the clear-text touch handler and
 * swipe-to-refresh, then schedules the first load. loadTransactions sends an authorised request
 * whose reply goes to MosambeeResponseListener, which is given this fragment, while showError only
 * fills the panel's image and texts.
 */
package app.ui.listeners2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppConstants;
import app.adapters.SearchAdapter;
import app.model.CardTransaction;
import app.response.ApiClient;
import app.response.PreferenceStore;
import in.co.gurupay.R;

/**
 * History tab of the card sale (Mosambee) dashboard: the user's card transactions, searchable and
 * refreshed by swiping. MosambeeResponseListener fills the list.
 */
public class ComplaintsFragment extends BaseFragment {

    public static final String tag = ComplaintsFragment.class.getSimpleName();
    /**
     * Static, so every instance shares the last attached context; onCreateView, loadTransactions
     * and showError all read it, so they depend on onAttach having run first.
     */
    public static Context context;

    public EditText searchField;
    /**
     * Refers to the same EditText as searchField.
     */
    public EditText searchInput;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;
    public SearchAdapter adapter;
    public ArrayList<CardTransaction> transactions = new ArrayList<>();
    public ArrayList<CardTransaction> transactionsCopy = new ArrayList<>();

    public ComplaintsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ComplaintsFragment.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_history, container, false);
        searchField = view.findViewById(R.id.etCardHistorySearch);
        searchInput = searchField;
        shimmerLayout = view.findViewById(R.id.shimmerCardHistory);
        refreshLayout = view.findViewById(R.id.srlCardHistory);
        recyclerView = view.findViewById(R.id.rvCardHistory);
        errorLayout = view.findViewById(R.id.ll_error);
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubTitle = errorLayout.findViewById(R.id.labelErrorSubTitle);

        adapter = new SearchAdapter(context, transactions);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        searchField.setOnTouchListener(new ClearTextTouchListener4(this));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // run() is called directly, so filtering happens synchronously inside each
                // afterTextChanged call on the UI thread.
                new SearchFilterRunnable(ComplaintsFragment.this).run();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe sends the same request again, and its reply goes through a new
                // MosambeeResponseListener.
                loadTransactions();
            }
        });

        // Starting state: only the shimmer is visible, and the list and error panel stay hidden
        // until the response handling switches them.
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        // A Handler built without a Looper uses the current thread's looper, the main one here, so
        // the first load runs 400 ms after the view is created rather than inside onCreateView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTransactions();
            }
        }, 400);
        return view;
    }

    /** Requests the card transactions; MosambeeResponseListener shows the answer. */
    public final void loadTransactions() {
        try {
            // The store is built with the context before its static token getter is read; the
            // instance itself is not kept.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            // The header value is "Bearer " followed by the stored token, sent with an empty
            // parameter map.
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.CARD_TRANSACTIONS_URL;
            Log.e(tag, "mURL: " + url);
            ApiClient.request(context, url, 0, "", params, headers, new MosambeeResponseListener(this));
        } catch (Exception e) {
            // A failure while building or sending the request is only printed, so the shimmer and
            // the refresh indicator are left as they were.
            e.printStackTrace();
        }
    }

    /** Fills the error panel; callers show it. */
    public final void showError(Drawable icon, String title, String subTitle) {
        // Glide is bound to the static context and loads the given drawable into the panel image.
        Glide.with(context).load(icon).into(errorImage);
        errorTitle.setText(title);
        errorSubTitle.setText(subTitle);
    }
}
