/*
 * Shows the user's last ten insurances in a RecyclerView with an on-device search. onViewCreated
 * wires the views and listeners, shows the shimmer and posts Top10Runnable after 400 ms. loadList
 * fetches the list with the stored bearer token, fills originalList and copies it into
 * filteredList, which is the list the adapter is given. filter rebuilds filteredList from
 * originalList, and showList chooses between the list and the empty panel after every load or
 * filter.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.model.InsuranceRecord;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Insurance list tab: the user's last ten insurances. The search action narrows the loaded list to
 * those whose customer name, number or transaction id holds the text; the clear icon shows the
 * whole list again. Pull to refresh loads the last ten again.
 */
public class TopListScreen extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = TopListScreen.class.getSimpleName();
    /** List address: the key ("top10") follows it. */
    public static final String INSURANCES_URL = "https://payments.example/api/insurance/get-insurances/";

    /**
     * Static and set on each attach, so the most recently attached instance's context is the one
     * loadList and its callbacks use.
     */
    public static Context appContext;
    public static Activity activity;

    public EditText searchInput;
    public EditText searchEdt;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView listView;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public MaterialTextView emptyTitle, emptyText;
    /**
     * Both lists are cleared and refilled in place and are never reassigned here, so filteredList
     * stays the instance the adapter received.
     */
    public ArrayList<InsuranceRecord> originalList = new ArrayList<>();
    public ArrayList<InsuranceRecord> filteredList = new ArrayList<>();
    public WithdrawReportFragment.RowAdapter adapter;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        appContext = ctx;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_e2_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared layout's date row is hidden, since this list takes no date range.
        view.findViewById(R.id.llE2ListDates).setVisibility(View.GONE);
        searchInput = view.findViewById(R.id.etE2ListSearch);
        searchInput.setHint("Search name, mobile or transaction id");
        searchEdt = searchInput;
        shimmerLayout = view.findViewById(R.id.shimmerE2List);
        refreshLayout = view.findViewById(R.id.swipeE2List);
        listView = view.findViewById(R.id.rvE2List);
        emptyLayout = view.findViewById(R.id.llE2ListError);
        emptyImage = view.findViewById(R.id.imgE2ListError);
        emptyTitle = view.findViewById(R.id.tvE2ListErrorTitle);
        emptyText = view.findViewById(R.id.tvE2ListErrorSubTitle);

        listView.setLayoutManager(new LinearLayoutManager(appContext));
        // Each record becomes four strings: name and number, status and type, date and transaction
        // id, then the amount with two decimals after a rupee sign. For example, an amount of
        // 150.5 shows as ₹ 150.50.
        adapter = new WithdrawReportFragment.RowAdapter(filteredList, item -> {
            InsuranceRecord record = (InsuranceRecord) item;
            return new String[]{WithdrawReportFragment.text(record.customerName) + "  " + WithdrawReportFragment.text(record.customerNumber),
                    WithdrawReportFragment.text(record.statusName) + "  " + WithdrawReportFragment.text(record.insuranceType),
                    WithdrawReportFragment.text(record.insuranceDate) + "  " + WithdrawReportFragment.text(record.transactionId),
                    String.format(Locale.US, "\u20B9 %.2f", record.amount)};
        });
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new ScrollEnableListener(this));
        refreshLayout.setOnRefreshListener(this);
        searchInput.addTextChangedListener(new ClearIconWatcher(this));
        searchInput.setOnTouchListener(new ClearTextTouchListener3(this));
        // Only the search action filters; any other editor action returns false and is handled as
        // usual.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filter(searchInput.getText().toString().trim());
                AppUtils.hideKeyboard(activity, view);
                return true;
            }
            return false;
        });

        // Sets the state before the first load, with list and panel hidden and the shimmer
        // running; showList undoes this.
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        // Handler() binds to the calling thread's looper, here the main thread, so the first load
        // starts 400 ms after the view is built.
        new Handler().postDelayed(new Top10Runnable(this), 400L);
    }

    @Override
    public void onRefresh() {
        // A pull always reloads the top ten and refills both lists unfiltered, even if search text
        // is still in the box.
        loadList(this, "top10");
    }

    /** Keeps the loaded insurances whose customer name, number or transaction id holds text. */
    public final void filter(String text) {
        // Matching is a case-insensitive substring test, with both sides lowercased in the root
        // locale. An empty key keeps every record. For example, the key 98 keeps any record whose
        // number or id contains 98.
        String key = text.toLowerCase(Locale.ROOT);
        filteredList.clear();
        for (InsuranceRecord record : originalList) {
            if (key.isEmpty() || contains(record.customerName, key) || contains(record.customerNumber, key) || contains(record.transactionId, key)) {
                filteredList.add(record);
            }
        }
        adapter.notifyDataSetChanged();
        // A null message when something matches makes showList show the list.
        showList(filteredList.isEmpty() ? "No insurance matches your search." : null, R.drawable.ic_no_data, "No Data Found");
    }

    /**
     * A null field never matches instead of failing.
     */
    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(key);
    }

    /** Loads the insurances under key ("top10"). */
    public static void loadList(TopListScreen screen, String key) {
        try {
            new PreferenceStore(appContext);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = INSURANCES_URL + key;
            Log.e(TAG, "mURL: " + url);
            // The body is null and params empty, so the key in the path and the bearer header
            // carry the whole request.
            ApiClient.request(appContext, url, Request.Method.GET, null, params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Both lists are cleared on every reply, so a failed reply leaves the adapter
                    // empty behind the error panel.
                    screen.originalList.clear();
                    screen.filteredList.clear();
                    if (response != null && ResponseParser.isSuccessResponse(response)) {
                        ArrayList<InsuranceRecord> parsed = ResponseParser.parseInsurances(response);
                        if (parsed != null) {
                            screen.originalList.addAll(parsed);
                        }
                        screen.filteredList.addAll(screen.originalList);
                        screen.adapter.notifyDataSetChanged();
                        screen.showList(screen.filteredList.isEmpty() ? appContext.getString(R.string.no_data) : null,
                                R.drawable.ic_no_data, "No Data Found");
                    } else {
                        // Falls back to the something_wrong string when the reply is null or
                        // carries no readable message.
                        String message = response == null ? null : ResponseParser.getErrorMessage(response);
                        screen.adapter.notifyDataSetChanged();
                        screen.showList(message != null ? message : appContext.getString(R.string.something_wrong),
                                R.drawable.ic_warning, "Error Occurred");
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    // Unlike onSuccess, this leaves the lists and adapter as they were; the
                    // message is never null, so showList hides them behind the panel.
                    screen.showList(error != null ? error : appContext.getString(R.string.something_wrong),
                            R.drawable.ic_warning, "Error Occurred");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the list, or the empty panel with message when one is given. */
    public final void showList(String message, int icon, String title) {
        // Every call ends the loading state first, stopping the shimmer and the refresh spinner,
        // before choosing the list or the panel.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // Any non-null message, even an empty one, shows the panel instead of the list.
        if (message != null) {
            emptyImage.setImageResource(icon);
            emptyTitle.setText(title);
            emptyText.setText(message);
            emptyText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
