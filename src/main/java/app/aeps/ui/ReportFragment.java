/*
 * Runs the report screen. onViewCreated reads the service id and the stored login tokens, wires
 * the date, search, chip and scroll inputs, and makes the first request for today with no search
 * and status 0. Every input ends in loadReport, which posts a JSON body with the filters and page,
 * then appends the returned action_data rows to rows, the list ReportAdapter shows. page, loading,
 * lastPage and requestSeq carry over between requests: a new search resets them, scrolling
 * advances the page, and only the reply to the latest request is applied. stopShimmer and
 * showError switch between the shimmer, the list and the error panel.
 */
package app.aeps.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;

import app.aeps.adapter.ReportAdapter;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ApiCallback;
import app.aeps.util.RequestSender;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;
import app.model.UserProfile;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searchable B2B transaction report: a text search, a from/to date range and a status chip
 * filter. Rows come in pages of 10 from /b2b-reports/get-b2b-reports; scrolling to the end loads
 * the next page (isLoadMore), any new search starts again at page 1. The service is taken from the
 * "service_id" argument; when absent, from the dashboard that opened it (cash deposit 29, else mATM 19).
 */
public class ReportFragment extends Fragment {
    public static final String TAG = ReportFragment.class.getSimpleName();
    public static final String REPORT_URL = "https://api.example/api/b2b-reports/get-b2b-reports";
    public static final int PAGE_SIZE = 10;

    /** Shared by the listeners of this screen. */
    public static Context context;
    public static Activity activity;
    /**
     * Static and assigned inline at each loadReport call, so it records the kind of the most
     * recent request; loadReport itself reads its parameter.
     */
    public static Boolean isLoadMore = Boolean.FALSE;

