/*
 * Shows a searchable, status-filtered list of support complaints for a from/to date range, fetched
 * from the server into a RecyclerView. A search starts from pull-to-refresh, from a chip change,
 * or from onResume. Each one passes the search text, both dates and a status code mapped from the
 * checked chip to searchSupportReports. That method builds a GET URL from path segments and shows
 * a shimmer while it waits. Its listener then refills the items list shared with ComplaintAdapter,
 * or shows the error layout with an icon and a message. onAttach sets the static appContext, and
 * onViewCreated binds every view and listener, before any search can run.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import app.response.ApiClient;
import app.response.AppUtils;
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
import java.util.HashMap;
import java.util.Locale;

public class ComplaintSearchFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChipGroup.OnCheckedChangeListener {
    public static final String TAG = ComplaintSearchFragment.class.getSimpleName();
    /**
     * Sent as the first URL segment ("true" or "false"). It is static, so every instance shares
     * it, and a chip change resets it to false.
     */
    public static Boolean statusFlag = Boolean.FALSE;
    public SwipeRefreshLayout swipeRefresh;
    public ComplaintAdapter adapter;
    public RecyclerView reportList;
    public FloatingActionButton raiseComplaintFab;
    public EditText toDate, fromDate, searchView;
    public LinearLayout filterLayout, errorLayout;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Set in onAttach and used for requests, toasts, resources and Glide. Being static, it holds
     * whichever instance attached last.
     */
    public static Context appContext;
    public static Activity hostActivity;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;
    public LinearLayoutManager layoutManager;
    public SimpleDateFormat dateFormat;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public ChipGroup filterChips;
    /**
     * The same list object is handed to ComplaintAdapter, so results are cleared and added in
     * place. Reassigning the field would leave the adapter showing the old list.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Last real chip id, restored when the group reports no selection. It starts at -1, which
     * equals View.NO_ID.
     */
    public int selectedChipId = -1;
    /**
     * pickDate formats whatever date this calendar holds. It is created at the current time, and
     * only code outside the shown methods moves it.
     */
    public final Calendar calendar = Calendar.getInstance();

    /**
     * Returns true only when endDate is strictly later than startDate, with both parsed as
     * "dd MMM yyyy" in the US locale. The same day, or text that cannot be parsed, gives false.
     */
    public static boolean isDateAfter(String startDate, String endDate) {
        try {
            // A null or unparsable argument throws, and the empty catch below turns that into
            // false.
            if (new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(endDate).
                    after(new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(startDate))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onRefresh() {

        // Re-runs the search with the current filters, including the current static statusFlag,
        // and reads both dates through decodeTrimmedText.
        searchSupportReports(statusFlag,
                UiHelper.trimmedText(searchView),
                UiHelper.decodeTrimmedText(fromDate),
                UiHelper.decodeTrimmedText(toDate),
                chipToStatus(filterChips.getCheckedChipId()));

    }


    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        // No chip is checked. The early return keeps selectedChipId unchanged.
        if (checkedId == View.NO_ID) {
            // Keep the previous chip selected instead of allowing an empty selection
            chipGroup.check(selectedChipId);
            return;
        } else {
            // Both dates are required. When one is empty, the user only gets a toast and no
            // request is sent, but selectedChipId is still updated below.
            if (UiHelper.isEditTextEmptyTrimmed(fromDate) || UiHelper.isEditTextEmptyTrimmed(toDate)) {
                Toast.makeText(appContext, "Fill all fields.", Toast.LENGTH_SHORT).show();

            }else{

                // Resets statusFlag to false as it is passed. The end date here goes through
                // formatDdMmmToMdyDash, while the start date uses decodeTrimmedText.
                searchSupportReports(statusFlag = false,
                        UiHelper.trimmedText(searchView),
                        UiHelper.decodeTrimmedText(fromDate),
                        AppUtils.formatDdMmmToMdyDash(toDate.getText().toString()).trim(),
                        chipToStatus(checkedId));



            }

        }
        // Reached only for a real chip id, because the NO_ID case returns before this line.
        selectedChipId = checkedId;
    }

    /**
     * Maps a chip to the status segment of the URL: All gives 0, Open 5, In progress 7 and Closed
     * 6. Any other id, including NO_ID, gives 0. For example, checking the Closed chip ends the
     * URL with "/6".
     */
    public final int chipToStatus(int checkedId) {
        if (checkedId == R.id.aeps_support_chip_all) {
            return 0;
        }
        if (checkedId == R.id.aeps_support_chip_open) {
            return 5;
        }
        if (checkedId == R.id.aeps_support_chip_inprogress) {
            return 7;
        }
        return checkedId == R.id.aeps_support_chip_closed ? 6 : 0;
    }

    public final void searchSupportReports(Boolean isSearch, String searchQuery,
                                      String startDate, String endDate, int status) {
        try {
            // Shows the shimmer before the request starts. Every callback below swaps views only
            // while the shimmer is started, so skipping this would leave the result hidden.
            errorLayout.setVisibility(View.GONE);
            reportList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();

            // The instance is discarded; getUserToken is called statically.
            new PreferenceStore(appContext);
            HashMap<String, String> requestHeaders = new HashMap<>();
            requestHeaders.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> requestParams = new HashMap<>();
            // Empty strings are turned into null, which concatenation writes as the text "null".
            // For example, false, "", "A", "B" and status 5 give searchUrl + "/false/null/A/B/5".
            // A null searchQuery throws here, and the outer catch below handles it.
            String serviceURL = AppConstants.searchUrl + "/" + isSearch + "/" + (searchQuery.equalsIgnoreCase("") ? null : searchQuery) + "/" + (startDate.equalsIgnoreCase("") ? null : startDate) + "/" + (endDate.equalsIgnoreCase("") ? null : endDate) + "/" + status;

            Log.e(TAG, "searchUserSupportReports: " + serviceURL);

            // Method 0 is Volley's Request.Method.GET. No body is sent, and the params map is
            // empty.
            ApiClient.request(appContext, serviceURL, 0, null, requestParams, requestHeaders, new ResponseListener() {
                @Override
                public void onError(String errorMessage) {

                    UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, TAG);
                    // A null error message changes nothing, so the shimmer keeps running and the
                    // refresh spinner stays on.
                    if (errorMessage != null) {
                        if (shimmerLayout.isShimmerStarted()) {
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            reportList.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            showErrorState(appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
                        }
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onSuccess(String serverResponse) {
                    // Cleared before parsing, so every failure path ends with an empty list. The
                    // adapter is notified only when new rows arrive.
                    items.clear();
                    try {
                        // A null or empty body is treated like a search with zero matches and gets
                        // the same no-data state.
                        if (serverResponse != null && !serverResponse.equalsIgnoreCase("")) {
                            Log.e("onSuccessResponse: ", serverResponse);
                            if (ResponseParser.isSuccessResponse(serverResponse)) {
                                items.addAll(ResponseParser.getComplainRecords(serverResponse.trim()));

                                if (items.size() > 0) {
                                    adapter.notifyDataSetChanged();
                                    if (shimmerLayout.isShimmerStarted()) {
                                        shimmerLayout.stopShimmer();
                                        shimmerLayout.setVisibility(View.GONE);
                                        errorLayout.setVisibility(View.GONE);
                                        reportList.setVisibility(View.VISIBLE);
                                    }
                                    if (swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                } else {
                                    if (shimmerLayout.isShimmerStarted()) {
                                        shimmerLayout.stopShimmer();
                                        shimmerLayout.setVisibility(View.GONE);
                                        reportList.setVisibility(View.GONE);
                                        errorLayout.setVisibility(View.VISIBLE);
                                        showErrorState(appContext.getResources().getDrawable(R.drawable.ic_no_data), appContext.getResources().getString(R.string.no_data), "We can't find anything matching your search.");
                                    }
                                    if (swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                }
                            } else {
                                // A reply that is not a success shows the server's message. If no
                                // message can be extracted, the shimmer and spinner are left
                                // running.
                                String errorMessage = ResponseParser.getErrorMessage(serverResponse);
                                if (errorMessage != null) {
                                    Log.e(TAG, "onSuccess: " + errorMessage);
                                    if (shimmerLayout.isShimmerStarted()) {
                                        shimmerLayout.stopShimmer();
                                        shimmerLayout.setVisibility(View.GONE);
                                        reportList.setVisibility(View.GONE);
                                        errorLayout.setVisibility(View.VISIBLE);
                                        showErrorState(appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
                                    }
                                    if (swipeRefresh.isRefreshing()) {
                                        swipeRefresh.setRefreshing(false);
                                    }
                                }
                            }
                        } else {
                            Log.e(TAG, "onSuccess: null response");
                            if (shimmerLayout.isShimmerStarted()) {
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                reportList.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                showErrorState(appContext.getResources().getDrawable(R.drawable.ic_no_data), appContext.getResources().getString(R.string.no_data), "We can't find anything matching your search.");
                            }
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    } catch (Exception e) {
                        // A parse or view failure inside the callback shows the generic
                        // something_wrong text instead of the raw exception.
                        e.printStackTrace();
                        if (shimmerLayout.isShimmerStarted()) {
                            shimmerLayout.stopShimmer();
                            shimmerLayout.setVisibility(View.GONE);
                            reportList.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            showErrorState(appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", appContext.getResources().getString(R.string.something_wrong));
                        }
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building or sending the request, such as a null search text,
            // and shows the same generic error state.
            e.printStackTrace();
            if (shimmerLayout.isShimmerStarted()) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                reportList.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                showErrorState(appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", appContext.getResources().getString(R.string.something_wrong));
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    public final void showErrorState(Drawable errorIcon, String title, String subTitle) {
        // Only fills the error views. Callers must have made errorLayout visible already, which
        // each caller above does first.
        Glide.with(appContext).load(errorIcon).into(errorImage);
        errorTitle.setText(title);
        errorSubTitle.setText(subTitle);
    }

    public final void pickDate(EditText editText) {
        // Reassigns the shared dateFormat to "MM/dd/yyyy" on every call, so the date fields are
        // written in that pattern.
        dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // For the From field, the picked date must be strictly earlier than the current To text.
        // For the To field, it must be strictly later than the From text. A same-day pick or
        // unparsable text is rejected with a toast and leaves the field unchanged.
        if (editText.equals(fromDate)) {
            if (isDateAfter(UiHelper.formatCalendarDate(calendar, dateFormat), toDate.getText().toString().trim())) {
                UiHelper.setCalendarFormattedText(calendar, dateFormat, editText);
            } else {
                Toast.makeText(appContext, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        } else if (editText.equals(toDate)) {
            // The picked date is converted from MM/dd/yyyy to the dd MMM form before the
            // comparison, because isDateAfter only parses "dd MMM yyyy".
            if (isDateAfter(UiHelper.trimmedText(fromDate), AppUtils.formatMdyToDdMmm(dateFormat.format(calendar.getTime())))) {
                UiHelper.setCalendarFormattedText(calendar, dateFormat, editText);
            } else {
                Toast.makeText(appContext, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the statics before any view exists. searchSupportReports, the toasts and
        // showErrorState all read appContext.
        appContext = context;
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_matm_help_support, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, but only when both dates are filled, keeping the current
        // statusFlag and the checked chip.
        if (!UiHelper.isEditTextEmptyTrimmed(fromDate) && !UiHelper.isEditTextEmptyTrimmed(toDate)) {
            TextUtils.isEmpty(searchView.getText().toString().trim());

            searchSupportReports(statusFlag, UiHelper.trimmedText(searchView), UiHelper.decodeTrimmedText(fromDate), UiHelper.decodeTrimmedText(toDate), chipToStatus(filterChips.getCheckedChipId()));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filterLayout = view.findViewById(R.id.aeps_support_ll_filter);
        filterLayout.setVisibility(View.VISIBLE);
        toDate = view.findViewById(R.id.aeps_support_to_date);
        fromDate = view.findViewById(R.id.aeps_support_from_date);
        filterChips = view.findViewById(R.id.aeps_support_chip_group);
        filterChips.setSingleSelection(true);

        // Fills both date fields with the current date. The helper for fromDate also returns the
        // raise-complaint button found in the view, which is cast here.
        UiHelper.setTextFromCurrent(toDate);
        raiseComplaintFab = (FloatingActionButton) UiHelper.setTextToCurrentDate(fromDate,
                view, R.id.fabRaiseComplaint
        );
        searchView = view.findViewById(R.id.aeps_support_search_view);
        searchView.setTextIsSelectable(false);
        // The search box gets a text watcher, a touch listener and an editor-action listener, each
        // built on this fragment.
        searchView.addTextChangedListener(new SearchTextWatcher(this));
        searchView.setOnTouchListener(new ClearTextTouchListener6(this, view));


        searchView.setOnEditorActionListener(new SearchEditorActionListener4(this, view));
        fromDate.setOnClickListener(new FromDateClickListener(this));
        toDate.setOnClickListener(new DatePickerShowListener2(this));

        fromDate.addTextChangedListener(new FromDateTextWatcher(this));
        toDate.addTextChangedListener(new ToDateTextWatcher(this));

        errorLayout = view.findViewById(R.id.ll_error);
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubTitle = errorLayout.findViewById(R.id.labelErrorSubTitle);


        shimmerLayout = view.findViewById(R.id.aeps_shimmer_support);
        // The shimmer is started here because no request is sent from this method. The first
        // search normally comes from onResume, which runs after this.
        shimmerLayout.startShimmer();

        swipeRefresh = view.findViewById(R.id.swipe_refresh_support);
        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimaryDark));
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.colorCardBackground);
        // Pull-to-refresh calls onRefresh on this fragment.
        swipeRefresh.setOnRefreshListener(this);

        reportList = view.findViewById(R.id.rv_aeps_support_complaints);
        reportList.setHasFixedSize(true);
        layoutManager = UiHelper.configureRecyclerLayout(reportList, 20, LinearLayoutManager.VERTICAL, false);
        reportList.setLayoutManager(layoutManager);
        reportList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // The adapter holds the items list itself, which is why the response handler only clears
        // and adds to it.
        adapter = new ComplaintAdapter(appContext, items);
        reportList.setAdapter(adapter);

        errorLayout.setVisibility(View.GONE);
        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // The scroll listener is built on this fragment; ListScrollListener2 and
        // ReportScrollListener in this package use this pattern to turn pull-to-refresh on only at
        // the top of the list.
        reportList.addOnScrollListener(new ComplaintsScrollListener(this));

        ItemClickSupport.addTo(reportList).listener = new RecyclerItemListener(this);

        raiseComplaintFab.setOnClickListener(new RaiseComplaintClickListener2(this));

        // Registered last, because onCheckedChanged reads fromDate, toDate, searchView and
        // filterChips, which must already be bound.
        filterChips.setOnCheckedChangeListener(this);
    }
}
