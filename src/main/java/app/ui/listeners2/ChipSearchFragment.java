package app.ui.listeners2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.AppConstants;
import app.aeps.util.UiUtils;
import app.adapter.ComplaintAdapter;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Support tab of the service dashboards: lists the user's complaints filtered by search text, a
 * from/to date range and a status chip. The search runs from the keyboard's search action, from a
 * chip change and when the search text is cleared.
 */
public class ChipSearchFragment extends BaseFragment implements ChipGroup.OnCheckedChangeListener {

    public static final String TAG = ChipSearchFragment.class.getSimpleName();
    /** Host activity of the last attached instance; used to hide the keyboard. */
    public static Activity activity;
    /** Whether the date range takes part in the search; passed as the first search value. */
    public static Boolean dateFilterEnabled = Boolean.FALSE;
    public static Boolean searchType = Boolean.FALSE;

    /** Context and instance of the last attached tab; the raise-complaint button starts from them. */
    public static Context context;
    public static ChipSearchFragment instance;
    /** The date the pickers open on and write into. */
    public final Calendar calendar = Calendar.getInstance();
    public Calendar dateParts = calendar;
    public DatePickerDialog.OnDateSetListener dateSetListener;

    public EditText searchInput;
    public EditText fromDateInput, toDateInput;
    public EditText startInput, endInput;
    public ChipGroup chipGroup;
    public ShimmerFrameLayout shimmerLayout;
    public RecyclerView resultsView;
    public FloatingActionButton proceedButton;
    public View emptyView;
    public ComplaintAdapter adapter;
    public ArrayList<Object> items = new ArrayList<>();
    public int checkedChipId = -1;

    public ChipSearchFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ChipSearchFragment.context = context;
        instance = this;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chip_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchInput = view.findViewById(R.id.etChipSearch);
        fromDateInput = view.findViewById(R.id.etChipSearchFromDate);
        toDateInput = view.findViewById(R.id.etChipSearchToDate);
        startInput = fromDateInput;
        endInput = toDateInput;
        chipGroup = view.findViewById(R.id.cgChipSearch);
        chipGroup.setSingleSelection(true);
        shimmerLayout = view.findViewById(R.id.shimmerChipSearch);
        resultsView = view.findViewById(R.id.rvChipSearch);
        proceedButton = view.findViewById(R.id.fabChipSearch);
        emptyView = view.findViewById(R.id.tvChipSearchEmpty);

        // Both dates start at today.
        updateDateField(fromDateInput);
        updateDateField(toDateInput);

        adapter = new ComplaintAdapter(context, items);
        resultsView.setLayoutManager(new LinearLayoutManager(context));
        resultsView.setAdapter(adapter);
        resultsView.addOnScrollListener(new ListScrollListener3(this));

        searchInput.setOnEditorActionListener(new ChipSearchEditorActionListener(this, view));
        searchInput.setOnTouchListener(new ClearTextTouchListener2(this, view));
        fromDateInput.setOnClickListener(new ShowDatePickerListener(this));
        toDateInput.setOnClickListener(new DatePickerOpenListener(this));
        chipGroup.setOnCheckedChangeListener(this);
        proceedButton.setOnClickListener(new ComplaintType9ClickListener(this));

        search(dateFilterEnabled, UiHelper.trimmedText(searchInput), UiHelper.decodeTrimmedText(fromDateInput),
                UiHelper.decodeTrimmedText(toDateInput), chipToStatus(chipGroup.getCheckedChipId()));
    }

    // The complaint screen's answer: a refused complaint's reason under "Message" (a registered one it has shown itself).
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode != Activity.RESULT_OK && data != null) {
            UiUtils.showStatusDialog(context, "Error", data.getStringExtra("Message"), "error");
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // No chip is checked: the last chip is checked again and no search runs.
        if (checkedId == View.NO_ID) {
            group.check(checkedChipId);
            return;
        }
        checkedChipId = checkedId;
        search(dateFilterEnabled, UiHelper.trimmedText(searchInput), UiHelper.decodeTrimmedText(fromDateInput),
                UiHelper.decodeTrimmedText(toDateInput), chipToStatus(checkedId));
    }

    /**
     * Status code sent for a chip: 0 all, 5 open, 7 in progress, 6 closed. No chip means all.
     */
    public final int chipToStatus(int checkedId) {
        if (checkedId == R.id.chipChipSearchOpen) return 5;
        if (checkedId == R.id.chipChipSearchInProgress) return 7;
        if (checkedId == R.id.chipChipSearchClosed) return 6;
        return 0;
    }

    public final int getChipFilter(int checkedId) {
        return chipToStatus(checkedId);
    }

    /**
     * Writes the calendar's date into the field as dd MMM yyyy.
     */
    public final void updateDateField(EditText field) {
        field.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime()));
    }

    /**
     * Loads the complaints matching the filters. An empty filter is sent as the path segment
     * "null", the search text URL-encoded.
     */
    public final void search(Boolean dateFilter, String query, String fromDate, String toDate, int status) {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        resultsView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.SUPPORT_REPORTS_URL + "/" + dateFilter + "/" +
                    (query.isEmpty() ? null : Uri.encode(query)) + "/" +
                    (fromDate.isEmpty() ? null : fromDate) + "/" +
                    (toDate.isEmpty() ? null : toDate) + "/" + status;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, 0, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    items.clear();
                    try {
                        if (response != null && ResponseParser.isSuccessResponse(response)) {
                            items.addAll(ResponseParser.getComplainRecords(response.trim()));
                        } else if (response != null) {
                            String error = ResponseParser.getErrorMessage(response);
                            if (error != null) Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
            e.printStackTrace();
            showResults();
        }
    }

    private void showResults() {
        adapter.notifyDataSetChanged();
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        resultsView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
