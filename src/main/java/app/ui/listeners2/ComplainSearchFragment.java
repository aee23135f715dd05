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
 * Searches complaints by id, date range and status chip. Each trigger shows the shimmer, waits 400
 * ms, reads the fields, then loads.
 */
public class ComplainSearchFragment extends BaseFragment implements ChipGroup.OnCheckedChangeListener {

    public static final String TAG = ComplainSearchFragment.class.getSimpleName();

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
     * The path has the form SEARCH_COMPLAIN_URL + "/false/{id}/{from}/{to}/{status}". For example,
     * with no id and the All chip: ".../false/NA/{from}/{to}/0". Values are appended exactly as
     * they are.
     */
    public static void loadComplaints(ComplainSearchFragment complainSearchFragment) {
        try {
            PreferenceStore preferenceStore = new PreferenceStore(complainSearchFragment.getActivity());
            HashMap hashMap = new HashMap();
            hashMap.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> hashMap2 = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            sb.append(AppConstants.SEARCH_COMPLAIN_URL);
            sb.append("/false/");
            sb.append(complainSearchFragment.complainIdValue);
            sb.append("/");
            sb.append(complainSearchFragment.fromDateValue);
            sb.append("/");
            sb.append(complainSearchFragment.toDateValue);
            sb.append("/");
            sb.append(complainSearchFragment.statusValue);
            String sb2 = sb.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append("mURL: ");
            sb3.append(sb2);
            Log.e(TAG, sb3.toString());
            // When offline no request is made. The refresh spinner is stopped either way.
            if (RequestPayloads.isNetworkAvailable(complainSearchFragment.getActivity())) {
                ApiClient.request(complainSearchFragment.getActivity(), sb2, 0, "", hashMap2, hashMap, new RefreshResponseListener(complainSearchFragment));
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
            SwipeRefreshLayout swipeRefreshLayout = complainSearchFragment.swipeRefresh;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            // Any exception while building or sending is shown as a generic error, using the same
            // checks as the offline path.
            e.printStackTrace();
            if (complainSearchFragment.shimmerLayout.isShimmerStarted()) {
                complainSearchFragment.shimmerLayout.stopShimmer();
                complainSearchFragment.shimmerLayout.setVisibility(View.GONE);
                complainSearchFragment.recyclerView.setVisibility(View.GONE);
                complainSearchFragment.errorLayout.setVisibility(View.VISIBLE);
                complainSearchFragment.showError(complainSearchFragment.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", complainSearchFragment.getResources().getString(R.string.something_wrong));
            }
            SwipeRefreshLayout swipeRefreshLayout2 = complainSearchFragment.swipeRefresh;
            if (swipeRefreshLayout2.isRefreshing()) {
                swipeRefreshLayout2.setRefreshing(false);
            }
        }
    }

    /**
     * Parses fragmentView with pattern s and adds i days (field 6 is Calendar.DAY_OF_YEAR); month
     * and year rollover follow from Calendar. With i = -1 the result is the previous day. Empty or
     * unparseable input starts from the current date. The parse and the output use the default
     * locale.
     */
    public static String addDaysFormatted(String fragmentView, String s, int i) {
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(s);
        if (!fragmentView.isEmpty()) {
            try {
                instance.setTime(simpleDateFormat.parse(fragmentView));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        instance.add(6, i);
        return simpleDateFormat.format(new Date(instance.getTimeInMillis()));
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

    @Override
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        // -1 means no chip is checked. The last selected id is passed to chipGroup.c and no search
        // runs. Before any selection, that id is -1.
        if (checkedId == -1) {
            chipGroup.check(selectedChipId);
            return;
        }
        // Both dates are required. The chosen id is recorded even when the search is refused.
        if (!TextUtils.isEmpty(fromDate.getText().toString().trim()) && !TextUtils.isEmpty(toDate.getText().toString().trim())) {
            errorLayout.setVisibility(8);
            recyclerView.setVisibility(8);
            shimmerLayout.setVisibility(0);
            // readSearchFields must run before loadComplaints, because the URL is built from the
            // values it sets.
            UiHelper.stopShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {
                public void run() {
                    ComplainSearchFragment.this.readSearchFields();
                    ComplainSearchFragment.loadComplaints(ComplainSearchFragment.this);
                }
            }, 400);
        } else {
            Toast.makeText(getActivity(), "Fill all fields.", Toast.LENGTH_SHORT).show();
        }
        selectedChipId = checkedId;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_search_complain, viewGroup, false);
        complainList = new ArrayList();
        filteredList = new ArrayList();
        ArrayList arrayList = new ArrayList();
        fromDate = (AppCompatEditText) inflate.findViewById(R.id.etSearchComplainFromDate);
        toDate = (AppCompatEditText) inflate.findViewById(R.id.etSearchComplainToDate);
        complainIdInput = (AppCompatEditText) inflate.findViewById(R.id.etSearchComplainComplainId);
        chipGroup = (ChipGroup) inflate.findViewById(R.id.cgSearchComplain);
        errorLayout = (LinearLayout) inflate.findViewById(R.id.ll_error);
        errorImage = (ImageView) errorLayout.findViewById(R.id.imgError);
        errorTitle = (MaterialTextView) errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubTitle = (MaterialTextView) errorLayout.findViewById(R.id.labelErrorSubTitle);
        swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.srlSearchComplain);
        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorCardBackground);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.rvSearchComplain);
        layoutManager = new LinearLayoutManager(getActivity());
        shimmerLayout = (ShimmerFrameLayout) inflate.findViewById(R.id.search_complain_shimmer);
        adapter = new ComplainListAdapter(complainList, getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Both dates default to the previous day, in yyyy-MM-dd with Locale.US.
        String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        fromDate.setText(addDaysFormatted(format, "yyyy-MM-dd", -1));
        toDate.setText(addDaysFormatted(format, "yyyy-MM-dd", -1));
        shimmerLayout.setVisibility(0);
        // Initial load, using the same 400 ms delay and order as the chip and refresh paths.
        UiHelper.stopShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {
            public void run() {
                ComplainSearchFragment.this.readSearchFields();
                ComplainSearchFragment.loadComplaints(ComplainSearchFragment.this);
            }
        }, 400);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                errorLayout.setVisibility(8);
                recyclerView.setVisibility(8);
                shimmerLayout.setVisibility(0);
                UiHelper.stopShimmerAnimation(shimmerLayout).postDelayed(new Runnable() {
                    public void run() {
                        ComplainSearchFragment.this.readSearchFields();
                        ComplainSearchFragment.loadComplaints(ComplainSearchFragment.this);
                    }
                }, 400);
            }
        });
        chipGroup.setOnCheckedChangeListener(this);
        fromDate.setOnClickListener(new FromDateClickListener(this));
        toDate.setOnClickListener(new ToDateClickListener(this));
        fromDate.addTextChangedListener(new DateRangeTextWatcher(this));
        complainIdInput.addTextChangedListener(new DateRangeWatcher(this));
        toDate.addTextChangedListener(new ToDateTextWatcher(this));
        return inflate;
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

    public void readSearchFields() {
        // An empty id becomes "NA" so the path segment is never empty.
        if (!TextUtils.isEmpty(complainIdInput.getText().toString())) {
            complainIdValue = complainIdInput.getText().toString();
        } else {
            complainIdValue = "NA";
        }
        // An empty date field keeps the previous value; at first that is "".
        if (!TextUtils.isEmpty(fromDate.getText().toString())) {
            fromDateValue = fromDate.getText().toString();
        }
        if (!TextUtils.isEmpty(toDate.getText().toString())) {
            toDateValue = toDate.getText().toString();
        }
        // All maps to 0, Closed to 6, In Progress to 7 and Open to 5. Any other id, including no
        // selection, maps to 0.
        int checkedChipId = chipGroup.getCheckedChipId();
        int i = 0;
        if (checkedChipId != R.id.chipSearchComplainAll) {
            if (checkedChipId == R.id.chipSearchComplainClosed) {
                i = 6;
            } else if (checkedChipId == R.id.chipSearchComplainInProgress) {
                i = 7;
            } else if (checkedChipId == R.id.chipSearchComplainInOpen) {
                i = 5;
            }
        }
        statusValue = String.valueOf(i);
    }

    public final void showError(Drawable drawable, String str, String str2) {
        com.bumptech.glide.Glide.with(getActivity()).load(drawable).into(errorImage);
        errorTitle.setText(str);
        errorSubTitle.setText(str2);
    }

}
