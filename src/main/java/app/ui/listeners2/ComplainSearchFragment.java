/*
 * Runs a complaint search screen. The view is built with both date fields set to the previous day,
 * and a first search fires 400 ms after the shimmer placeholder starts. Each search started here,
 * whether from that first load, a pull-to-refresh or a chip change, follows the same order. First
 * readSearchFields copies the inputs into the string fields. Then loadComplaints splices those
 * strings into a path-style URL and hands it to ApiClient with a RefreshResponseListener. When
 * offline, or when an exception is thrown, the shimmer is replaced by an error panel filled
 * through showError, and the refresh spinner is stopped.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.adapter.ComplainListAdapter;
import app.api2.RequestPayloads;
import app.model.ComplainRecord;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Listens to its own chip group, because the chip choice both starts a search and picks the status
 * segment of the URL.
 */
public class ComplainSearchFragment extends BaseFragment implements ChipGroup.OnCheckedChangeListener {

    public static final String TAG = ComplainSearchFragment.class.getSimpleName();

    /**
     * Handed to ComplainListAdapter in onCreateView, and created there just before the adapter.
     */
    public ArrayList<ComplainRecord> complainList;
    public ArrayList<ComplainRecord> filteredList;
    public LinearLayoutManager layoutManager;
    public ShimmerFrameLayout shimmerLayout;
    public RecyclerView recyclerView;
    public ComplainListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle;
    public MaterialTextView errorSubTitle;
    public AppCompatEditText fromDate;
    public AppCompatEditText toDate;
    public AppCompatEditText complainIdInput;
    public ChipGroup chipGroup;

    /**
     * These are the path segments of the search URL, written by readSearchFields and read by
     * loadComplaints. The dates start empty and keep their last non-empty value, because
     * readSearchFields skips empty date fields.
     */
    public String complainIdValue = "";
    public String fromDateValue = "", toDateValue = "";
    public String statusValue = "";
    public Calendar fromCalendar = Calendar.getInstance();
    public Calendar toCalendar = Calendar.getInstance();
    public DatePickerDialog.OnDateSetListener dateListener;


    /**
     * The selected chip
     */
    public int selectedChipId = -1;

    public ComplainSearchFragment() {
        Calendar.getInstance();
    }

