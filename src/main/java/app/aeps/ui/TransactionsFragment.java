/*
 * Loads the user's AEPS transactions with a GET request and shows them in a RecyclerView, with a
 * shimmer placeholder while loading and an error panel for each failure outcome. onAttach stores
 * the context and activity in static fields before onCreate uses that context to read the token
 * and credential from AepsPreferences into static fields. onViewCreated then wires the views and
 * starts the first load. loadTransactions is the one reload path: it is called from onViewCreated,
 * the swipe gesture, message 0 on the static handler, and onResume when the shimmer has stopped.
 * Its outcome branches treat a running shimmer as "still loading" and stop any swipe spinner.
 */
package app.aeps.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.NetworkUtils;
import app.aeps.adapter.TransactionAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.model.Transaction2;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ApiCallback;
import app.aeps.util.ItemClickSupport;
import app.aeps.util.RequestSender;
import app.aeps.util.ServiceResponseParser;
import app.ui.util.UiHelper;

public class TransactionsFragment extends AepsBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = TransactionsFragment.class.getSimpleName();

    /**
     * These fields are static, so all instances share them and the most recently attached one
     * overwrites them. appContext must be set by onAttach before onCreate reads it.
     */
    public static Context appContext;
    public static Activity activity;
    /**
     * Set in onViewCreated. Sending message 0 to it reloads the list of the instance that created
     * it.
     */
    public static Handler handler;

    public RecyclerView recyclerView;
    public EditText searchView;
    public LinearLayoutManager layoutManager;
    public TransactionAdapter adapter;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Read in each onCreate from AepsPreferences and sent on every load as the Authorization and
     * x-data-enc-cred headers.
     */
    public static String bearerToken, encryptedCredential;
    public SwipeRefreshLayout swipeRefresh;

    public LinearLayout errorLayout;
    public ImageView errorImage;
    public MaterialTextView errorTitle, errorSubTitle;

    /**
     * transactionList gathers the rows parsed from one response. adapterList is the list given to
     * the adapter, and it is filled from transactionList only after the row loop, so the adapter
     * is notified once per batch. Both lists are cleared when a response arrives.
     */
    public ArrayList<Transaction2> transactionList = new ArrayList<>(), adapterList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android calls onAttach before onCreate, so appContext already holds this fragment's
        // context here.
        AepsPreferences session = new AepsPreferences(appContext);
        bearerToken = session.getUserToken();
        encryptedCredential = session.getUserRandom();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        errorLayout = view.findViewById(R.id.ll_error);
        // The error image and texts are looked up inside errorLayout and are later filled by
        // showMessage.
        errorImage = errorLayout.findViewById(R.id.imgError);
        errorTitle = errorLayout.findViewById(R.id.labelErrorTitle);
        errorSubTitle = errorLayout.findViewById(R.id.labelErrorSubTitle);

        // Shimmer
        shimmerLayout = view.findViewById(R.id.aeps_shimmer_transactions);
        // The shimmer runs from the start because its running state serves as the loading flag
        // that the outcome branches and onResume check.
        shimmerLayout.startShimmer();

        swipeRefresh = view.findViewById(R.id.swipe_refresh_transaction);
        // The refresh spinner cycles through three theme colours on the card background colour.
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.colorCardBackground);
        // A pull-to-refresh gesture calls onRefresh, which reloads.
        swipeRefresh.setOnRefreshListener(this);

        searchView = view.findViewById(R.id.aeps_transaction_search_view);
        searchView.setTextIsSelectable(false);
        searchView.addTextChangedListener(new ClearIconWatcher(this));
        searchView.setOnTouchListener(new ClearTextTouchListener(this));
        searchView.setOnEditorActionListener(new SearchEditorActionListener(this, view));

        //Recycler View
        recyclerView = view.findViewById(R.id.rv_aeps_history);
        // A fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // it can skip relayout of the view itself.
        recyclerView.setHasFixedSize(true);

        layoutManager = UiHelper.configureRecyclerLayout(recyclerView, 20, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // loadTransactions only clears and refills this same adapterList object before calling
        // notifyDataSetChanged; it never reassigns the field.
        adapter = new TransactionAdapter(appContext, adapterList);
        recyclerView.setAdapter(adapter);

        // Before the first response, only the placeholder is visible. loadTransactions sets the
        // same state again.
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // This runs before the scroll listener and handler below are set up. The outcome callbacks
        // use only views assigned above.
        loadTransactions();

        // Keeps swipe-to-refresh enabled only while the first row is at the top.
        recyclerView.addOnScrollListener(new RefreshScrollListener(this));

        ItemClickSupport.obtain(recyclerView).listener = EmptyClickListener.INSTANCE;

        // Message 0 triggers a reload of the transaction list
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 0) {
                    loadTransactions();
                }
                // Other what values are ignored. Returning false passes the message on to
                // Handler.handleMessage, which does nothing for a plain Handler.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_aeps_get_transactions, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored statically for onCreate, the adapter, Glide and the request sender. This runs
        // before onCreate.
        appContext = context;
        activity = getActivity();
    }

    @Override
    public void onRefresh() {
        // Fired by the swipe gesture. The spinner it shows is stopped by the outcome branches of
        // loadTransactions.
        loadTransactions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume this reloads only when shimmerLayout.isShimmerStarted() is false. The outcome branches in
        // loadTransactions swap the placeholder for an error panel only when shimmerLayout.isShimmerStarted() is true; the list shows whenever rows were read.
        if (!shimmerLayout.isShimmerStarted()) {
            // A stopped shimmer means an earlier load has reached an outcome, and restarting it
            // restores the loading flag. Right after onViewCreated the shimmer is still running,
            // so the first resume does not load a second time.
            shimmerLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.startShimmer();
            loadTransactions();
        }
    }

    /**
     * Resets the views to the loading state, then either sends a GET request with the stored
     * headers or, when offline, shows the no-internet panel at once. Because the shimmer is
     * restarted on every call, overlapping loads share one flag. The first outcome stops it, so
     * later error outcomes leave the panel as it is, while a later non-empty list still replaces
     * it.
     */
    public final void loadTransactions() {
        try {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();

            HashMap<String, String> headers = new HashMap<>();
            // A null bearerToken is sent as the text "Bearer null" through string concatenation.
            headers.put("Authorization", "Bearer " + bearerToken);
            headers.put("x-data-enc-cred", encryptedCredential);

            // This GET sends no query parameters and a null body.
            HashMap<String, String> params = new HashMap<>();

            String mURL = "https://merchant-portal.example/api/aeps/search-user-transactions/top10/AEPS";
            Log.e(TAG, "mURL: " + mURL);

            if (NetworkUtils.isNetworkAvailable(appContext)) {
                RequestSender.sendJsonRequest(appContext, mURL, Request.Method.GET, null, params, headers, new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Clearing and notifying before parsing removes the previous rows even
                        // when this response fails or holds no data.
                        transactionList.clear();
                        adapterList.clear();
                        adapter.notifyDataSetChanged();
                        try {
                            // A null or empty body skips the parser and goes to the no-data branch
                            // at the end.
                            if (response != null && !response.equalsIgnoreCase("")) {
                                Log.e("onSuccessResponse: ", "length " + response.length());

                                // getResponseData must yield JSON object text that holds an
                                // action_data array. If that key is missing, getJSONArray throws
                                // and the catch at the end shows the warning panel.
                                if (ServiceResponseParser.isSuccess(response)) {
                                    String resData = ServiceResponseParser.getResponseData(response);
                                    JSONArray transactionArray = new JSONObject(resData).getJSONArray("action_data");

                                    // An array of length zero shows the no-data panel instead of
                                    // the list.
                                    if (transactionArray.length() != 0) {

                                        for (int i = 0; i < transactionArray.length(); i++) {

                                            try {
                                                JSONObject object = transactionArray.getJSONObject(i);

                                                // Only customer_name has a fallback: a missing key
                                                // or a JSON null gives NA.
                                                String customerName = "NA";
                                                if (object.has("customer_name") && !object.isNull("customer_name")) {
                                                    customerName = object.getString("customer_name");
                                                }
                                                // All other fields use get, which throws
                                                // JSONException for a missing key, so a row lacking
                                                // any field is dropped by the catch below. A JSON
                                                // null becomes the text "null" through
                                                // String.valueOf. The arguments are positional and
                                                // must follow the order of the Transaction2
                                                // constructor.
                                                transactionList.add(
                                                        new Transaction2(
                                                                String.valueOf(object.get("transaction_id") != null ? object.get("transaction_id") : ""),
                                                                String.valueOf(object.get("status_id") != null ? object.get("status_id") : ""),
                                                                String.valueOf(object.get("bank_rrn") != null ? object.get("bank_rrn") : ""),
                                                                String.valueOf(object.get("mobile") != null ? object.get("mobile") : ""),
                                                                String.valueOf(object.get("bank_name") != null ? object.get("bank_name") : ""),
                                                                String.valueOf(object.get("balance_amount") != null ? object.get("balance_amount") : ""),
                                                                String.valueOf(object.get("transaction_type") != null ? object.get("transaction_type") : ""),
                                                                String.valueOf(object.get("message") != null ? object.get("message") : ""),
                                                                String.valueOf(object.get("status_name") != null ? object.get("status_name") : ""),
                                                                String.valueOf(object.get("aadhar_number") != null ? object.get("aadhar_number") : ""),
                                                                String.valueOf(object.get("inserted_on") != null ? object.get("inserted_on") : ""),
                                                                String.valueOf(object.get("amount") != null ? object.get("amount") : ""),
                                                                String.valueOf(object.get("super_distributor_tds") != null ? object.get("super_distributor_tds") : ""),
                                                                String.valueOf(object.get("master_distributor_tds") != null ? object.get("master_distributor_tds") : ""),
                                                                String.valueOf(object.get("distributor_tds") != null ? object.get("distributor_tds") : ""),
                                                                String.valueOf(object.get("agent_tds") != null ? object.get("agent_tds") : ""),
                                                                String.valueOf(object.get("user_id") != null ? object.get("user_id") : ""),
                                                                String.valueOf(object.get("super_distributor_id") != null ? object.get("super_distributor_id") : ""),
                                                                String.valueOf(object.get("master_distributor_id") != null ? object.get("master_distributor_id") : ""),
                                                                String.valueOf(object.get("distributor_id") != null ? object.get("distributor_id") : ""),
                                                                String.valueOf(object.get("agent_id") != null ? object.get("agent_id") : ""),
                                                                String.valueOf(object.get("super_distributor_commission") != null ? object.get("super_distributor_commission") : ""),
                                                                String.valueOf(object.get("master_distributor_commission") != null ? object.get("master_distributor_commission") : ""),
                                                                String.valueOf(object.get("distributor_commission") != null ? object.get("distributor_commission") : ""),
                                                                String.valueOf(object.get("agent_commission") != null ? object.get("agent_commission") : ""),
                                                                String.valueOf(object.get("current_balance") != null ? object.get("current_balance") : ""),
                                                                String.valueOf(object.get("discount") != null ? object.get("discount") : ""),
                                                                String.valueOf(object.get("mini_statement_structure_model") != null ? object.get("mini_statement_structure_model") : ""),
                                                                String.valueOf(object.get("terminal_id") != null ? object.get("terminal_id") : ""),
                                                                String.valueOf(customerName),
                                                                String.valueOf(object.get("stan") != null ? object.get("stan") : "")
                                                        )
                                                );
                                            } catch (JSONException e) {
                                                // A malformed row shows the error panel but does not
                                                // stop the loop. Later rows are still parsed and
                                                // passed to the adapter below; any row read shows the list instead.
                                                e.printStackTrace();
                                                // Only the first bad row swaps in the error panel,
                                                // because it stops the shimmer. With three rows
                                                // where only the second is bad, two rows are kept
                                                // and the list later replaces the panel. If all
                                                // three are bad, transactionList stays empty and the
                                                // panel remains.
                                                if (shimmerLayout.isShimmerStarted()) {
                                                    shimmerLayout.stopShimmer();
                                                    shimmerLayout.setVisibility(View.GONE);
                                                    recyclerView.setVisibility(View.GONE);
                                                    errorLayout.setVisibility(View.VISIBLE);
                                                    showErrorState(TransactionsFragment.this, appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", getResources().getString(R.string.something_wrong));
                                                }
                                                if (swipeRefresh.isRefreshing()) {
                                                    swipeRefresh.setRefreshing(false);
                                                }
                                            }
                                        }

                                        // Parsed rows reach the adapter only here, once per
                                        // response.
                                        adapterList.addAll(transactionList);
                                        adapter.notifyDataSetChanged();

                                        if (!transactionList.isEmpty()) {
                                            shimmerLayout.stopShimmer();
                                            shimmerLayout.setVisibility(View.GONE);
                                            errorLayout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }
                                        // The spinner is stopped whether or not any row was
                                        // parsed.
                                        if (swipeRefresh.isRefreshing()) {
                                            swipeRefresh.setRefreshing(false);
                                        }
                                    } else {
                                        Log.e(TAG, "onSuccess: null Array");
                                        // The shimmer check skips the panel swap when another
                                        // outcome has already stopped the shimmer.
                                        if (shimmerLayout.isShimmerStarted()) {
                                            shimmerLayout.stopShimmer();
                                            shimmerLayout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.GONE);
                                            errorLayout.setVisibility(View.VISIBLE);
                                            showErrorState(TransactionsFragment.this, appContext.getResources().getDrawable(R.drawable.ic_no_data), "No Data Found", appContext.getResources().getString(R.string.no_data));
                                        }
                                        if (swipeRefresh.isRefreshing()) {
                                            swipeRefresh.setRefreshing(false);
                                        }
                                    }
                                } else {
                                    // The server's error text becomes the subtitle. When the
                                    // parser returns null, the generic something_wrong text is
                                    // used instead.
                                    String errorMsg = ServiceResponseParser.getErrorMessage(response);
                                    if (errorMsg == null) {
                                        errorMsg = appContext.getResources().getString(R.string.something_wrong);
                                    }
                                    if (errorMsg != null) {
                                        Log.e(TAG, "onSuccess: " + errorMsg);

                                        if (shimmerLayout.isShimmerStarted()) {
                                            shimmerLayout.stopShimmer();
                                            shimmerLayout.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.GONE);
                                            errorLayout.setVisibility(View.VISIBLE);
                                            showErrorState(TransactionsFragment.this, appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMsg);
                                        }

                                        if (swipeRefresh.isRefreshing()) {
                                            swipeRefresh.setRefreshing(false);
                                        }

                                    }
                                }
                            } else {
                                // Reached for a null or empty body. Unlike the empty-array branch,
                                // the title and subtitle here are literal strings, not resources.
                                Log.e(TAG, "onSuccess: null response");

                                if (shimmerLayout.isShimmerStarted()) {
                                    shimmerLayout.stopShimmer();
                                    shimmerLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                    showErrorState(TransactionsFragment.this, appContext.getResources().getDrawable(R.drawable.ic_no_data), "No data found", "Ohh... No Data Found.");
                                }

                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                            }
                        } catch (Exception e) {
                            // Catches parse failures outside the row loop, such as a body that is
                            // not JSON or lacks action_data. The lists were already cleared above,
                            // so the recycler stays empty.
                            e.printStackTrace();
                            if (shimmerLayout.isShimmerStarted()) {
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                showErrorState(TransactionsFragment.this, appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", appContext.getResources().getString(R.string.something_wrong));
                            }
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Errors reported by RequestSender arrive here. A null message is replaced
                        // by the generic text before display.
                        UiHelper.logErrorTwo("onErrorResponse: ", message, TAG);

                        if (message == null) {
                            message = appContext.getResources().getString(R.string.something_wrong);
                        }
                        if (message != null) {
                            if (shimmerLayout.isShimmerStarted()) {
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                // Calls showMessage directly; showErrorState would do the same
                                // through a fragment reference.
                                showMessage(appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", message);
                            }

                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    }
                });
            } else {
                // When offline, no request is made, and the no-internet panel is shown with a
                // fixed subtitle.
                if (shimmerLayout.isShimmerStarted()) {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    showMessage(appContext.getResources().getDrawable(R.drawable.ic_no_internet), appContext.getResources().getString(R.string.no_internet), "Please check your internet settings.");
                }

                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            // Covers exceptions thrown while preparing or sending the request. The response
            // callbacks above handle their own failures.
            e.printStackTrace();
            if (shimmerLayout.isShimmerStarted()) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                showMessage(appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", getResources().getString(R.string.something_wrong));
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }


    /**
     * A static form of showMessage that takes the fragment explicitly. The anonymous callback
     * passes TransactionsFragment.this to it.
     */
    public static void showErrorState(TransactionsFragment errorFragment, Drawable errorDrawable, String errorTitle, String errorSubTitle) {
        errorFragment.showMessage(errorDrawable, errorTitle, errorSubTitle);
    }

    public final void showMessage(Drawable drawable, String title, String subTitle) {
        // Glide loads the Drawable into the error image, scoped to the stored appContext rather
        // than to this fragment.
        com.bumptech.glide.Glide.with(appContext).load(drawable).into(errorImage);
        errorTitle.setText(title);
        errorSubTitle.setText(subTitle);
    }

    /**
     * These lifecycle overrides only call super, and none of them clears the static appContext,
     * activity or handler fields.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