    /**
     * Both pickers open on this calendar's current date, and the to-date picker moves it when a
     * date is set.
     */
    public final Calendar calendar = Calendar.getInstance();
    public EditText fromDate, toDate, searchInput;
    public ChipGroup statusChips;
    public RecyclerView reportRecycler;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout errorLayout;
    public TextView errorTitle;
    public ReportAdapter reportAdapter;
    public ArrayList<UserProfile> rows = new ArrayList<>();
    /**
     * Overwritten in onViewCreated; 7 is also the fallback when the argument bundle lacks
     * service_id.
     */
    public int serviceId = 7;
    /**
     * The page last requested, counted from 1.
     */
    public int page = 1;
    /**
     * True while a request is in flight; the scroll listener waits for it to clear before asking
     * for more.
     */
    public boolean loading = false;
    /**
     * Set when a page comes back shorter than PAGE_SIZE. It stops further scroll loads until a new
     * search resets it.
     */
    public boolean lastPage = false;
    /**
     * Incremented by every request. A reply whose captured number differs from this value is stale
     * and is ignored.
     */
    private int requestSeq = 0;
    public String authToken, xDataCred;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            serviceId = getArguments().getInt("service_id", 7);
        } else {
            serviceId = getActivity() instanceof in.lorvitor.app.activity.ICICICashDepositDashboard ? 29 : 19;
        }
        // The session of the app's login: the dashboards that show this report are not AEPS screens.
        new app.response.PreferenceStore(context);
        authToken = app.response.PreferenceStore.getUserToken();
        xDataCred = app.response.PreferenceStore.getXDataCred();

        fromDate = view.findViewById(R.id.report_from_date);
        toDate = view.findViewById(R.id.report_to_date);
        searchInput = view.findViewById(R.id.report_search);
        statusChips = view.findViewById(R.id.report_chip_group);
        reportRecycler = view.findViewById(R.id.rv_report);
        shimmerLayout = view.findViewById(R.id.report_shimmer);
        errorLayout = view.findViewById(R.id.report_error);
        errorTitle = view.findViewById(R.id.report_error_title);
        errorLayout.setVisibility(View.GONE);

        // Both fields start at today in display form; requests send formatDashedDate of the same
        // text.
        String today = UiUtils.formatDayMonthYear(UiUtils.getTodayDate());
        fromDate.setText(today);
        toDate.setText(today);
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, new DatePickerListener(ReportFragment.this),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker picker, int year, int month, int day) {
                        // The picked date goes into the shared calendar first, because
                        // setPickedDate formats the calendar, not the picker's arguments.
                        calendar.set(year, month, day);
                        setPickedDate(toDate);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        fromDate.addTextChangedListener(new ReportTextWatcher(this));
        toDate.addTextChangedListener(new ReportTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchActionListener(this, view));
        // With single selection, checkedId names at most one chip; clearing the selection gives
        // View.NO_ID, which statusIdForChip maps to 0.
        statusChips.setSingleSelection(true);
        statusChips.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // A chip change counts as a new search: the current text, dates and status are
                // sent as page 1.
                loadReport(isLoadMore = Boolean.FALSE, UiHelper.trimmedText(searchInput),
                        UiUtils.formatDashedDate(fromDate.getText().toString().trim()),
                        UiUtils.formatDashedDate(toDate.getText().toString().trim()), statusIdForChip(checkedId));
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        reportRecycler.setLayoutManager(layoutManager);
        reportRecycler.setItemAnimator(new DefaultItemAnimator());
        reportAdapter = new ReportAdapter(context, rows);
        reportRecycler.setAdapter(reportAdapter);
        reportRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, with 10 rows loaded, once row 9 is visible while scrolling down and
                // no request is running, page 2 is requested with the same filters. The dy > 0
                // check keeps upward scrolls from triggering it.
                if (dy > 0 && !loading && !lastPage
                        && layoutManager.findLastVisibleItemPosition() >= rows.size() - 1) {
                    loadReport(isLoadMore = Boolean.TRUE, UiHelper.trimmedText(searchInput),
                            UiUtils.formatDashedDate(fromDate.getText().toString().trim()),
                            UiUtils.formatDashedDate(toDate.getText().toString().trim()),
                            statusIdForChip(statusChips.getCheckedChipId()));
                }
            }
        });

        // The first load uses an empty search instead of the field's text, and status 0 for all
        // statuses.
        loadReport(isLoadMore = Boolean.FALSE, "", UiUtils.formatDashedDate(today), UiUtils.formatDashedDate(today), 0);
    }

    /** Chip ids to the service's status_id: all 0, successful 1, pending 2, rejected 3, refunded 4. */
    public final int statusIdForChip(int chipId) {
        // Any id not listed, including View.NO_ID, falls through to 0.
        if (chipId == R.id.report_chip_successful)
            return 1;
        else if (chipId == R.id.report_chip_pending)
            return 2;
        else if (chipId == R.id.report_chip_rejected)
            return 3;
        else if (chipId == R.id.report_chip_refunded)
            return 4;
        return 0;
    }

    /**
     * Writes the calendar's date into the field when the range stays ordered (from not after to).
     */
    public final void setPickedDate(EditText editText) {
        // The calendar is formatted month first and then passed through formatDayMonthYear, the
        // same step applied to today's date, so both fields hold text in one format.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String picked = UiUtils.formatDayMonthYear(format.format(calendar.getTime()));
        // The from field is checked against the to field, and the to field against the from field.
        // A date the check rejects leaves the field unchanged and shows a toast.
        boolean ordered = editText == fromDate
                ? !UiUtils.isDateAfter(toDate.getText().toString().trim(), picked)
                : !UiUtils.isDateAfter(picked, fromDate.getText().toString().trim());
        if (ordered) {
            editText.setText(picked);
        } else {
            Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one page of the report. A new search (loadMore false) clears the list and starts at
     * page 1; loadMore asks for the page after the last one loaded.
     */
    public final void loadReport(Boolean loadMore, String search, String from, String to, int status) {
        // Paging moves forward before the request so the new page goes into the body; a failed
        // load-more moves it back.
        if (loadMore) {
            page++;
        } else {
            page = 1;
            lastPage = false;
            // The list is cleared and the adapter told at once, so old rows disappear while the
            // shimmer shows.
            rows.clear();
            reportAdapter.notifyDataSetChanged();
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            reportRecycler.setVisibility(View.GONE);
        }
        errorLayout.setVisibility(View.GONE);
        loading = true;
        final int seq = ++requestSeq;
        HashMap<String, String> headers = new HashMap<>();
        // Both headers come from the login session read in onViewCreated.
        headers.put("Authorization", "Bearer " + authToken);
        headers.put("x-data-enc-cred", xDataCred);
        String body = "";
        // If building the body throws, body stays empty and the request is still sent.
        try {
            JSONObject json = new JSONObject();
            json.put("service_id", serviceId);
            json.put("status_id", status);
            json.put("from_date", from);
            json.put("to_date", to);
            json.put("search", search);
            json.put("page", page);
            json.put("page_size", PAGE_SIZE);
            body = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "mRequestBody: " + body);
        RequestSender.sendJsonRequest(context, REPORT_URL, Request.Method.POST, body, new HashMap<String, String>(), headers, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // A reply to an older request is dropped without touching loading, page or the
                // views; the newer request owns them.
                if (seq != requestSeq) return;
                loading = false;
                stopShimmer();
                try {
                    if (!ServiceResponseParser.isSuccess(response)) {
                        // Stepping page back lets the next scroll ask for the same page again.
                        if (loadMore) page--;
                        showError(ServiceResponseParser.getErrorMessage(response));
                        return;
                    }
                    // Rows are appended, not replaced, so each load-more page extends the list
                    // built by earlier replies.
                    JSONArray data = new JSONObject(ServiceResponseParser.getResponseData(response)).getJSONArray("action_data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        rows.add(new UserProfile(object.optString("transaction_id"), object.optString("rrn_number"),
                                object.optString("transaction_type"), object.optString("status"), object.optString("source"),
                                object.optString("aadhar_number"), object.optString("date"), object.optString("amount"),
                                object.optString("tds"), object.optString("user_name"), object.optString("commission")));
                    }
                    // For example, 7 rows ends paging. Exactly 10 leaves it open, so one more
                    // request may come back empty; that adds nothing and then ends paging.
                    lastPage = data.length() < PAGE_SIZE;
                    reportAdapter.notifyDataSetChanged();
                    // Only an empty total list shows the no-data panel. An empty extra page with
                    // rows already shown changes nothing visible.
                    if (rows.isEmpty()) {
                        showError(getString(R.string.no_data));
                    } else {
                        reportRecycler.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(getString(R.string.something_wrong));
                }
            }

            @Override
            public void onError(String message) {
                if (seq != requestSeq) return;
                // This is the same rollback as for a failed reply, so the page is retried on the
                // next scroll.
                if (loadMore) page--;
                loading = false;
                stopShimmer();
                showError(message);
            }
        });
    }

    private void stopShimmer() {
        // stopShimmer is called only on a running shimmer, and the layout is hidden either way,
        // including after a load-more that never started it.
        if (shimmerLayout.isShimmerStarted()) {
            shimmerLayout.stopShimmer();
        }
        shimmerLayout.setVisibility(View.GONE);
    }

    private void showError(String message) {
        // With rows already listed, the error is shown as a toast so the loaded rows stay visible.
        // Only an empty list swaps to the error panel.
        if (!rows.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }
        reportRecycler.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorTitle.setText(message);
    }
}
