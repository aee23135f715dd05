/*
 * Loads the user's recharges for a date range and shows them as a list, a loading shimmer or an
 * empty message. onCreateView wires the views, fills the range with a week ago and today, and
 * loads once. A picked date is written into the shared calendar, and pickDate checks the range
 * before reloading. refreshData requests the report; both callbacks refill recharges and finish in
 * showResult, which ends the loading state and picks the list or the empty view. Pull to refresh
 * goes through RefreshRunnable2 after a short delay.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.AppConstants;
import app.model.RechargeHistory;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;
import in.lorvitor.app.activity.DTHRechargeDashboard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.HashMap;

/**
 * Report tab of the mobile recharge and DTH dashboards: their recharges between a from and a to date. It
 * reloads when a date is accepted and on pull to refresh (RefreshRunnable2).
 */
public class PosFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = PosFragment.class.getSimpleName();
    /**
     * Set in onAttach, which the lifecycle runs before onCreateView, so the layout manager and the
     * date pickers already have a context when they use it.
     */
    public Context context;
    /**
     * pickDate formats whatever this calendar holds, so a date listener must store its pick here
     * before calling it. Nothing resets it, so the to picker opens on the last stored date even
     * when pickDate rejected that date.
     */
    public final Calendar calendar = Calendar.getInstance();
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public EditText startDateField, endDateField;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    /**
     * Final and only changed in place, so RechargeAdapter, which reads it directly, shows the
     * current rows after a notify.
     */
    public final ArrayList<RechargeHistory> recharges = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_list_screen, container, false);
        // The shared list layout includes a search field that this report does not use, so it is
        // hidden.
        view.findViewById(R.id.etListSearch).setVisibility(View.GONE);
        startDateField = view.findViewById(R.id.etListFromDate);
        endDateField = view.findViewById(R.id.etListToDate);
        recyclerView = view.findViewById(R.id.rvList2);
        shimmerLayout = view.findViewById(R.id.shimmerList);
        swipeRefresh = view.findViewById(R.id.swipeList);
        emptyLayout = view.findViewById(R.id.llListEmpty);
        emptyText = view.findViewById(R.id.txtListEmptyTitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RechargeAdapter());
        swipeRefresh.setOnRefreshListener(this);

        // The default range is the week up to today, so the first load already has both dates set.
        startDateField.setText(AppUtils.formatMdyToDdMmm(AppUtils.lastWeekDate(AppUtils.todayMdy())));
        endDateField.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));
        startDateField.setOnClickListener(new ShowDatePickerClickListener(this));
        endDateField.setOnClickListener(v -> {
            dateSetListener = new EndDateSetListener(this);
            // The to picker opens on the calendar's date, not on the text in the to field.
            new DatePickerDialog(context, dateSetListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        refreshData();
        return view;
    }

    @Override
    public void onRefresh() {
        // The reload runs 400 ms later through RefreshRunnable2 on a Handler of the calling
        // thread. The refresh spinner is turned off by showResult once a reply arrives.
        new Handler().postDelayed(new RefreshRunnable2(this), 400);
    }

    /**
     * Accepts the date in calendar for the given field only if the from date stays on or before
     * the to date; then the report reloads.
     */
    public final void pickDate(EditText field) {
        // The pick is written as a two-digit day, a short English month and a four-digit year,
        // which is the form the field then shows.
        String picked = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime());
        // The field being set is compared using the picked text and the other field using its
        // current text. Each call to isBefore keeps the from date first and the to date second.
        boolean valid = field == startDateField
                ? EndDateFragment.isBefore(picked, UiHelper.trimmedText(endDateField))
                : EndDateFragment.isBefore(UiHelper.trimmedText(startDateField), picked);
        if (valid) {
            field.setText(picked);
            refreshData();
        } else {
            // A rejected date leaves both the field text and the list unchanged.
            Toast.makeText(context, "Please enter valid Date.", Toast.LENGTH_SHORT).show();
        }
    }

    /** Loads the recharges between the two dates (MM-dd-yyyy in the path). */
    public final void refreshData() {
        // The list and the empty view stay hidden behind the shimmer until showResult decides
        // which one to show.
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // The report of the host's service: DTH recharges (11) on the DTH screen, mobile recharges (9) otherwise.
            String url = AppConstants.RECHARGE_REPORT_URL + "/" + UiHelper.decodeTrimmedText(startDateField)
                    + "/" + UiHelper.decodeTrimmedText(endDateField)
                    + "?service_id=" + (getActivity() instanceof DTHRechargeDashboard ? 11 : 9);
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared on every reply, so rows from an earlier range never remain beside a
                    // failure message.
                    recharges.clear();
                    String message = "No recharges found";
                    // A successful reply with no parsable list ends empty with No recharges found.
                    // A refused reply uses the server's message when it has one.
                    if (ResponseParser.isSuccessResponse(response)) {
                        ArrayList<RechargeHistory> list = ResponseParser.parseRechargeHistory(response);
                        if (list != null) {
                            recharges.addAll(list);
                        }
                    } else {
                        String error = ResponseParser.getErrorMessage(response);
                        if (error != null) {
                            message = error;
                        }
                    }
                    showResult(message);
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    recharges.clear();
                    // A null error text falls back to the app's generic something_wrong string.
                    showResult(error != null ? error : context.getResources().getString(R.string.something_wrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a load whatever its outcome. It stops the shimmer and the refresh spinner and redraws
     * all rows. It then shows the list when there are recharges, or otherwise the empty view with
     * emptyMessage. The message is set even when the empty view stays hidden.
     */
    public final void showResult(String emptyMessage) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.setVisibility(recharges.isEmpty() ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(recharges.isEmpty() ? View.VISIBLE : View.GONE);
        emptyText.setText(emptyMessage);
    }

    /** One row per recharge: operator and number, status, date and transaction id, amount. */
    public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_transaction, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The status goes in the type view and the transaction id in the remarks view. The
            // amount is shown with two decimals, so 50 appears as 50.00.
            RechargeHistory recharge = recharges.get(position);
            holder.name.setText(recharge.operator_name);
            holder.mobile.setText(recharge.mobile_number);
            holder.type.setText(recharge.status_name);
            holder.date.setText(recharge.recharge_on);
            holder.amount.setText(String.format(Locale.US, "%.2f", recharge.amount));
            holder.remarks.setText(recharge.txn_id);
        }

        @Override
        public int getItemCount() {
            return recharges.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final TextView name, mobile, type, date, amount, remarks;

            public Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.txtActionTxnName);
                mobile = itemView.findViewById(R.id.txtActionTxnMobile);
                type = itemView.findViewById(R.id.txtActionTxnType);
                date = itemView.findViewById(R.id.txtActionTxnDate);
                amount = itemView.findViewById(R.id.txtActionTxnAmount);
                remarks = itemView.findViewById(R.id.txtActionTxnRemarks);
            }
        }
    }
}
