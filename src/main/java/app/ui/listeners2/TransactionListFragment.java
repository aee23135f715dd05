/*
 * Lists the user's account service transactions for the week up to today, loading once when the
 * view is created and again on each pull to refresh. load shows the shimmer, builds a POST body
 * with service and status ids of 0 and the date range, and sends it with the user's bearer token.
 * TransactionListCallback receives the reply and works on this fragment's public fields.
 * RecordAdapter reads only displayedTransactions, so rows appear from what is placed in that list.
 */
package app.ui.listeners2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.model.TransactionRecord;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Account service transactions of the last week (all services and statuses), from the same report
 * request as the saving account report. TransactionListCallback fills the list or the error panel.
 */
public class TransactionListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = TransactionListFragment.class.getSimpleName();
    public Context context;
    public ArrayList<TransactionRecord> transactions = new ArrayList<>();
    /**
     * Backing list of RecordAdapter: its size is the item count and each bound position indexes
     * into it.
     */
    public ArrayList<TransactionRecord> displayedTransactions = new ArrayList<>();
    public RecordAdapter adapter;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_list_screen, container, false);
        // The search box and date row of the shared list layout are hidden; the range is fixed in
        // load.
        view.findViewById(R.id.etListSearch).setVisibility(View.GONE);
        view.findViewById(R.id.llListDates).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rvList2);
        shimmerLayout = view.findViewById(R.id.shimmerList);
        swipeRefresh = view.findViewById(R.id.swipeList);
        errorLayout = view.findViewById(R.id.llListEmpty);
        errorImage = view.findViewById(R.id.imgListEmpty);
        errorTitle = view.findViewById(R.id.txtListEmptyTitle);
        errorSubTitle = view.findViewById(R.id.txtListEmptySubtitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);
        // load runs last, after every view field is bound, because it touches errorLayout,
        // recyclerView and shimmerLayout at once.
        load();
        return view;
    }

    @Override
    public void onRefresh() {
        load();
    }

    public final void load() {
        // Emptied before the request so that a refresh starts blank; the list is hidden below, so
        // the old rows are not seen.
        displayedTransactions.clear();
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            JSONObject payload = new JSONObject();
            payload.put("service_id", 0);
            payload.put("status_id", 0);
            // Both ends start from todayMdy, the start moved back by lastWeekDate, and both pass
            // through formatMdyToSlashYmd so they share one format.
            payload.put("from_date", AppUtils.formatMdyToSlashYmd(AppUtils.lastWeekDate(AppUtils.todayMdy())));
            payload.put("to_date", AppUtils.formatMdyToSlashYmd(AppUtils.todayMdy()));
            String url = AppConstants.SAVING_ACCOUNT_REPORT_URL;
            Log.e(TAG, "mURL: " + url);
            // params stays empty: the filter goes in the JSON body, and the reply goes to
            // TransactionListCallback with this fragment.
            ApiClient.request(context, url, Request.Method.POST, payload.toString(), params, headers, new TransactionListCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fills the error panel; showing it is left to the caller. */
    public final void showError(Drawable icon, String title, String subTitle) {
        errorImage.setImageDrawable(icon);
        errorTitle.setText(title);
        errorSubTitle.setText(subTitle);
    }

    /** One row per transaction: customer and account, status, date, amount. */
    public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_transaction, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Fields map onto row views by layout id, not by holder names: mobile shows the
            // account number, type the status and remarks the transaction id.
            TransactionRecord transaction = displayedTransactions.get(position);
            holder.name.setText(transaction.customerName);
            holder.mobile.setText(transaction.accountNumber);
            holder.type.setText(transaction.status);
            holder.date.setText(transaction.date);
            holder.amount.setText(transaction.amount);
            holder.remarks.setText(transaction.transactionId);
        }

        @Override
        public int getItemCount() {
            return displayedTransactions.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per inflated row; RecyclerView then reuses the holder for other
             * positions.
             */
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