    /**
     * Static and driven only by the fragment's fields, so readSearchFields must run first or the
     * URL carries stale or empty segments. The URL is SEARCH_COMPLAIN_URL, then /false/, then the
     * id, from date, to date and status joined by slashes. With no id typed and the All chip
     * checked, it ends in /false/NA/<from>/<to>/0, and an empty segment leaves two slashes in a
     * row.
     */
    public static void loadComplaints(ComplainSearchFragment complainSearchFragment) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore(complainSearchFragment.getActivity());
            // The bearer token from PreferenceStore goes in the Authorization header, while params
            // is sent empty and the filters travel only in the path.
            HashMap headers = new HashMap();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(AppConstants.SEARCH_COMPLAIN_URL);
            urlBuilder.append("/false/");
            urlBuilder.append(complainSearchFragment.complainIdValue);
            urlBuilder.append("/");
            urlBuilder.append(complainSearchFragment.fromDateValue);
            urlBuilder.append("/");
            urlBuilder.append(complainSearchFragment.toDateValue);
            urlBuilder.append("/");
            urlBuilder.append(complainSearchFragment.statusValue);
            String url = urlBuilder.toString();
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("mURL: ");
            logBuilder.append(url);
            Log.e(TAG, logBuilder.toString());
            // With a connection, the request goes out with method 0 and an empty body, and
            // RefreshResponseListener receives the result. The early return leaves the shimmer and
            // any refresh spinner untouched here.
            if (RequestPayloads.isNetworkAvailable(complainSearchFragment.getActivity())) {
                ApiClient.request(complainSearchFragment.getActivity(), url, 0, "", params, headers, new RefreshResponseListener(complainSearchFragment));
                return;
            }
            // The error panel is switched in only when shimmerLayout.isShimmerStarted() returns true.
            if (complainSearchFragment.shimmerLayout.isShimmerStarted()) {
                complainSearchFragment.shimmerLayout.stopShimmer();
                complainSearchFragment.shimmerLayout.setVisibility(View.GONE);
                complainSearchFragment.recyclerView.setVisibility(View.GONE);
                complainSearchFragment.errorLayout.setVisibility(View.VISIBLE);
                complainSearchFragment.showError(complainSearchFragment.getActivity().getResources().getDrawable(R.drawable.ic_no_internet), complainSearchFragment.getActivity().getResources().getString(R.string.no_internet), "Please check your internet settings.");
            }
            // On the offline path the spinner is stopped whether or not the error panel was shown,
            // so a pull-to-refresh does not keep spinning.
            SwipeRefreshLayout swipeRefreshLayout = complainSearchFragment.swipeRefresh;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (complainSearchFragment.shimmerLayout.isShimmerStarted()) {
                complainSearchFragment.shimmerLayout.stopShimmer();
                complainSearchFragment.shimmerLayout.setVisibility(View.GONE);
                complainSearchFragment.recyclerView.setVisibility(View.GONE);
                complainSearchFragment.errorLayout.setVisibility(View.VISIBLE);
                complainSearchFragment.showError(complainSearchFragment.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", complainSearchFragment.getResources().getString(R.string.something_wrong));
            }
            SwipeRefreshLayout swipeRefreshLayout = complainSearchFragment.swipeRefresh;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Parses date with pattern and adds days to the day of the year; month and year rollover
     * follow from Calendar. With days = -1 the result is the previous day. Empty or unparseable
     * input starts from the current date. The parse and the output use the default locale.
     */
    public static String addDaysFormatted(String date, String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        // One formatter both parses and prints, so the result keeps the input's pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // An empty string skips parsing, while a null date throws here before any parse.
        if (!date.isEmpty()) {
            try {
                calendar.setTime(simpleDateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return simpleDateFormat.format(new Date(calendar.getTimeInMillis()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * A real chip change re-runs the search only when both date fields hold non-blank text;
     * otherwise a toast asks for input. selectedChipId is updated in both cases, so a later
     * uncheck restores the chip just picked even if no search ran.
     */
    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        // No chip is checked: the last selected id is passed back to the group and no search
        // runs. Before any selection, that id is -1.
        if (checkedId == View.NO_ID) {
            chipGroup.check(selectedChipId);
            return;
        }
        if (!TextUtils.isEmpty(fromDate.getText().toString().trim()) && !TextUtils.isEmpty(toDate.getText().toString().trim())) {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            // The views switch to the shimmer first, and the read-then-load runs 400 ms later.
            // Reading must come before loading because loadComplaints looks only at the fields.
            UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {
                public void run() {
                    ComplainSearchFragment.this.readSearchFields();
                    ComplainSearchFragment.loadComplaints(ComplainSearchFragment.this);
                }
            }, 400);
        } else {
            Toast.makeText(getActivity(), "Fill all fields.", Toast.LENGTH_SHORT).show();
        }
        // This is recorded even when the toast path ran instead of a search.
        selectedChipId = checkedId;
    }

    /**
     * Every view must be bound before the delayed first search, because readSearchFields and
     * loadComplaints use them inside the posted runnable.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_search_complain, viewGroup, false);
        complainList = new ArrayList();
        filteredList = new ArrayList();
        fromDate = (AppCompatEditText) view.findViewById(R.id.etSearchComplainFromDate);
        toDate = (AppCompatEditText) view.findViewById(R.id.etSearchComplainToDate);
        complainIdInput = (AppCompatEditText) view.findViewById(R.id.etSearchComplainComplainId);
        chipGroup = (ChipGroup) view.findViewById(R.id.cgSearchComplain);
        errorLayout = (LinearLayout) view.findViewById(R.id.ll_error);
        errorImage = (ImageView) errorLayout.findViewById(R.id.imgError);
        errorTitle = (MaterialTextView) errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubTitle = (MaterialTextView) errorLayout.findViewById(R.id.labelErrorSubTitle);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srlSearchComplain);
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorCardBackground);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvSearchComplain);
        layoutManager = new LinearLayoutManager(getActivity());
        shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.search_complain_shimmer);
        // The adapter is given complainList, so that list has to be created above this line.
        adapter = new ComplainListAdapter(complainList, getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Today is formatted with Locale.US and then reparsed by addDaysFormatted in the default
        // locale. Both fields get the previous day, so the first search covers a single day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        fromDate.setText(addDaysFormatted(today, "yyyy-MM-dd", -1));
        toDate.setText(addDaysFormatted(today, "yyyy-MM-dd", -1));
        // The first search runs without the blank-date check the chip path applies, since both
        // fields were just filled.
        shimmerLayout.setVisibility(View.VISIBLE);
        UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {
            public void run() {
                ComplainSearchFragment.this.readSearchFields();
                ComplainSearchFragment.loadComplaints(ComplainSearchFragment.this);
            }
        }, 400);

        // Pull-to-refresh hides the error panel and list, shows the shimmer and repeats the
        // delayed read-then-load. loadComplaints stops the spinner itself only on its offline and
        // exception paths.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                shimmerLayout.setVisibility(View.VISIBLE);
                UiHelper.startShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {
                    public void run() {
                        ComplainSearchFragment.this.readSearchFields();
                        ComplainSearchFragment.loadComplaints(ComplainSearchFragment.this);
                    }
                }, 400);
            }
        });
        // The listeners and text watchers are attached after the default dates are set, so filling
        // the defaults does not fire the watchers.
        chipGroup.setOnCheckedChangeListener(this);
        fromDate.setOnClickListener(new FromDateClickListener(this));
        toDate.setOnClickListener(new ToDateClickListener(this));
        fromDate.addTextChangedListener(new DateRangeTextWatcher(this));
        complainIdInput.addTextChangedListener(new DateRangeWatcher(this));
        toDate.addTextChangedListener(new ToDateTextWatcher(this));
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * An empty id input becomes "NA", so the id segment is never empty. Date texts are copied
     * untrimmed, and an empty field keeps the previous value. The status is 0 for the All chip,
     * when no chip is checked (View.NO_ID), or for any other id; it is 6 for Closed, 7 for In
     * Progress and 5 for Open. For example, checking In Progress makes the last URL segment 7.
     */
    public void readSearchFields() {
        if (!TextUtils.isEmpty(complainIdInput.getText().toString())) {
            complainIdValue = complainIdInput.getText().toString();
        } else {
            complainIdValue = "NA";
        }
        if (!TextUtils.isEmpty(fromDate.getText().toString())) {
            fromDateValue = fromDate.getText().toString();
        }
        if (!TextUtils.isEmpty(toDate.getText().toString())) {
            toDateValue = toDate.getText().toString();
        }
        int checkedChipId = chipGroup.getCheckedChipId();
        int status = 0;
        if (checkedChipId != R.id.chipSearchComplainAll) {
            if (checkedChipId == R.id.chipSearchComplainClosed) {
                status = 6;
            } else if (checkedChipId == R.id.chipSearchComplainInProgress) {
                status = 7;
            } else if (checkedChipId == R.id.chipSearchComplainInOpen) {
                status = 5;
            }
        }
        statusValue = String.valueOf(status);
    }

    /**
     * Only fills the panel: the icon goes through Glide into errorImage and the texts are set
     * directly. Callers must make errorLayout visible themselves.
     */
    public final void showError(Drawable icon, String title, String subTitle) {
        com.bumptech.glide.Glide.with(getActivity()).load(icon).into(errorImage);
        errorTitle.setText(title);
        errorSubTitle.setText(subTitle);
    }

}
