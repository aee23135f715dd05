/*
 * Lists wallet transfers through a GET whose last path segment is either top10 or the URL-encoded
 * search text. The first load and each search go through DeferredCallTask after a 400 ms delay,
 * while pull to refresh calls loadReport at once with the current text. loadReport switches to the
 * shimmer, and its reply listener refills transfers in place and hands over to showResult, which
 * stops the loading views and picks rows or the error panel. Rows come from
 * WithdrawReportFragment's RowAdapter, fed by a lambda that turns each entry into four strings.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.model.StatementEntry2;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Report tab of the wallet transfer screen: the last ten wallet transfers, or those matching the
 * text searched for. Pull to refresh loads the list again for the current text.
 */
public class TransferReportFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = TransferReportFragment.class.getSimpleName();
    /** Search address: the key ("top10" or the searched text) follows it. */
    public static final String TRANSFER_REPORT_URL = "https://payments.example/api/wallet/get-transfer-report/";

    /**
     * Static and set on each attach, so loadReport and its anonymous listener use the context of
     * the instance attached last.
     */
    public static Context context;
    public static Activity activity;

    public EditText searchInput;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;
    public ArrayList<StatementEntry2> transfers = new ArrayList<>();
    public WithdrawReportFragment.RowAdapter adapter;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        // Stored for hiding the keyboard after a search.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_e2_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared list layout's date row has no use here; only the text search applies.
        view.findViewById(R.id.llE2ListDates).setVisibility(View.GONE);
        searchInput = view.findViewById(R.id.etE2ListSearch);
        searchInput.setHint("Search transaction id");
        shimmerLayout = view.findViewById(R.id.shimmerE2List);
        swipeRefresh = view.findViewById(R.id.swipeE2List);
        recyclerView = view.findViewById(R.id.rvE2List);
        errorLayout = view.findViewById(R.id.llE2ListError);
        errorImage = view.findViewById(R.id.imgE2ListError);
        errorTitle = view.findViewById(R.id.tvE2ListErrorTitle);
        errorSubTitle = view.findViewById(R.id.tvE2ListErrorSubTitle);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The lambda gives the four row texts in order, each field through
        // WithdrawReportFragment.text: type and id joined by two spaces (type DEBIT and id T1 give
        // "DEBIT  T1"), status, date, and the amount after the rupee sign.
        adapter = new WithdrawReportFragment.RowAdapter(transfers, item -> {
            // The adapter passes items untyped; every item comes from transfers, so the cast
            // holds.
            StatementEntry2 entry = (StatementEntry2) item;
            return new String[]{WithdrawReportFragment.text(entry.transactionType) + "  " + WithdrawReportFragment.text(entry.transactionId),
                    WithdrawReportFragment.text(entry.status), WithdrawReportFragment.text(entry.date),
                    context.getString(R.string.rupee) + WithdrawReportFragment.text(entry.amount)};
        });
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The trimmed text is read when the search key is pressed and handed to the
                // deferred task, which runs 400 ms later on this thread's looper.
                new Handler().postDelayed(new DeferredCallTask(this, searchInput.getText().toString().trim()), 400L);
                // The keyboard is hidden right away while the load waits out the delay.
                AppUtils.hideKeyboard(activity, view);
                // true consumes the search action; other actions return false and get default
                // handling.
                return true;
            }
            return false;
        });
        // First load with empty text, which loadReport turns into the top10 request.
        new Handler().postDelayed(new DeferredCallTask(this, ""), 400L);
    }

    @Override
    public void onRefresh() {
        // No delay here, unlike search; the pull spinner stays on until showResult clears it.
        loadReport(this, searchInput.getText().toString().trim());
    }

    /** Loads the transfers matching text, or the last ten when text is empty. */
    public static void loadReport(TransferReportFragment fragment, String text) {
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.shimmerLayout.setVisibility(View.VISIBLE);
        fragment.shimmerLayout.startShimmer();
        try {
            // A PreferenceStore is built on the static context before the static token read; the
            // object itself is dropped.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // Empty text gives the top10 segment; searching "TX 12" gives the encoded segment
            // TX%2012.
            String url = TRANSFER_REPORT_URL + (text.isEmpty() ? "top10" : Uri.encode(text));
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, null, params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared on every reply, so an unsuccessful reply also leaves no old rows
                    // behind.
                    fragment.transfers.clear();
                    String message = null;
                    // A null response takes neither branch: the list stays empty, message stays
                    // null and showResult shows No Data Found.
                    if (response != null && ResponseParser.isSuccessResponse(response)) {
                        ArrayList<StatementEntry2> parsed = ResponseParser.parseTransferList(response);
                        // A null parse result leaves the list empty, which showResult treats as no
                        // data.
                        if (parsed != null) {
                            fragment.transfers.addAll(parsed);
                        }
                    } else if (response != null) {
                        message = ResponseParser.getErrorMessage(response);
                    }
                    fragment.showResult(message);
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    fragment.transfers.clear();
                    // A non-null message makes showResult pick the warning icon and the Error
                    // Occurred title.
                    fragment.showResult(error != null ? error : context.getString(R.string.something_wrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the rows, or the error panel with message when one is given or no rows came. */
    public final void showResult(String message) {
        // Notified first, since the caller changed transfers just before this call.
        adapter.notifyDataSetChanged();
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // Ends a pull-to-refresh spinner; loads started on open or by search reach here too.
        swipeRefresh.setRefreshing(false);
        // Cases: a message gives the warning icon, Error Occurred and the message; no message with
        // no rows gives the no-data icon, No Data Found and the no_data string; otherwise the list
        // shows.
        if (message != null || transfers.isEmpty()) {
            errorImage.setImageResource(message != null ? R.drawable.ic_warning : R.drawable.ic_no_data);
            errorTitle.setText(message != null ? "Error Occurred" : "No Data Found");
            errorSubTitle.setText(message != null ? message : context.getString(R.string.no_data));
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
