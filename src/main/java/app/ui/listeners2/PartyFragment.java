/*
 * Loads and shows the support complaint list. Every trigger goes through reload, which reads the
 * search text, both date fields and the checked chip and hands them to loadList. loadList swaps
 * the views to the shimmer and sends one GET whose path carries the filters. The reply either
 * fills the shared complaints list the adapter displays or shows the error panel through
 * showError. requestType is static and set by each trigger before reload, so it records whether
 * the last change was a date pick.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.adapter.ComplaintAdapter;
import app.response.ApiClient;
import app.response.AppUtils;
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
 * Support tab of the payout dashboard: the user's complaints filtered by a search text, a from and
 * to date and a status chip, and a button to raise a payout complaint. The list reloads when a
 * date or chip changes, on the keyboard's search action, on clearing the search and on pull to
 * refresh.
 */
public class PartyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChipGroup.OnCheckedChangeListener {
    public static final String TAG = PartyFragment.class.getSimpleName();

    /**
     * context and activity are static and replaced on every attach, so they point at the instance
     * that attached most recently.
     */
    public static Context context;
    public static Activity activity;
    /** Whether the search is a date-filtered one; passed first in the search address. */
    public static Boolean requestType = Boolean.FALSE;

    /**
     * One Calendar serves both pickers; each pick overwrites it, so the next picker opens at the
     * last date picked.
     */
    public final Calendar calendar = Calendar.getInstance();
    public EditText searchField, startEdit, endEdit;
    public ChipGroup chipGroup;
    /**
     * Remembers the last checked chip so it can be restored when the group reports no selection;
     * it starts at All.
     */
    public int checkedChipId = R.id.chipE2ListAll;
    public ShimmerFrameLayout loadingView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView resultsView;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;
    public ComplaintAdapter adapter;
    /**
     * The adapter is built on this same list, so loadList changes it in place and notifies the
     * adapter instead of handing over a new list.
     */
    public ArrayList<Object> complaints = new ArrayList<>();

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_e2_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchField = view.findViewById(R.id.etE2ListSearch);
        searchField.setHint("Search complaint");
        startEdit = view.findViewById(R.id.etE2ListFromDate);
        endEdit = view.findViewById(R.id.etE2ListToDate);
        chipGroup = view.findViewById(R.id.cgE2ListStatus);
        chipGroup.setVisibility(View.VISIBLE);
        chipGroup.setSingleSelection(true);
        // The initial chip is checked before the change listener is attached further down, so this
        // check does not start a search by itself.
        chipGroup.check(checkedChipId);
        MaterialButton raiseButton = view.findViewById(R.id.btnE2ListAction);
        raiseButton.setText("Raise Complaint");
        raiseButton.setVisibility(View.VISIBLE);
        raiseButton.setOnClickListener(new ComplaintClickListener2(this));
        loadingView = view.findViewById(R.id.shimmerE2List);
        swipeRefreshLayout = view.findViewById(R.id.swipeE2List);
        resultsView = view.findViewById(R.id.rvE2List);
        errorLayout = view.findViewById(R.id.llE2ListError);
        errorImage = view.findViewById(R.id.imgE2ListError);
        errorTitle = view.findViewById(R.id.tvE2ListErrorTitle);
        errorSubTitle = view.findViewById(R.id.tvE2ListErrorSubTitle);

