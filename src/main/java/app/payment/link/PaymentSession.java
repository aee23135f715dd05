/*
 * Lists the latest payment-acceptance transactions from a GET request and filters them locally by
 * the search field. load shows a shimmer, fetches the results into allItems and then runs
 * ShowResultsRunnable. That runnable copies the matching items into filteredItems, the list the
 * adapter was built on, and switches between the results view and the empty view. Context,
 * activity and a main-thread handler are kept in static fields so that code outside the fragment
 * can reach them; sending message 0 to the handler runs load again.
 */
package app.payment.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.api2.ApiUrls;
import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.dmt.util.SessionPrefs;
import app.model2.Transaction;
import app.payments.ui.TransactionAdapter;
import app.response.ApiClient;
import in.co.gurupay.R;

/**
 * Payment acceptance history: the latest payments received, searchable by id, name, mobile or
 * email. The row actions (status check, refund, complaint) reach back through the static context,
 * activity and handler; a status check that succeeds reloads the list (message 0).
 */
public class PaymentSession extends Fragment {
    public static final String TAG = PaymentSession.class.getSimpleName();
    /**
     * These statics are assigned in onViewCreated and are overwritten by each new instance.
     */
    public static Context context;
    public static Activity activity;
    public static Handler handler;
    public static String serviceName = "Payment Acceptance";
    public EditText searchInput;
    public ShimmerFrameLayout loadingView;
    public RecyclerView resultsView;
    public View emptyView;
    public ArrayList<Transaction> allItems = new ArrayList<>();
    /**
     * Must stay the same list object: the adapter holds it, and ShowResultsRunnable only clears
     * and refills it before calling notifyDataSetChanged.
     */
    public ArrayList<Transaction> filteredItems = new ArrayList<>();
    public TransactionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pa_history, container, false);
    }

    /**
     * Silences the lint warning raised for setting a touch listener on the search field.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        activity = getActivity();
        searchInput = view.findViewById(R.id.etPaSearch);
        loadingView = view.findViewById(R.id.sflPaHistory);
        resultsView = view.findViewById(R.id.rvPaHistory);
        emptyView = view.findViewById(R.id.tvPaHistoryEmpty);
        resultsView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TransactionAdapter(context, filteredItems);
        resultsView.setAdapter(adapter);
        searchInput.setOnEditorActionListener(new EditorActionListener(this, view));
        searchInput.setOnTouchListener(new SearchClearTouchListener(this));
        // Bound to the main looper, so a message sent from any thread runs load on the UI thread.
        // Returning false lets the Handler's own handleMessage run afterwards, and any what value
        // other than 0 is ignored.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message message) {
                if (message.what == 0) {
                    load();
                }
                return false;
            }
        });
        load();
    }

    public void load() {
        // The shimmer replaces both the list and the empty view until a reply arrives.
        loadingView.setVisibility(View.VISIBLE);
        resultsView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.startShimmer();
        new SessionPrefs(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
        ApiClient.request(context, ApiUrls.paymentLinkTop10Url, Request.Method.GET, "", new HashMap<String, String>(), headers, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply may arrive after the fragment is detached, when the views and context
                // are stale, so in that case it is dropped.
                if (!isAdded()) {
                    return;
                }
                // An unsuccessful reply leaves allItems empty, so the filter finds nothing and the
                // empty view shows.
                allItems.clear();
                if (ResponseParser.isSuccess(response)) {
                    ArrayList<Transaction> items = ResponseParser.parseTransactions(response);
                    if (items != null) {
                        allItems.addAll(items);
                    }
                } else {
                    String error = ResponseParser.getErrorMessage(response);
                    if (error != null && !error.isEmpty()) {
                        MessageUtils.showMessage(context, "Error", error, 0);
                    }
                }
                loadingView.stopShimmer();
                // Run directly rather than posted, so the filter uses whatever text is in the
                // search field now; with 98 typed, only items whose id, name, mobile or email
                // contain 98 are shown.
                new ShowResultsRunnable(PaymentSession.this).run();
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }
                // allItems is not cleared on a network error, so the previous list is filtered and
                // shown again.
                loadingView.stopShimmer();
                new ShowResultsRunnable(PaymentSession.this).run();
                if (error != null && !error.isEmpty()) {
                    MessageUtils.showMessage(context, "Error", error, 0);
                }
            }
        });
    }
}
