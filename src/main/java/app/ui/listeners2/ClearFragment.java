/*
 * Shows the user's complaints, filtered by order id, a from/to date range and a status chip.
 * onCreateView sets both date fields to today, binds the adapter to items, shows the shimmer and
 * runs a first search. search builds the request URL from the filters, then refills items from the
 * reply. showResults swaps the shimmer for the content. onAttach must run before onCreateView,
 * because the adapter and every search use the static context it sets. items is shared with the
 * adapter, so the adapter only shows changes after notifyDataSetChanged in showResults.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.AppConstants;
import app.adapter.ComplaintAdapter;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Support tab of the cash deposit dashboard: the user's complaints, searched by order id, a
 * from/to date range and a status chip. The search runs from the keyboard's search action.
 */
public class ClearFragment extends BaseFragment {

    public static final String TAG = ClearFragment.class.getSimpleName();
    /**
     * Static, so every instance shares these, and each onAttach overwrites them with the latest
     * attachment.
     */
    public static Activity activity;
    public static Context context;
    /** Whether the date range takes part in the search; passed as the first search value. */
    public static Boolean dateFilterEnabled = Boolean.FALSE;

    public EditText searchInput;
    /**
     * Set in onCreateView to the same EditText as searchInput, so both names read the same text.
     */
    public EditText idField;
    public EditText fromDateField, toDateField;
    public ChipGroup chipGroup;
    public ShimmerFrameLayout loadingIndicator;
    public View contentView;
    public RecyclerView resultsList;
    public View emptyView;
    public ComplaintAdapter adapter;
    /**
     * The adapter keeps this same list object; search clears and refills it in place rather than
     * replacing it.
     */
    public ArrayList<Object> items = new ArrayList<>();

    public ClearFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ClearFragment.context = context;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_deposit_support, container, false);
        searchInput = view.findViewById(R.id.etCdSupportSearch);
        idField = searchInput;
        fromDateField = view.findViewById(R.id.etCdSupportFromDate);
        toDateField = view.findViewById(R.id.etCdSupportToDate);
        chipGroup = view.findViewById(R.id.cgCdSupport);
        // Only one chip can be checked, so getCheckedChipId names a single status.
        chipGroup.setSingleSelection(true);
        loadingIndicator = view.findViewById(R.id.shimmerCdSupport);
        contentView = view.findViewById(R.id.llCdSupportContent);
        resultsList = view.findViewById(R.id.rvCdSupport);
        emptyView = view.findViewById(R.id.tvCdSupportEmpty);

        // Locale.US keeps the month as an English three-letter abbreviation whatever the device
        // language, so the date segment has the same form on every device.
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(Calendar.getInstance().getTime());
        fromDateField.setText(today);
        toDateField.setText(today);

        adapter = new ComplaintAdapter(context, items);
        resultsList.setLayoutManager(new LinearLayoutManager(context));
        resultsList.setAdapter(adapter);
        // The watcher and the editor handler get this fragment; the editor handler runs the search
        // from the keyboard action.
        searchInput.addTextChangedListener(new SearchClearWatcher(this));
        searchInput.setOnEditorActionListener(new EditorActionHandler(this, view));

        // Loading state: the shimmer stays until showResults hides it and shows contentView.
        loadingIndicator.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        loadingIndicator.startShimmer();
        // With no chip checked, getCheckedChipId gives View.NO_ID, which resolveStatus maps to
        // "0".
        search(dateFilterEnabled, UiHelper.trimmedText(idField), UiHelper.decodeTrimmedText(fromDateField),
                UiHelper.decodeTrimmedText(toDateField), resolveStatus(chipGroup.getCheckedChipId()));
        return view;
    }

    /**
     * Status sent for a chip: "5" open, "7" in progress, "6" closed, "0" all (also when no chip
     * is checked).
     */
    public final String resolveStatus(int checkedId) {
        if (checkedId == R.id.chipCdSupportOpen) return "5";
        if (checkedId == R.id.chipCdSupportInProgress) return "7";
        if (checkedId == R.id.chipCdSupportClosed) return "6";
        return "0";
    }

    /**
     * Loads the complaints matching the filters; an empty filter is sent as the path segment
     * "null", the order id URL-encoded.
     */
    public final void search(Boolean dateFilter, String orderId, String fromDate, String toDate, String status) {
        try {
            // The store is built with the context before the static token is read.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // Concatenating a null gives the text "null". For example, with the date filter off,
            // no order id and status "0", the URL is SUPPORT_REPORTS_URL + "/false/null/" + from +
            // "/" + to + "/0". Only the order id is URL-encoded (a space becomes %20); the dates
            // go in as given.
            String url = AppConstants.SUPPORT_REPORTS_URL + "/" + dateFilter + "/" +
                    (orderId.isEmpty() ? null : Uri.encode(orderId)) + "/" +
                    (fromDate.isEmpty() ? null : fromDate) + "/" +
                    (toDate.isEmpty() ? null : toDate) + "/" + status;
            Log.e(TAG, "mURL: " + url);
            // Method 0 with an empty body and no params; only the bearer header is set.
            ApiClient.request(context, url, 0, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared first, so a reply that fails the check or throws while parsing
                    // leaves an empty list and the empty view.
                    items.clear();
                    try {
                        if (response != null && ResponseParser.isSuccessResponse(response)) {
                            items.addAll(ResponseParser.getComplainRecords(response.trim()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs on every success path, so the shimmer always stops once a reply
                    // arrives.
                    showResults();
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    items.clear();
                    showResults();
                }
            });
        } catch (Exception e) {
            // If building the request throws, items keeps its previous rows and showResults shows
            // them again.
            e.printStackTrace();
            showResults();
        }
    }

    /**
     * Refreshes the adapter, ends loading and shows the empty view exactly when items has no rows.
     */
    private void showResults() {
        adapter.notifyDataSetChanged();
        loadingIndicator.stopShimmer();
        loadingIndicator.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
