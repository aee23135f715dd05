/*
 * Shows service transactions in a list with a search box, pull-to-refresh and a shimmer
 * placeholder while a request is pending. Opening the screen and each search show the shimmer and
 * post a task 400 ms later, while a refresh calls loadReport or processInput straight away.
 * loadReport sends one GET with the stored bearer token and hands the fragment to
 * BranchListResponseListener, which works on the shared reports list and the list and error views.
 * The adapter reads reports directly, so it shows whatever that list holds when it is notified.
 */
package app.ui.listeners2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import app.model.ServiceTransaction;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Report tab of the e-PAN card service: the latest ten PAN service transactions, or those matching
 * the text searched for. BranchListResponseListener fills the list or the error panel.
 */
public class ReportsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String tag = ReportsFragment.class.getSimpleName();
    /**
     * Static and set in onAttach; the static loadReport reads it to send the request.
     */
    public static Context context;
    public EditText inputField;
    public ArrayList<ServiceTransaction> reports = new ArrayList<>();
    public ArrayList<ServiceTransaction> reportsCopy = new ArrayList<>();
    public ReportAdapter adapter;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * swipeRefresh is set to the same view as refreshLayout in onCreateView.
     */
    public SwipeRefreshLayout refreshLayout, swipeRefresh;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_list_screen, container, false);
        // The date row of this list layout is hidden; requests here carry only a filter.
        view.findViewById(R.id.llListDates).setVisibility(View.GONE);
        inputField = view.findViewById(R.id.etListSearch);
        recyclerView = view.findViewById(R.id.rvList2);
        shimmerLayout = view.findViewById(R.id.shimmerList);
        refreshLayout = view.findViewById(R.id.swipeList);
        swipeRefresh = refreshLayout;
        errorLayout = view.findViewById(R.id.llListEmpty);
        errorImage = view.findViewById(R.id.imgListEmpty);
        errorTitle = view.findViewById(R.id.txtListEmptyTitle);
        errorSubTitle = view.findViewById(R.id.txtListEmptySubtitle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReportAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ReportScrollListener(this));
        refreshLayout.setOnRefreshListener(this);
        inputField.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled; returning false for other actions leaves them to
            // the default behaviour.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            showLoading();
            // Handler() binds to the current thread's looper, so the task runs on the main thread
            // 400 ms later.
            new Handler().postDelayed(new ProcessInputRunnable(this), 400);
            return true;
        });
        showLoading();
        new Handler().postDelayed(new LoadTopTenTask(this), 400);
        return view;
    }

    @Override
    public void onRefresh() {
        // The text is trimmed, so a field holding only spaces reloads the latest ten.
        String text = inputField.getText().toString().trim();
        if (text.isEmpty()) {
            loadReport(this, "top10");
        } else {
            processInput(this, text);
        }
    }

    /**
     * Hides both the list and the error panel, so only the shimmer shows until the reply arrives.
     */
    public final void showLoading() {
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
    }

    /** Loads a report: "top10" for the latest ten, or a search text. */
    public static void loadReport(ReportsFragment fragment, String filter) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // The filter is percent-encoded, so a search for AB 12 is sent as filter=AB%2012.
            String url = AppConstants.SERVICE_TRANSACTIONS_URL + "?filter=" + android.net.Uri.encode(filter);
            Log.e(tag, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, "", params, headers, new BranchListResponseListener(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Searches for the entered text; an empty field loads the latest ten. */
    public static void processInput(ReportsFragment fragment, String text) {
        // This method does not trim; onRefresh trims before calling it.
        loadReport(fragment, text.isEmpty() ? "top10" : text);
    }

    /** Fills the error panel; showing it is left to the caller. */
    public final void showError(Drawable icon, String title, String subTitle) {
        errorImage.setImageDrawable(icon);
        errorTitle.setText(title);
        errorSubTitle.setText(subTitle);
    }

    /** One row per transaction: id and application number, status, date, amount. */
    public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_transaction, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The fields reuse a generic transaction row: name holds the transaction id and mobile
            // the application number.
            ServiceTransaction transaction = reports.get(position);
            holder.name.setText(transaction.transactionId);
            holder.mobile.setText(transaction.utiApplicationNo);
            holder.type.setText(transaction.statusName);
            holder.date.setText(transaction.providerTransactionDate);
            // The amount is shown with two decimals and a dot, e.g. 107.5 shows as 107.50.
            holder.amount.setText(String.format(Locale.US, "%.2f", transaction.amount));
            holder.remarks.setText(transaction.operatorTransactionId);
        }

        @Override
        public int getItemCount() {
            // The count follows reports directly, so rows update only after the adapter is
            // notified of changes to that list.
            return reports.size();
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
