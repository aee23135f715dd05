/*
 * Builds a list screen from a shared layout, hiding its date row and disabling its
 * pull-to-refresh, then loads card transactions once from onCreateView. The adapter is created
 * over the transactions field, which the reply callbacks clear and refill in place. load shows the
 * shimmer and hides both the result panel and the empty panel. show ends both reply paths: it
 * stops the shimmer and chooses between the list and the empty panel by whether transactions is
 * empty.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.AppConstants;
import app.base.core.adapter.SearchableAdapter;
import app.model.CardTransaction;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searchable card transaction list: typing narrows the list through the adapter's filter, and the
 * field's close icon (ClearSearchTouchListener) clears the search.
 */
public class SearchListFragment extends BaseFragment {
    public static final String TAG = SearchListFragment.class.getSimpleName();
    public Context context;
    public EditText searchInput;
    public SearchableAdapter adapter;
    public ShimmerFrameLayout shimmerLayout;
    public RecyclerView resultsLayout;
    public LinearLayout noDataLayout;
    public TextView noDataText;
    /**
     * Never reassigned; the callbacks in load clear and refill it, and show reads its emptiness to
     * pick which panel to show.
     */
    public final ArrayList<CardTransaction> transactions = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_list_screen, container, false);
        view.findViewById(R.id.llListDates).setVisibility(View.GONE);
        // The layout's swipe container is disabled, so this screen reloads only when its view is
        // created.
        view.findViewById(R.id.swipeList).setEnabled(false);
        searchInput = view.findViewById(R.id.etListSearch);
        shimmerLayout = view.findViewById(R.id.shimmerList);
        resultsLayout = view.findViewById(R.id.rvList2);
        noDataLayout = view.findViewById(R.id.llListEmpty);
        noDataText = view.findViewById(R.id.txtListEmptyTitle);
        // context was stored in onAttach, which runs before onCreateView, so it is already set
        // here.
        adapter = new SearchableAdapter(context, transactions);
        resultsLayout.setLayoutManager(new LinearLayoutManager(context));
        resultsLayout.setAdapter(adapter);
        searchInput.setOnTouchListener(new ClearSearchTouchListener(this));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the close icon at the right end only while the field holds text. For
                // example, typing "a" adds the icon and deleting back to empty removes it.
                searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        s.length() > 0 ? context.getResources().getDrawable(R.drawable.ic_close) : null, null);
                // A new filter object is made for each change and given the trimmed text, so " 12
                // " filters the same as "12".
                adapter.new SearchFilter().filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        load();
        return view;
    }

    /**
     * Puts the screen into its loading state, then sends an authorised GET with empty params and
     * body; the callbacks run later and both end in show. The catch only covers errors thrown
     * while building or sending the request.
     */
    public final void load() {
        noDataLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.CARD_TRANSACTIONS_URL;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared before parsing, so a reply replaces what an earlier load left
                    // instead of appending to it.
                    transactions.clear();
                    String message = "No transactions found";
                    if (ResponseParser.isSuccessResponse(response)) {
                        ArrayList<CardTransaction> list = ResponseParser.parseCardTransactionsByProvider(response, "");
                        // If the parser returns null, the list stays empty, which ends in the
                        // empty panel with the default message.
                        if (list != null) {
                            transactions.addAll(list);
                        }
                    } else {
                        String error = ResponseParser.getErrorMessage(response);
                        // A refusal without a message keeps "No transactions found" as the empty
                        // text.
                        if (error != null) {
                            message = error;
                        }
                    }
                    show(message);
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    transactions.clear();
                    // The list is emptied on failure too, so the error text shows in the empty
                    // panel instead of stale rows.
                    show(error != null ? error : "Something went wrong");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is set even when rows exist, but the empty panel is hidden in that case, so the
     * message is seen only when the list is empty.
     */
    public final void show(String emptyMessage) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // The adapter is told about the refill before the panels switch visibility.
        adapter.notifyDataSetChanged();
        resultsLayout.setVisibility(transactions.isEmpty() ? View.GONE : View.VISIBLE);
        noDataLayout.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
        noDataText.setText(emptyMessage);
    }
}
