/*
 * Lists deposit requests in a recycler that reads only filteredList, with a shimmer while loading
 * and a reusable empty panel. Every load path goes through load(): the first view, pull to refresh
 * and handleDone. load() resets the screen to its loading state and hands the GET reply to
 * ListResponseHandler. Tapping a row that needs proof and has none opens the upload sheet, whose
 * callback leads back into load().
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
import app.model.DepositRequest;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The user's wallet deposit requests with their status. The list loads on open, on pull to
 * refresh and again when a step reports it is done (ForwardingCallback); ListResponseHandler fills
 * it or the empty panel. A bank deposit request still waiting for its proof opens UploadProofFragment.
 */
public class PaymentScreenFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = PaymentScreenFragment.class.getSimpleName();
    /**
     * Static so load() and the adapter can reach the context; set in onAttach, which runs before
     * onCreateView calls load().
     */
    public static Context appContext;
    public ArrayList<DepositRequest> itemList = new ArrayList<>();
    /**
     * The adapter binds and counts from this list only, so rows appear only once something puts
     * them here and notifies the adapter.
     */
    public ArrayList<DepositRequest> filteredList = new ArrayList<>();
    public RequestAdapter adapter;
    public RecyclerView contentView;
    public ShimmerFrameLayout loadingView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout emptyView;
    public ImageView emptyImage;
    public MaterialTextView emptyTitle, emptySubTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_list_screen, container, false);
        // The shared list layout has a search box and a date row; this screen uses neither, so
        // both are hidden.
        view.findViewById(R.id.etListSearch).setVisibility(View.GONE);
        view.findViewById(R.id.llListDates).setVisibility(View.GONE);
        contentView = view.findViewById(R.id.rvList2);
        loadingView = view.findViewById(R.id.shimmerList);
        swipeRefresh = view.findViewById(R.id.swipeList);
        emptyView = view.findViewById(R.id.llListEmpty);
        emptyImage = view.findViewById(R.id.imgListEmpty);
        emptyTitle = view.findViewById(R.id.txtListEmptyTitle);
        emptySubTitle = view.findViewById(R.id.txtListEmptySubtitle);
        contentView.setLayoutManager(new LinearLayoutManager(appContext));
        adapter = new RequestAdapter();
        contentView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);
        // Called after the adapter is set, so a reply arriving at any time finds the recycler
        // ready.
        load();
        return view;
    }

    @Override
    public void onRefresh() {
        load();
    }

    /** Something finished elsewhere (e.g. a proof upload): reload the requests. */
    public static void handleDone(PaymentScreenFragment fragment) {
        fragment.load();
    }

    public final void load() {
        // Every load starts from the same state: empty panel and list hidden, shimmer running;
        // ListResponseHandler decides what to show next.
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startShimmer();
        try {
            HashMap<String, String> headers = new HashMap<>();
            // The stored bearer token authorises the GET; the request has an empty body and no
            // parameters.
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.DEPOSIT_REQUESTS_URL;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(appContext, url, Request.Method.GET, "", params, headers, new ListResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fills the empty / error panel; showing it is left to the caller. */
    public final void showMessage(Drawable icon, String title, String subTitle) {
        emptyImage.setImageDrawable(icon);
        emptyTitle.setText(title);
        emptySubTitle.setText(subTitle);
    }

    /** One row per request: transaction id, pay mode, status, date, amount. */
    public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_transaction, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // position indexes filteredList, matching getItemCount.
            DepositRequest request = filteredList.get(position);
            holder.name.setText(request.transactionId);
            holder.mobile.setText(request.payModeName);
            holder.type.setText(request.statusName);
            holder.date.setText(request.insertedDate);
            // Locale.US keeps a dot as the decimal separator on any device, and %.2f gives two
            // places, e.g. 1500.5 shows as 1500.50.
            holder.amount.setText(String.format(Locale.US, "%.2f", request.amount));
            holder.remarks.setText(request.remark);
            // A request waiting for its proof opens the upload screen; closing it reloads the list (ForwardingCallback).
            holder.itemView.setOnClickListener(v -> {
                // Rows that need no proof, or already have one, ignore the tap; the listener is
                // set on every bind so a recycled row never keeps a previous request's action.
                if (request.needProof && !request.proofUploaded) {
                    UploadProofFragment upload = new UploadProofFragment(new ForwardingCallback(PaymentScreenFragment.this));
                    Bundle args = new Bundle();
                    // The tapped request travels to the sheet as a parcelable under "Product".
                    args.putParcelable("Product", request);
                    upload.setArguments(args);
                    // Shown with the child fragment manager so the sheet belongs to this fragment.
                    upload.show(getChildFragmentManager(), UploadProofFragment.class.getSimpleName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return filteredList.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            /**
             * name, mobile and type hold the transaction id, pay mode and status, as bound in
             * onBindViewHolder.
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
