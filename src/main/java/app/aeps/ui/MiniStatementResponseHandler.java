/*
 * Turns a mini-statement API reply into Transaction2 rows for TransactionsFragment and picks which
 * of its shimmer, list and error views is visible. onSuccess first empties the list, then reads
 * the reply through ServiceResponseParser, with separate endings for rows, an empty array, a
 * server error, a null or empty reply and a thrown exception; onError covers failed calls.
 * Visibility and the message change only while the shimmer is still running, so once it has
 * stopped, a reply leaves the views as they were. Each outcome also stops the pull-to-refresh
 * spinner if it is spinning.
 */
package app.aeps.ui;

import android.util.Log;
import android.view.View;

import in.co.gurupay.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;
import app.model.Transaction2;
import app.ui.util.UiHelper;

public class MiniStatementResponseHandler implements ApiCallback {

    /**
     * Fragment whose list, adapter, shimmer, list view, error layout, refresh control and
     * showMessage both callbacks drive; resources come from the static
     * TransactionsFragment.appContext.
     */
    public final TransactionsFragment screen;

    public MiniStatementResponseHandler(TransactionsFragment fragment) {
        screen = fragment;
    }

    @Override
    public void onSuccess(String result) {

        // Old rows are dropped before anything is parsed, so every outcome, an error included,
        // leaves the list holding only this reply's rows or none; the notify makes the
        // RecyclerView forget them at once.
        screen.adapterList.clear();
        screen.adapter.notifyDataSetChanged();

        try {
            // A null or empty reply skips parsing and takes the no-data branch at the end rather
            // than the error one.
            if (result != null && !result.equalsIgnoreCase("")) {

                // Logs only the reply's length, not its content.
                Log.e("onSuccessResponse: ", "length " + result.length());

                // When ServiceResponseParser.isSuccess accepts the reply, getResponseData gives
                // JSON object text whose action_data array holds one record per row; a missing
                // action_data makes getJSONArray throw JSONException, which lands in the outer
                // catch with the generic message.
                if (ServiceResponseParser.isSuccess(result)){

                    String data = ServiceResponseParser.getResponseData(result);
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("action_data");

                    if (jsonArray.length() != 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // Each record is read in its own try, so one bad record is skipped
                                // while the later ones are still read.
                                JSONObject object = jsonArray.getJSONObject(i);


                                // Arguments are positional and reach Transaction2 in this order.
                                // org.json's get throws JSONException for an absent key, so a
                                // record missing any of these fields goes to the catch below; a
                                // JSON null comes back as JSONObject.NULL and becomes the text
                                // null.
                                Transaction2 modelNew = new Transaction2(
                                        object.get("transaction_id") != null ? String.valueOf(object.get("transaction_id")) : "",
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
                                        String.valueOf(object.get("balance_amount") != null ? object.get("balance_amount") : ""),
                                        String.valueOf(object.get("discount") != null ? object.get("discount") : ""),
                                        String.valueOf(object.get("mini_statement_structure_model") != null ? object.get("mini_statement_structure_model") : ""),
                                        String.valueOf(object.get("terminal_id") != null ? object.get("terminal_id") : ""),
                                        "Value from api remain",
                                        String.valueOf(object.get("stan") != null ? object.get("stan") : "")
                                );


                                // Added rows are not shown until the single notify after the loop.
                                screen.adapterList.add(modelNew);
                            } catch (JSONException e) {
                                e.printStackTrace();

                                // Shows the generic error only while the shimmer still runs, so
                                // the first bad record switches to the error view and later bad
                                // records are just printed.
                                if (screen.shimmerLayout.isShimmerStarted()) {
                                    screen.shimmerLayout.stopShimmer();
                                    screen.shimmerLayout.setVisibility(View.GONE);
                                    screen.recyclerView.setVisibility(View.GONE);
                                    screen.errorLayout.setVisibility(View.VISIBLE);

                                    screen.showMessage(TransactionsFragment.appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", TransactionsFragment.appContext.getResources().getString(R.string.something_wrong));
                                }

                                if (screen.swipeRefresh.isRefreshing()) {
                                    screen.swipeRefresh.setRefreshing(false);
                                }

                            }

                        }

                        // One notify after the loop covers every row added above.
                        screen.adapter.notifyDataSetChanged();

                        // The list is revealed only while the shimmer is still running, as on a
                        // first load.
                        if (screen.shimmerLayout.isShimmerStarted()) {

                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.VISIBLE);
                        }

                        // Stops the pull-to-refresh spinner whether or not the shimmer was
                        // running.
                        if (screen.swipeRefresh.isRefreshing()) {
                            screen.swipeRefresh.setRefreshing(false);
                        }

                    } else {
                        // An action_data array of length 0 is shown as no data rather than as an
                        // error.
                        Log.e(TransactionsFragment.TAG, "onSuccess: null Array");

                        if (screen.shimmerLayout.isShimmerStarted()) {

                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.VISIBLE);

                            // Uses the no-data icon and title with a fixed hint line instead of a
                            // server message.
                            screen.showMessage(TransactionsFragment.appContext.getResources().getDrawable(R.drawable.ic_no_data), TransactionsFragment.appContext.getResources().getString(R.string.no_data), "We can't find anything matching your search.");
                        }

                        if (screen.swipeRefresh.isRefreshing()) {

                            screen.swipeRefresh.setRefreshing(false);
                        }
                    }
                }  else {
                    // Falls back to the generic something_wrong text when the parser yields no
                    // message, so the error view is never given null.
                    String errorMessage = ServiceResponseParser.getErrorMessage(result);
                    if (errorMessage == null) {
                        errorMessage = TransactionsFragment.appContext.getResources().getString(R.string.something_wrong);
                    }
                    if (errorMessage != null) {
                        Log.e(TransactionsFragment.TAG, "onSuccess: " + errorMessage);
                        if (screen.shimmerLayout.isShimmerStarted()) {

                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.VISIBLE);

                            // The server's own message, or that fallback, appears under the Error
                            // Occurred title.
                            screen.showMessage(TransactionsFragment.appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
                        }

                        if (screen.swipeRefresh.isRefreshing()) {
                            screen.swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            } else {
                // Same no-data screen as an empty array, reached when the reply text is null or
                // empty.
                Log.e(TransactionsFragment.TAG, "onSuccess: null response");

                if (screen.shimmerLayout.isShimmerStarted()) {

                    screen.shimmerLayout.stopShimmer();
                    screen.shimmerLayout.setVisibility(View.GONE);
                    screen.recyclerView.setVisibility(View.GONE);
                    screen.errorLayout.setVisibility(View.VISIBLE);

                    screen.showMessage(TransactionsFragment.appContext.getResources().getDrawable(R.drawable.ic_no_data), TransactionsFragment.appContext.getResources().getString(R.string.no_data), "We can't find anything matching your search.");
                }

                if (screen.swipeRefresh.isRefreshing()) {
                    screen.swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            // Catches any other failure in onSuccess, such as text from getResponseData that is
            // not a JSON object, and shows the generic error.
            e.printStackTrace();
            if (screen.shimmerLayout.isShimmerStarted()) {

                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showMessage(TransactionsFragment.appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", TransactionsFragment.appContext.getResources().getString(R.string.something_wrong));
            }

            if (screen.swipeRefresh.isRefreshing()) {
                screen.swipeRefresh.setRefreshing(false);
            }
        }

    }

    /**
     * Shows the given text as the error message, or the generic one for a null result.
     */
    @Override
    public void onError(String result) {
        // Logs the raw value before the null fallback, so a null reply shows up as such in the
        // log.
        UiHelper.logErrorTwo("onErrorResponse: ", result, TransactionsFragment.TAG);
        if (result == null) {
            result = TransactionsFragment.appContext.getResources().getString(R.string.something_wrong);
        }
        if (result != null) {
            // If the shimmer is not running, the views and message stay as they are and only the
            // spinner is stopped.
            if (screen.shimmerLayout.isShimmerStarted()) {

                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);

                screen.showMessage(TransactionsFragment.appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", result);
            }

            if (screen.swipeRefresh.isRefreshing()) {
                screen.swipeRefresh.setRefreshing(false);
            }
        }
    }
}
