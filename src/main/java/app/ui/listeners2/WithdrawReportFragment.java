/*
 * Lists withdrawals between two dates in the shared list layout, with the search field hidden and
 * pull-to-refresh off. onViewCreated fills the dates with a week ago and today, wires both date
 * fields to one picker listener through dateInput, and posts the first load 400 ms later.
 * loadReport posts both dates; its callbacks refill records in place, and showReport switches
 * between the rows and the no-data panel. RowAdapter draws records through a RowText lambda that
 * turns each record into four strings.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

import app.model.WithdrawRecord;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Report tab of the wallet withdraw screen: the withdrawals made between a from date and a to date
 * (the last week at first). Each date opens a date picker; the report loads again whenever both
 * dates are filled.
 */
public class WithdrawReportFragment extends BaseFragment {
    public static final String TAG = WithdrawReportFragment.class.getSimpleName();
    public static final String WITHDRAW_REPORT_URL = "https://payments.example/api/wallet/get-withdraw-report";

    public Context context;
    /**
     * updateDateField formats whatever date this calendar holds; it starts at the current time.
     */
    public final Calendar calendar = Calendar.getInstance();
    public DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * fromDateField and toDateField refer to the same views as fromDateInput and toDateInput.
     */
    public EditText fromDateInput, fromDateField;
    public EditText toDateInput, toDateField;
    /** The date field the open picker fills. */
    public EditText dateInput;
    /**
     * loadingShimmer, resultLayout and noDataLayout are assigned the same views as shimmerLayout,
     * resultsView and noDataView.
     */
    public ShimmerFrameLayout shimmerLayout;
    public ShimmerFrameLayout loadingShimmer;
    public RecyclerView resultsView;
    public RecyclerView resultLayout;
    public LinearLayout noDataView;
    public LinearLayout noDataLayout;
    public MaterialTextView errorTitle, errorSubTitle;
    /**
     * Shared with the adapter by reference; each load clears and refills this list rather than
     * replacing it, so the adapter always sees the current rows.
     */
    public ArrayList<WithdrawRecord> records = new ArrayList<>();
    public RowAdapter adapter;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_e2_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.etE2ListSearch).setVisibility(View.GONE);
        // Pull-to-refresh is switched off; a reload comes only from changes to the date fields.
        view.findViewById(R.id.swipeE2List).setEnabled(false);
        fromDateInput = view.findViewById(R.id.etE2ListFromDate);
        fromDateField = fromDateInput;
        toDateInput = view.findViewById(R.id.etE2ListToDate);
        toDateField = toDateInput;
        shimmerLayout = view.findViewById(R.id.shimmerE2List);
        loadingShimmer = shimmerLayout;
        resultsView = view.findViewById(R.id.rvE2List);
        resultLayout = resultsView;
        noDataView = view.findViewById(R.id.llE2ListError);
        noDataLayout = noDataView;
        errorTitle = view.findViewById(R.id.tvE2ListErrorTitle);
        errorSubTitle = view.findViewById(R.id.tvE2ListErrorSubTitle);

        resultsView.setLayoutManager(new LinearLayoutManager(context));
        // Row texts are the transaction id, the status, the date plus remark, and the amount with
        // a rupee sign and two decimals; for example, 1500.5 shows as "₹ 1500.50". The cast holds
        // because records only holds WithdrawRecord objects.
        adapter = new RowAdapter(records, item -> {
            WithdrawRecord record = (WithdrawRecord) item;
            return new String[]{text(record.transactionId), text(record.status),
                    text(record.date) + "  " + text(record.remark),
                    String.format(Locale.US, "\u20B9 %.2f", record.amount)};
        });
        resultsView.setAdapter(adapter);

        // The default range runs from a week back to today. These setText calls come before the
        // watchers are added below, so they start no load.
        fromDateInput.setText(AppUtils.formatMdyToDdMmm(AppUtils.lastWeekDate(AppUtils.todayMdy())));
        toDateInput.setText(AppUtils.formatMdyToDdMmm(AppUtils.todayMdy()));
        OpenWithdrawDatePickerClickListener picker = new OpenWithdrawDatePickerClickListener(this);
        // Each field first records itself in dateInput and then opens the shared picker, so one
        // listener serves both fields.
        fromDateInput.setOnClickListener(v -> {
            dateInput = fromDateInput;
            picker.onClick(v);
        });
        toDateInput.setOnClickListener(v -> {
            dateInput = toDateInput;
            picker.onClick(v);
        });
        // The two fields get different watcher classes, and both are added only after the defaults
        // are written.
        fromDateInput.addTextChangedListener(new FieldsTextWatcher(this));
        toDateInput.addTextChangedListener(new FieldsFilledWatcher(this));

        noDataView.setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        // The first load is delayed 400 ms through DelayedLoadRunnable, with the shimmer already
        // running.
        new Handler().postDelayed(new DelayedLoadRunnable(this), 400L);
    }

    /** Writes the calendar's date into the field as dd MMM yyyy. */
    public final void updateDateField(EditText field) {
        // Locale.US keeps English month abbreviations whatever the device language, matching the
        // text loadReport later converts back.
        field.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime()));
    }

    public final void loadWithdrawals() {
        loadReport();
    }

    /** Asks for the withdrawals between the two dates and lists them. */
    public final void loadReport() {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            JSONObject body = new JSONObject();
            // The fields hold display text; both values are converted with formatDdMmmToMdyDash
            // before going into the JSON body.
            body.put("from_date", AppUtils.formatDdMmmToMdyDash(fromDateInput.getText().toString().trim()));
            body.put("to_date", AppUtils.formatDdMmmToMdyDash(toDateInput.getText().toString().trim()));
            Log.e(TAG, "mURL: " + WITHDRAW_REPORT_URL);
            ApiClient.request(context, WITHDRAW_REPORT_URL, Request.Method.POST, body.toString(), params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared on every reply, so a failed or empty reply leaves no rows from the
                    // previous range.
                    records.clear();
                    String message = null;
                    // A success fills records from parseWithdrawals, and a null parse leaves the
                    // list empty, which ends as "No Data Found". A failure reply passes on its
                    // error message. A null response passes null and, with no rows, also ends as
                    // "No Data Found".
                    if (response != null && ResponseParser.isSuccessResponse(response)) {
                        ArrayList<WithdrawRecord> parsed = ResponseParser.parseWithdrawals(response);
                        if (parsed != null) {
                            records.addAll(parsed);
                        }
                    } else if (response != null) {
                        message = ResponseParser.getErrorMessage(response);
                    }
                    showReport(message);
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    records.clear();
                    // A null error falls back to the something_wrong string, so the panel always
                    // shows "Error Occurred" with some text.
                    showReport(error != null ? error : context.getString(R.string.something_wrong));
                }
            });
        } catch (Exception e) {
            // An exception also stops the shimmer through showReport. Because a message is given,
            // the list is hidden whatever records still holds.
            e.printStackTrace();
            showReport(context.getString(R.string.something_wrong));
        }
    }

    /** Shows the rows, or the no-data panel with message when one is given or no rows came. */
    public final void showReport(String message) {
        // Notified first, so the adapter matches records even when the list is then hidden.
        adapter.notifyDataSetChanged();
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // Worked cases: a message with 3 rows shows the error panel titled "Error Occurred"; a
        // null message with 0 rows shows "No Data Found" with the no_data text; a null message
        // with rows shows the list.
        if (message != null || records.isEmpty()) {
            errorTitle.setText(message != null ? "Error Occurred" : "No Data Found");
            errorSubTitle.setText(message != null ? message : context.getString(R.string.no_data));
            noDataView.setVisibility(View.VISIBLE);
            resultsView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            resultsView.setVisibility(View.VISIBLE);
        }
    }

    public static String text(Object value) {
        // Maps null, and any value whose text is "null", to an empty string; for example, a null
        // remark makes the detail the date followed by two spaces.
        return value == null || "null".equals(String.valueOf(value)) ? "" : String.valueOf(value);
    }

    /** Turns one list item into the title, subtitle, detail and value of its row. */
    public interface RowText {
        /**
         * Must return at least four strings, because onBindViewHolder reads indexes 0 to 3.
         */
        String[] of(Object item);
    }

    /** Rows of title, subtitle, detail and amount over a list the screen keeps filling. */
    public static class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        /**
         * Held by reference, so changes the screen makes to the list show once the adapter is
         * notified.
         */
        public final List<?> items;
        public final RowText rowText;

        public RowAdapter(List<?> items, RowText rowText) {
            this.items = items;
            this.rowText = rowText;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches row views itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_server_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Row texts are built again on every bind, not cached.
            String[] texts = rowText.of(items.get(position));
            holder.title.setText(texts[0]);
            holder.subtitle.setText(texts[1]);
            holder.detail.setText(texts[2]);
            holder.value.setText(texts[3]);
        }

        @Override
        public int getItemCount() {
            // Reads the size of the live list, so it changes with each refill.
            return items.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public final TextView title, subtitle, detail, value;

            public Holder(View itemView) {
                super(itemView);
                // Each row layout must contain these four ids; a missing id leaves its field null.
                title = itemView.findViewById(R.id.tvRowTitle);
                subtitle = itemView.findViewById(R.id.tvRowSubtitle);
                detail = itemView.findViewById(R.id.tvRowDetail);
                value = itemView.findViewById(R.id.tvRowValue);
            }
        }
    }
}
