/*
 * Shows a filterable list of support complaints. The date inputs, the search box and
 * single-selection status chips feed searchSupportReports, which builds a path-parameter URL,
 * calls ApiClient with the user's bearer token and switches between a shimmer placeholder, the
 * RecyclerView and an error panel depending on the reply. onAttach has to run first, because every
 * toast, Glide load and request uses the static appContext it stores. onViewCreated binds all
 * views and listeners; after that, searches come from onResume, pull-to-refresh and chip changes.
 * The complaints list is shared with ComplaintAdapter and is cleared and refilled in place, so the
 * adapter sees the newest results.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import app.AppConstants;
import app.adapter.ComplaintAdapter;
import app.response.AppUtils;
import app.response.ApiClient;
import app.response.ItemClickSupport;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import com.bumptech.glide.Glide;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AepsSupportFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        ChipGroup.OnCheckedChangeListener {

    public static final String TAG = AepsSupportFragment.class.getSimpleName();
    /**
     * Static, so every instance of this fragment shares it, and it keeps the last context passed
     * to onAttach.
     */
    public static Context appContext;
    /**
     * This is the same list object handed to ComplaintAdapter in onViewCreated, so it must be
     * changed in place and never reassigned, or the adapter keeps showing the old list.
     */
    public ArrayList<Object> complaints = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ComplaintAdapter adapter;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout errorLayout, filterLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;
    public EditText searchView;
    public EditText fromDateInput;
    public EditText toDateInput;
    public ChipGroup chipGroup;
    public FloatingActionButton raiseComplaintButton;
    /**
     * Holds the last chip id the user selected. It starts at -1, which equals View.NO_ID, and is
     * checked again whenever the group reports a deselection.
     */
    public int checkedChipId = -1;
    /**
     * pickDate replaces this on every call with an MM/dd/yyyy pattern.
     */
    public SimpleDateFormat dateFormat;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * pickDate formats these calendars, not the text fields, for the side being chosen.
     */
    public final Calendar fromCalendar = Calendar.getInstance();
    public final Calendar toCalendar = Calendar.getInstance();
    /**
     * Static flag sent as the first URL segment of each search; onCheckedChanged resets it to
     * false, and being static it outlives the fragment's view.
     */
    public static Boolean dateFilterEnabled = Boolean.FALSE;
    /**
     * Set in onAttach from getActivity() and, like appContext, shared by every instance.
     */
    public static Activity hostActivity;

    /**
     * Parses both strings with the dd MMM yyyy pattern in Locale.US and returns true only when the
     * end date falls strictly after the start, so the same day gives false. Any parse failure,
     * including null, empty or differently formatted text, is caught and also gives false;
     * pickDate then shows its invalid-date toast.
     */
    public static boolean isDateAfter(String startDate, String endDate) {
        try {
            String myFormatString = "dd MMM yyyy";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString, Locale.US);
            Date endingDate = df.parse(endDate);
            Date startingDate = df.parse(startDate);
            if (endingDate.after(startingDate))
                return true;
            else
                return false;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Repeats the search with the current box text, both date fields and the status of the checked
     * chip, so a refresh keeps every active filter; the date texts go through the same
     * decodeTrimmedText conversion that onResume uses.
     */
    @Override
    public void onRefresh() {
        // swipe down to refresh
        searchSupportReports(dateFilterEnabled,
                UiHelper.trimmedText(searchView),
                UiHelper.decodeTrimmedText(fromDateInput),
                UiHelper.decodeTrimmedText(toDateInput),
                chipToStatus(chipGroup.getCheckedChipId()));
    }

    /**
     * Only fills the error panel; callers make errorLayout visible themselves. Glide loads the
     * drawable through the static appContext, so onAttach must already have run.
     */
    public final void showError(Drawable icon, String title, String subTitle) {
        Glide.with(appContext)
                .load(icon)
                .into(errorImage);
        errorTitle.setText(title);
        errorSubTitle.setText(subTitle);
    }

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        // The last recorded id is passed back to the group and no search runs.
        if (checkedId == View.NO_ID) {
            chipGroup.check(checkedChipId);
        } else {
            // A search needs both date fields filled. The to date is reformatted with
            // formatDdMmmToMdyDash, while the from date goes through decodeTrimmedText.
            if (!UiHelper.isEditTextEmptyTrimmed(fromDateInput) && !UiHelper.isEditTextEmptyTrimmed(toDateInput)) {
                dateFilterEnabled = Boolean.FALSE;
                searchSupportReports(dateFilterEnabled, UiHelper.trimmedText(searchView), UiHelper.decodeTrimmedText(fromDateInput),
                        AppUtils.formatDdMmmToMdyDash(toDateInput.getText().toString()).trim(),
                        chipToStatus(checkedId));

            } else {
                Toast.makeText(appContext, "Fill all fields.", Toast.LENGTH_SHORT).show();
            }
            // Recorded even when the date check fails and no search runs, so a later deselection
            // restores this chip.
            checkedChipId = checkedId;
        }
    }

    /**
     * Writes the chosen calendar into a field only when the from date stays strictly before the to
     * date; otherwise a toast appears and the field keeps its text. isDateAfter reads both of its
     * arguments with the dd MMM yyyy pattern.
     */
    public final void pickDate(final EditText editText) {
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        if (editText.equals(fromDateInput)) {
            // For the from side, the new from date is compared against the current text of the to
            // field.
            if (isDateAfter(UiHelper.formatCalendarDate(fromCalendar, dateFormat),
                    toDateInput.getText().toString().trim())) {
                UiHelper.setCalendarFormattedText(fromCalendar, dateFormat, editText);
            } else {
                Toast.makeText(appContext, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        } else if (editText.equals(toDateInput)) {
            // For the to side, the from field's text is the start, and the to calendar is
            // converted with formatMdyToDdMmm before the comparison.
            if (isDateAfter(UiHelper.trimmedText(fromDateInput),
                    AppUtils.formatMdyToDdMmm(dateFormat.format(toCalendar.getTime())))) {
                UiHelper.setCalendarFormattedText(toCalendar, dateFormat, editText);
            } else {
                Toast.makeText(appContext, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // loads the support complaints matching the given filters
    public final void searchSupportReports(Boolean dateFilter, String searchQuery, String fromDate, String toDate, int status) {
        try {
            // Enters the loading state, in which the placeholder replaces both the list and any
            // earlier error until a reply arrives.
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            // The new instance is discarded; only its construction happens before the static
            // getUserToken call.
            new PreferenceStore(appContext);
            HashMap<String, String> requestHeaders = new HashMap<String, String>();
            requestHeaders.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> requestBody = new HashMap<String, String>();
            // Each filter becomes one path segment, and string concatenation turns an empty
            // search, from or to value into the literal text null. For example, dateFilter false,
            // no search text, both dates set and status 5 give base/false/null/FROM/TO/5. Only the
            // search text is URL-encoded, and a null argument throws on equalsIgnoreCase and lands
            // in the outer catch.
            String mURL = AppConstants.SUPPORT_REPORTS_URL + "/" + dateFilter + "/" +
                    (searchQuery.equalsIgnoreCase("") ? null : Uri.encode(searchQuery)) + "/" +
                    (fromDate.equalsIgnoreCase("") ? null : fromDate) + "/" +
                    (toDate.equalsIgnoreCase("") ? null : toDate) + "/" +
                    status;

            Log.e(TAG, "searchUserSupportReports: " + mURL);

            // Method 0 is the value of Volley's Request.Method.GET. requestBody goes in the
            // parameter position and stays empty, and the reply comes back through the anonymous
            // listener.
            ApiClient.request(appContext, mURL, 0, null, requestBody, requestHeaders, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared first, so old results are dropped before any branch below runs.
                    complaints.clear();
                    try {
                        if (response != null && (!response.equalsIgnoreCase(""))) {
                            Log.e("onSuccessResponse: ", response);
                            if (ResponseParser.isSuccessResponse(response)) {
                                complaints.addAll(ResponseParser.getComplainRecords(response.trim()));
                                // Only a non-empty list is pushed to the adapter and shown; an
                                // empty one falls through to the no-data panel.
                                if (complaints.size() > 0) {
                                    adapter.notifyDataSetChanged();

                                    // The views are swapped only while the shimmer is still
                                    // running, so a reply that arrives after it was stopped leaves
                                    // the views as they are.
                                    if (shimmerLayout.isShimmerStarted()) {
                                        shimmerLayout.stopShimmer();
                                        shimmerLayout.setVisibility(View.GONE);
                                        errorLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }

                                    // Stops the pull-to-refresh spinner if one is showing.
                                    if (swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                } else {
                                    if (shimmerLayout.isShimmerStarted()) {
                                        shimmerLayout.stopShimmer();
                                        shimmerLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        errorLayout.setVisibility(View.VISIBLE);
                                        showError(appContext.getResources().getDrawable(R.drawable.ic_no_data),
                                                appContext.getResources().getString(R.string.no_data),
                                                "We can't find anything matching your search.");
                                    }

                                    if (swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                }
                            } else {
                                // When getErrorMessage gives null, no view changes and the shimmer
                                // keeps running.
                                String errorMsg = ResponseParser.getErrorMessage(response);
                                if (errorMsg != null) {
                                    Log.e(TAG, "onSuccess: " + errorMsg);
                                    if (shimmerLayout.isShimmerStarted()) {
                                        shimmerLayout.stopShimmer();
                                        shimmerLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                        errorLayout.setVisibility(View.VISIBLE);
                                        showError(appContext.getResources().getDrawable(R.drawable.ic_warning),
                                                "Error Occurred", errorMsg);
                                    }

                                    if (swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                }
                            }
                        } else {
                            // A null or empty body is treated like an empty result and shows the
                            // no-data panel.
                            Log.e(TAG, "onSuccess: null response");
                            if (shimmerLayout.isShimmerStarted()) {
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                showError(appContext.getResources().getDrawable(R.drawable.ic_no_data),
                                        appContext.getResources().getString(R.string.no_data),
                                        "We can't find anything matching your search.");
                            }

                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing the reply or updating the views ends in the
                        // generic warning panel.
                        e.printStackTrace();

                        if (shimmerLayout.isShimmerStarted()) {
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            showError(appContext.getResources().getDrawable(R.drawable.ic_warning),
                                    "Error Occurred", appContext.getResources().getString(R.string.something_wrong));
                        }

                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    // A null error leaves every view unchanged, including the running shimmer.
                    if (error != null) {

                        if (shimmerLayout.isShimmerStarted()) {
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            showError(appContext.getResources().getDrawable(R.drawable.ic_warning),
                                    "Error Occurred", error);
                        }

                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }

                    }
                }
            });

        } catch (Exception e) {
            // Catches failures while the request is being built or sent, for example a null filter
            // argument.
            e.printStackTrace();

            if (shimmerLayout.isShimmerStarted()) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                showError(appContext.getResources().getDrawable(R.drawable.ic_warning),
                        "Error Occurred", appContext.getResources().getString(R.string.something_wrong));
            }

            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Maps the checked chip to the status code sent as the last URL segment: all gives 0, open 5,
     * closed 6 and in progress 7, while View.NO_ID or any other id also gives 0.
     */
    public final int chipToStatus(int checkedId) {
        if (checkedId == R.id.aeps_support_chip_all)
            return 0;
        else if (checkedId == R.id.aeps_support_chip_closed)
            return 6;
        else if (checkedId == R.id.aeps_support_chip_inprogress)
            return 7;
        else if (checkedId == R.id.aeps_support_chip_open)
            return 5;
        else
            return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The rest of the class reads this static context, so every search, toast and image load
        // depends on this assignment.
        appContext = context;
        hostActivity = getActivity();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_saving_account_support, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.filterLayout = view.findViewById(R.id.aeps_support_ll_filter);
        // The filter bar is made visible whatever the layout declares.
        filterLayout.setVisibility(View.VISIBLE);
        toDateInput = view.findViewById(R.id.aeps_support_to_date);
        fromDateInput = view.findViewById(R.id.aeps_support_from_date);
        chipGroup = view.findViewById(R.id.aeps_support_chip_group);
        // With single selection, getCheckedChipId returns either one chip id or View.NO_ID.
        chipGroup.setSingleSelection(true);

        // Both date fields are filled before their TextWatchers are added below, so this prefill
        // does not reach those watchers.
        UiHelper.setTextFromCurrent(toDateInput);
        // The helper's return value becomes the raise-complaint button, and a view of any other
        // type would fail the cast.
        raiseComplaintButton = (FloatingActionButton) UiHelper.setTextToCurrentDate(fromDateInput, view, R.id.fabRaiseComplaint);
        searchView = view.findViewById(R.id.aeps_support_search_view);
        searchView.setTextIsSelectable(false);
        searchView.addTextChangedListener(new SupportSearchWatcher(this));
        searchView.setOnTouchListener(new ClearDrawableTouchListener(this, view));
        searchView.setOnEditorActionListener(new FilterSearchActionListener(this, view));
        fromDateInput.setOnClickListener(new OpenFromDatePickerClickListener(this));
        toDateInput.setOnClickListener(new ToDateClickListener(this));
        fromDateInput.addTextChangedListener(new FromDateTextWatcher(this));
        toDateInput.addTextChangedListener(new ToDateTextWatcher(this));
        errorLayout = view.findViewById(R.id.ll_error);
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubTitle = errorLayout.findViewById(R.id.labelErrorSubTitle);
        shimmerLayout = view.findViewById(R.id.aeps_shimmer_support);
        // The shimmer starts at once, so the placeholder shows before the first search from
        // onResume.
        shimmerLayout.startShimmer();

        swipeRefresh = view.findViewById(R.id.swipe_refresh_support);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.colorCardBackground);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.rv_aeps_support_complaints);
        recyclerView.setHasFixedSize(true);
        layoutManager = UiHelper.configureRecyclerLayout(recyclerView, 20, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // The adapter holds the complaints list itself; each search refills that list and calls
        // notifyDataSetChanged.
        adapter = new ComplaintAdapter(appContext, complaints);
        recyclerView.setAdapter(adapter);

        // Matches the loading state that searchSupportReports sets, with only the placeholder
        // visible.
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        recyclerView.addOnScrollListener(new ScrollLoadListener(this));

        ItemClickSupport.attach(recyclerView).listener = new ItemClickListener(this);

        raiseComplaintButton.setOnClickListener(new ComplaintClickListener(this));
        // The chip listener is attached last, after every view that searchSupportReports touches
        // has been bound, so a chip change cannot start a search while those fields are unset.
        chipGroup.setOnCheckedChangeListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A search runs on each resume only when both date fields hold text, using the stored
        // dateFilterEnabled flag.
        if (!UiHelper.isEditTextEmptyTrimmed(fromDateInput) && !UiHelper.isEditTextEmptyTrimmed(toDateInput)) {
            boolean isSearch = false;
            if (!TextUtils.isEmpty(searchView.getText().toString().trim())) {
                isSearch = true;
            }

            searchSupportReports(dateFilterEnabled, UiHelper.trimmedText(searchView),
                    UiHelper.decodeTrimmedText(fromDateInput),
                    UiHelper.decodeTrimmedText(toDateInput),
                    chipToStatus(chipGroup.getCheckedChipId()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

}
