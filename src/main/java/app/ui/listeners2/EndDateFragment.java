/*
 * Shows the user's support complaints in a list, with exactly one of three panels visible at a
 * time: the shimmer while loading, the list, or an error panel. onViewCreated finds the views,
 * writes the default dates and then attaches the pickers, watchers and listeners. Every way in
 * (resume, pull to refresh, a chip change and the helper listeners given this fragment) ends in
 * search. search builds a path URL from the date-filter flag, the search text, the two dates and a
 * chip status code, then refills the one complaints list that the adapter shows. context, activity
 * and applyFilter are static, so they are shared by every instance of the class.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.adapter.ComplaintAdapter;
import app.response.AppUtils;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Support tab of the Micro ATM dashboard: the user's complaints, filtered by a search text, a from
 * and to date and a status chip. The list reloads when a date or chip changes, on the keyboard's
 * search action and on pull to refresh.
 */
public class EndDateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChipGroup.OnCheckedChangeListener {
    /**
     * Tag for the URL log and for network error logs.
     */
    public static final String TAG = EndDateFragment.class.getSimpleName();

    // Set on attach; the pickers, toasts and the keyboard helper use them.
    public static Context context;
    public static Activity activity;
    // Whether the search is a date-filtered one. Each entry point resets it before passing it on.
    public static Boolean applyFilter = Boolean.FALSE;
    public static boolean isFiltered = false;
    public static boolean pendingSearch = false;

    /**
     * Shared by the from-date picker and pickDate. It starts at the current time, and later
     * pickers open on the last date picked rather than on the field's text.
     */
    public final Calendar calendar = Calendar.getInstance();
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public SimpleDateFormat dateFormat;

