/*
 * Lists khata accounts and opens the ledger screen for a tapped row. onCreateView wires the views
 * and search listeners, starts the shimmer and posts LoadTopTenRunnable after 400 ms. loadTopTen
 * asks the server for a category or search text, refills items and calls showResult, which
 * switches between the list and the empty message. items is the one list the inner AccountAdapter
 * reads, so every reply clears and refills it in place.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.AppConstants;
import app.model.KhataAccount;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataLedgerActivity;
import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Home tab of the khata dashboard: the top ten khata accounts, or the accounts matching the
 * search text. Tapping an account opens its ledger.
 */
public class TopTenScreen extends BaseFragment {
    public static final String TAG = TopTenScreen.class.getSimpleName();
    public static final String DEFAULT_SOURCE = "app";
    public Context context;
    public Activity activity;
    /**
     * Holds the current query; TopTenRefreshTask sets it back to top10 after the search is
     * cleared.
     */
    public String category = "top10";
    public EditText editText, searchField;
    public ShimmerFrameLayout shimmerLayout;
    public RecyclerView recyclerView;
    public TextView emptyText;
    /**
     * Final and read by position in AccountAdapter; each reply clears it before adding.
     */
    public final ArrayList<KhataAccount> items = new ArrayList<>();
    public AccountAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_list_screen, container, false);
        // The shared layout's date row and pull-to-refresh are both turned off here, since this
        // list has neither a date range nor a refresh.
        view.findViewById(R.id.llListDates).setVisibility(View.GONE);
        editText = view.findViewById(R.id.etListSearch);
        searchField = editText;
        shimmerLayout = view.findViewById(R.id.shimmerList);
        recyclerView = view.findViewById(R.id.rvList2);
        emptyText = view.findViewById(R.id.txtListEmptyTitle);
        view.findViewById(R.id.swipeList).setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AccountAdapter();
        recyclerView.setAdapter(adapter);
        editText.addTextChangedListener(new ClearIconWatcher2(this));
        editText.setOnTouchListener(new ClearDrawableTouchListener3(this));
        editText.setOnEditorActionListener(new ClearSearchEditorActionListener(this, view));
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        new Handler().postDelayed(new LoadTopTenRunnable(this), 400);
        return view;
    }

    /**
     * Loads the accounts of a category ("top10") or those matching a search text. The category and
     * source go in the query string.
     */
    public static void loadTopTen(final TopTenScreen screen, String category, String source) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // The category is URI-encoded because it can be free search text; for example, "ram
            // kumar" becomes ram%20kumar. The source is appended as it is.
            String url = AppConstants.KHATA_ACCOUNTS_URL + "?category=" + android.net.Uri.encode(category) + "&source=" + source;
            Log.e(TAG, "mURL: " + url);
            // The body is an empty string and params are empty, so the query travels only in the
            // URL.
            ApiClient.request(screen.context, url, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    screen.items.clear();
                    // This default is passed even on success, but the panel shows it only when no
                    // account came back.
                    String message = "No accounts found";
                    if (ResponseParser.isSuccessResponse(response)) {
                        ArrayList<KhataAccount> accounts = ResponseParser.parseKhataAccounts(response);
                        if (accounts != null) {
                            screen.items.addAll(accounts);
                        }
                    } else {
                        // A failed reply with no readable error keeps "No accounts found" as the
                        // message.
                        String error = ResponseParser.getErrorMessage(response);
                        if (error != null) {
                            message = error;
                        }
                    }
                    screen.showResult(message);
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    screen.items.clear();
                    // The callback's error text is shown as it is; the resource string covers a
                    // null error.
                    screen.showResult(error != null ? error : screen.context.getResources().getString(R.string.something_wrong));
                }
            });
        } catch (Exception e) {
            // An exception while building the request is printed, and the screen is not updated.
            e.printStackTrace();
        }
    }

    /**
     * Ends loading and shows the rows or the empty panel, chosen only by whether items is empty;
     * the message text is set in both cases.
     */
    public final void showResult(String emptyMessage) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // The empty text's parent view is toggled rather than the text itself, so the whole panel
        // appears or hides together.
        recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        ((View) emptyText.getParent()).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        emptyText.setText(emptyMessage);
    }

    /** One row per account: name and shop, mobile, total due; a tap opens the ledger. */
    public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_transaction, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final KhataAccount account = items.get(position);
            holder.name.setText(account.name);
            holder.mobile.setText(account.mobile);
            // The shared transaction row's columns are reused: type shows the shop name, date the
            // account type, and remarks the address.
            holder.type.setText(account.shopName);
            holder.date.setText(account.accountType);
            // Locale.US keeps a dot as the decimal separator, so 1234.5 shows as 1234.50.
            holder.amount.setText(String.format(Locale.US, "%.2f", account.totalAmount));
            holder.remarks.setText(account.address);
            // The ledger gets the id, name, mobile, mail and total due as extras. Total due is
            // String.valueOf of the amount, so 1234.5 is sent as "1234.5", not the two-decimal
            // text shown in the row.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, KhataLedgerActivity.class);
                intent.putExtra("khataAccountId", account.khataAccountId);
                intent.putExtra("name", account.name);
                intent.putExtra("mobile", account.mobile);
                intent.putExtra("mail", account.mail);
                intent.putExtra("total_due", String.valueOf(account.totalAmount));
                // This is the enclosing fragment's startActivity, so the fragment must still be
                // attached when the row is tapped.
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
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