        // Default range: the last week up to today, as dd MMM yyyy.
        startEdit.setText(AppUtils.formatMdyToDdMmm(AppUtils.lastWeekDate(AppUtils.todayMdy())));
        endEdit.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));
        // Both date fields open the picker on tap rather than taking typed text.
        startEdit.setOnClickListener(v -> showPicker(startEdit));
        endEdit.setOnClickListener(v -> showPicker(endEdit));
        searchField.setOnTouchListener(new DrawableTouchListener(this, view));
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action reloads, and it resets requestType to FALSE; other
            // actions return false so the field handles them as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requestType = Boolean.FALSE;
                reload();
                AppUtils.hideKeyboard(activity, view);
                return true;
            }
            return false;
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        resultsView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before the reload below, because both the reply handler and
        // showError notify it.
        adapter = new ComplaintAdapter(context, complaints);
        resultsView.setAdapter(adapter);
        chipGroup.setOnCheckedChangeListener(this);
        searchField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
        // First load uses the default week range, the All chip and an empty search.
        reload();
    }

    @Override
    public void onRefresh() {
        // Pull to refresh keeps requestType as it stands, so a date-filtered view stays
        // date-filtered.
        reload();
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // No chip checked: the last one is checked again and no search runs.
        if (checkedId == View.NO_ID) {
            group.check(checkedChipId);
            return;
        }
        // Storing the new id keeps checkedChipId in step with the shown chip for the restore
        // above.
        checkedChipId = checkedId;
        requestType = Boolean.FALSE;
        reload();
    }

    /** Opens a date picker for field; a date that leaves from after to is refused. */
    public final void showPicker(EditText field) {
        // The picker opens on the shared calendar's date, not on the date in the tapped field.
        new DatePickerDialog(context, (picker, year, month, day) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // Locale.US keeps the month abbreviations in English, so this text parses again in
            // isBefore, which uses the same pattern and locale, whatever the device language.
            String picked = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime());
            // The changed side takes the picked date and the other side is read from its field, so
            // the check compares the proposed range. Picking a to date earlier than the from date
            // fails, and the field keeps its old text.
            String from = field == startEdit ? picked : startEdit.getText().toString().trim();
            String to = field == endEdit ? picked : endEdit.getText().toString().trim();
            // Equal dates pass, since isBefore only rejects a from date after the to date.
            if (isBefore(from, to)) {
                field.setText(picked);
                requestType = Boolean.TRUE;
                reload();
            } else {
                // After a refusal the calendar still holds the refused date, though no field has
                // changed.
                Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** True when both dd MMM yyyy dates parse and the first is not after the second. */
    public static boolean isBefore(String start, String end) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            // Only whole days are compared; an unparsable string, an empty field included, makes
            // the range invalid instead of throwing.
            return !format.parse(start).after(format.parse(end));
        } catch (Exception e) {
            return false;
        }
    }

    public final void reload() {
        // Filters are read from the views on every call, and the dates are converted from the
        // shown dd MMM yyyy text to the form used in the address.
        loadList(requestType, searchField.getText().toString().trim(),
                AppUtils.formatDdMmmToMdyDash(startEdit.getText().toString().trim()),
                AppUtils.formatDdMmmToMdyDash(endEdit.getText().toString().trim()),
                chipToStatus(chipGroup.getCheckedChipId()));
    }

    /** Status code of a chip: all 0, open 5, closed 6, in progress 7; no chip counts as all. */
    public final int chipToStatus(int checkedId) {
        if (checkedId == R.id.chipE2ListOpen) {
            return 5;
        } else if (checkedId == R.id.chipE2ListClosed) {
            return 6;
        } else if (checkedId == R.id.chipE2ListInProgress) {
            return 7;
        }
        // Any other id, such as the All chip or View.NO_ID, maps to 0.
        return 0;
    }

    /**
     * Loads the complaints for the filters. Each empty filter goes into the path as "null"; only
     * the search text is URL-encoded.
     */
    public final void loadList(Boolean dateFilter, String searchQuery, String fromDate, String toDate, int status) {
        try {
            // The list and error panel are hidden and the shimmer shown before the request, so
            // stale rows are not visible while loading.
            errorLayout.setVisibility(View.GONE);
            resultsView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startShimmer();
            // A PreferenceStore is made with the context and not kept; the token is then read
            // through the static getter.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // Example: dateFilter TRUE, an empty search and status 5 give the base address
            // followed by /true/null/from/to/5, where from and to are the converted dates.
            String url = AppConstants.SUPPORT_REPORTS_URL + "/" + dateFilter + "/" +
                    (searchQuery.isEmpty() ? null : Uri.encode(searchQuery)) + "/" +
                    (fromDate.isEmpty() ? null : fromDate) + "/" +
                    (toDate.isEmpty() ? null : toDate) + "/" + status;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, null, params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // The list is cleared before the reply is examined, so any failure that
                    // follows shows an empty adapter under the error panel.
                    complaints.clear();
                    try {
                        if (response != null && !response.isEmpty() && ResponseParser.isSuccessResponse(response)) {
                            // Records are read from the trimmed reply; an empty result shows the
                            // no-data panel instead of an empty list.
                            complaints.addAll(ResponseParser.getComplainRecords(response.trim()));
                            adapter.notifyDataSetChanged();
                            if (complaints.isEmpty()) {
                                showError(R.drawable.ic_no_data, context.getString(R.string.no_data),
                                        "We can't find anything matching your search.");
                            } else {
                                // Only a non-empty result hides the shimmer and ends the refresh
                                // here; every other path does both in showError.
                                loadingView.stopShimmer();
                                loadingView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                                resultsView.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            // A null response gives no message and falls back to the generic text.
                            String message = response == null ? null : ResponseParser.getErrorMessage(response);
                            showError(R.drawable.ic_warning, "Error Occurred",
                                    message != null ? message : context.getString(R.string.something_wrong));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showError(R.drawable.ic_warning, "Error Occurred", context.getString(R.string.something_wrong));
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    showError(R.drawable.ic_warning, "Error Occurred",
                            error != null ? error : context.getString(R.string.something_wrong));
                }
            });
        } catch (Exception e) {
            // Failures while building or queuing the request land here, and the error panel
            // replaces the shimmer.
            e.printStackTrace();
            showError(R.drawable.ic_warning, "Error Occurred", context.getString(R.string.something_wrong));
        }
    }

    public final void showError(int icon, String title, String subTitle) {
        // The adapter is notified so rows cleared by the reply handler are dropped even though the
        // list view is hidden.
        adapter.notifyDataSetChanged();
        loadingView.stopShimmer();
        loadingView.setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorImage.setImageResource(icon);
        errorTitle.setText(title);
        errorSubTitle.setText(subTitle);
        // Ending the refresh here stops the pull-to-refresh spinner after a failed or empty load,
        // which the success path does on its own.
        swipeRefreshLayout.setRefreshing(false);
    }
}