    public ChipGroup chipGroup;
    /**
     * Chip that was current at the last chip change; -1 until a chip is checked.
     */
    public int checkedChipId = -1;
    // The search text and the two dates; the watchers reach them under these names.
    public EditText searchInput, searchField, primaryField;
    public EditText fromDateInput, fromField, firstField;
    public EditText toDateInput, toField, secondField, endDateField;
    public ShimmerFrameLayout loadingView;
    public RecyclerView resultsView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;
    public ComplaintAdapter adapter;
    /**
     * The adapter is given this same list instance, and search clears and refills it in place.
     * Assigning a new list here would disconnect it from the adapter.
     */
    public ArrayList<Object> complaints = new ArrayList<>();

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        // getActivity is already non-null at attach time, so the static activity is available
        // before the view exists.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_matm_support, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchInput = view.findViewById(R.id.matm_support_search_view);
        // The same search view under more names, so other classes can reach it under either one.
        searchField = searchInput;
        primaryField = searchInput;
        fromDateInput = view.findViewById(R.id.matm_support_from_date);
        fromField = fromDateInput;
        firstField = fromDateInput;
        toDateInput = view.findViewById(R.id.matm_support_to_date);
        toField = toDateInput;
        secondField = toDateInput;
        endDateField = toDateInput;
        chipGroup = view.findViewById(R.id.matm_support_chip_group);
        // Single selection makes getCheckedChipId return one id, which getChipFilter turns into a
        // status code.
        chipGroup.setSingleSelection(true);
        loadingView = view.findViewById(R.id.matm_shimmer_support);
        resultsView = view.findViewById(R.id.rv_matm_support_complaints);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_matm_support);
        errorLayout = view.findViewById(R.id.ll_matm_support_error);
        errorImage = view.findViewById(R.id.imgMatmSupportError);
        errorTitle = view.findViewById(R.id.labelMatmSupportErrorTitle);
        errorSubTitle = view.findViewById(R.id.labelMatmSupportErrorSubTitle);

        // Default range: the last week up to today, as dd MMM yyyy.
        fromDateInput.setText(AppUtils.formatMdyToDdMmm(AppUtils.lastWeekDate(AppUtils.todayMdy())));
        // Both defaults are written before the text watchers are added below, so filling them does
        // not start a search.
        toDateInput.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));

        fromDateInput.setOnClickListener(v -> {
            // Rebuilt on every tap; it copies the picked day into calendar and lets pickDate
            // decide whether the from field takes it.
            dateSetListener = (picker, year, month, day) -> {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                pickDate(fromDateInput);
            };
            // DatePickerDialog and Calendar both count months from zero, so the month passes
            // through unchanged.
            new DatePickerDialog(context, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        // The to date and the text watchers live in separate classes that get this fragment and
        // reach its fields and search.
        toDateInput.setOnClickListener(new EndDatePickerClickListener(this));
        fromDateInput.addTextChangedListener(new FilterTextWatcher(this));
        toDateInput.addTextChangedListener(new FormChangeTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, view));

        swipeRefreshLayout.setOnRefreshListener(this);
        resultsView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ComplaintAdapter(context, complaints);
        resultsView.setAdapter(adapter);
        resultsView.addOnScrollListener(new RecyclerScrollListener(this));
        chipGroup.setOnCheckedChangeListener(this);

        // Starting state of shimmer only. onResume then runs the first search, which replaces the
        // shimmer with the list or the error panel.
        errorLayout.setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first show, with whatever applyFilter holds at that
        // moment. Blank dates mean no search, and the shimmer keeps running.
        if (!UiHelper.isEditTextEmptyTrimmed(fromDateInput) && !UiHelper.isEditTextEmptyTrimmed(toDateInput)) {
            search(applyFilter, UiHelper.trimmedText(searchInput), UiHelper.decodeTrimmedText(fromDateInput),
                    UiHelper.decodeTrimmedText(toDateInput), getChipFilter(chipGroup.getCheckedChipId()));
        }
    }

    @Override
    public void onRefresh() {
        // The same arguments as onResume, but without checking that the dates are filled.
        search(applyFilter, UiHelper.trimmedText(searchInput), UiHelper.decodeTrimmedText(fromDateInput),
                UiHelper.decodeTrimmedText(toDateInput), getChipFilter(chipGroup.getCheckedChipId()));
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // No chip checked: the last one is checked again and no search runs.
        if (checkedId == View.NO_ID) {
            group.check(checkedChipId);
            return;
        }
        // The status is taken from checkedId, the chip that was just checked.
        if (!UiHelper.isEditTextEmptyTrimmed(fromDateInput) && !UiHelper.isEditTextEmptyTrimmed(toDateInput)) {
            // A chip change always makes the search one without the date filter.
            applyFilter = Boolean.FALSE;
            search(applyFilter, UiHelper.trimmedText(searchInput), UiHelper.decodeTrimmedText(fromDateInput),
                    UiHelper.decodeTrimmedText(toDateInput), getChipFilter(checkedId));
        } else {
            Toast.makeText(context, "Fill all fields.", Toast.LENGTH_SHORT).show();
        }
        // Recorded even when the toast path ran, so unchecking later restores this chip.
        checkedChipId = checkedId;
    }

    /**
     * Accepts the date held in calendar for the tapped field only if from stays before to;
     * otherwise a toast is shown and the field keeps its text.
     */
    public final void pickDate(EditText editText) {
        // The output has a two-digit day, a three-letter English month and a four-digit year.
        // Locale.US keeps the month names the same on every device, which isBefore needs to parse
        // them back.
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String picked = dateFormat.format(calendar.getTime());
        if (editText == fromDateInput) {
            // Equal dates pass, because isBefore means "not after". If the to field's text cannot
            // be parsed, the picked date is refused.
            if (isBefore(picked, UiHelper.trimmedText(toDateInput))) {
                editText.setText(picked);
            } else {
                Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isBefore(UiHelper.trimmedText(fromDateInput), picked)) {
                editText.setText(picked);
            } else {
                Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** True when both dd MMM yyyy dates parse and the first is not after the second. */
    public static boolean isBefore(String start, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            // Both sides are parsed with the same pattern. When start and end are the same day,
            // after() is false, so the result is true.
            return !format.parse(start).after(format.parse(end));
        } catch (Exception e) {
            // Any parse failure, including a null string, counts as not before.
            return false;
        }
    }

    /** Status code of a chip: all 0, open 5, closed 6, in progress 7; no chip counts as all. */
    public final int getChipFilter(int checkedId) {
        if (checkedId == R.id.matm_support_chip_open) {
            return 5;
        } else if (checkedId == R.id.matm_support_chip_closed) {
            return 6;
        } else if (checkedId == R.id.matm_support_chip_inprogress) {
            return 7;
        }
        return 0;
    }

    /**
     * Returns the same status code as getChipFilter.
     */
    public final int chipToType(int checkedId) {
        return getChipFilter(checkedId);
    }

    /**
     * Returns the same status code as getChipFilter.
     */
    public final int mapChipId(int checkedId) {
        return getChipFilter(checkedId);
    }

    /**
     * Passes its arguments straight to search.
     */
    public final void applyFilter(Boolean dateFilter, String searchQuery, String fromDate, String toDate, int status) {
        search(dateFilter, searchQuery, fromDate, toDate, status);
    }

    /**
     * Loads the complaints for the filters. Each empty filter goes into the path as "null"; only
     * the search text is URL-encoded.
     */
    public final void search(Boolean dateFilter, String searchQuery, String fromDate, String toDate, int status) {
        try {
            errorLayout.setVisibility(View.GONE);
            resultsView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // The shimmer is shown before the request, and both callbacks end it through showList
            // or showError.
            loadingView.startShimmer();
            HashMap<String, String> headers = new HashMap<>();
            // The bearer token is read from the preference store each time a search runs.
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // Path segments go in a fixed order: flag, text, from, to, status. An empty text or
            // date becomes "null" through string concatenation. For example, FALSE, "", from F, to
            // T and the open chip give SUPPORT_REPORTS_URL/false/null/F/T/5. A search of "a b" is
            // sent as a%20b, while the dates go in as they are.
            String mURL = AppConstants.SUPPORT_REPORTS_URL + "/" + dateFilter + "/" +
                    (searchQuery.equalsIgnoreCase("") ? null : Uri.encode(searchQuery)) + "/" +
                    (fromDate.equalsIgnoreCase("") ? null : fromDate) + "/" +
                    (toDate.equalsIgnoreCase("") ? null : toDate) + "/" +
                    status;
            // Logs the full request URL at error level.
            Log.e(TAG, "search: " + mURL);
            ApiClient.request(context, mURL, 0, null, params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared first, so the failure paths below leave the list empty.
                    complaints.clear();
                    try {
                        if (response != null && !response.isEmpty() && ResponseParser.isSuccessResponse(response)) {
                            complaints.addAll(ResponseParser.getComplainRecords(response.trim()));
                            adapter.notifyDataSetChanged();
                            // A successful reply with no records shows the no-data panel instead
                            // of an empty list.
                            if (complaints.isEmpty()) {
                                showError(R.drawable.ic_no_data, context.getResources().getString(R.string.no_data),
                                        "We can't find anything matching your search.");
                            } else {
                                showList();
                            }
                        } else {
                            // The server's message is used when one can be read from the reply;
                            // otherwise the generic text is shown.
                            String message = response == null ? null : ResponseParser.getErrorMessage(response);
                            showError(R.drawable.ic_warning, "Error Occurred",
                                    message != null ? message : context.getResources().getString(R.string.something_wrong));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showError(R.drawable.ic_warning, "Error Occurred", context.getResources().getString(R.string.something_wrong));
                    }
                }

                @Override
                public void onError(String error) {
                    // The network error text itself becomes the panel subtitle when it is not
                    // null.
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    showError(R.drawable.ic_warning, "Error Occurred",
                            error != null ? error : context.getResources().getString(R.string.something_wrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A null search text or date fails at equalsIgnoreCase and ends up here.
            showError(R.drawable.ic_warning, "Error Occurred", context.getResources().getString(R.string.something_wrong));
        }
    }

    public final void showList() {
        loadingView.stopShimmer();
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        resultsView.setVisibility(View.VISIBLE);
        // Also stops the pull-to-refresh spinner that onRefresh started.
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void showError(int icon, String title, String subTitle) {
        loadingView.stopShimmer();
        loadingView.setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorImage.setImageResource(icon);
        errorTitle.setText(title);
        errorSubTitle.setText(subTitle);
        // Stops the spinner on every error path too, so a failed refresh does not keep spinning.
        swipeRefreshLayout.setRefreshing(false);
    }
}
