/*
 * Holds no bank list of its own: it reads and writes callback.owner.bankOptions, so the list
 * outlives each dialog and a request is made only while it is empty. The adapter reads that shared
 * list directly, and a row click writes the chosen bank back to the owner and the static bank
 * field of OfflineRequestFragment before closing. Opening does one of two things: request the
 * banks, or show what is kept.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import app.AppConstants;
import app.model.BankDetail;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog of the offline deposit form listing the bank accounts a deposit can be made to. The list
 * is loaded once and kept in the form's bankOptions; picking a row fills the form's bank field.
 */
public class OfflineRequestDialog extends DialogFragment {
    public static final String TAG = OfflineRequestDialog.class.getSimpleName();
    public BoundCallback callback;
    public Context context;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public BankAdapter adapter;

    /**
     * Needed for the system to recreate the dialog; callback is then null until onCreateView takes
     * it from the parent.
     */
    public OfflineRequestDialog() {
    }

    public OfflineRequestDialog(BoundCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_offline_request_banks, container, false);
        recyclerView = view.findViewById(R.id.rv_offline_request_banks);
        progressBar = view.findViewById(R.id.pb_offline_request_banks);
        emptyText = view.findViewById(R.id.txt_offline_request_banks_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BankAdapter();
        recyclerView.setAdapter(adapter);
        // Rebuilt by the system (e.g. the device turned), it takes the form's callback again.
        if (callback == null) {
            // The cast needs the dialog to have been shown from OfflineRequestFragment's child
            // fragment manager, so that getParentFragment is that fragment.
            callback = ((OfflineRequestFragment) getParentFragment()).offlineRequest;
        }
        // An empty kept list, including one emptied by an earlier empty reply, triggers a new
        // request on each opening.
        if (callback.owner.bankOptions.isEmpty()) {
            loadBanks();
        } else {
            showList();
        }
        return view;
    }

    public final void loadBanks() {
        // Spinner on and empty text hidden while the request is in flight.
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // Fetched with GET, an empty body and no parameters.
            String url = AppConstants.OFFLINE_BANKS_URL;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    if (ResponseParser.isSuccessResponse(response)) {
                        ArrayList<BankDetail> banks = ResponseParser.parseBankDetails(response);
                        // Cleared before adding so the reply replaces the kept list instead of
                        // appending to it; a null parse leaves it empty and showList shows "No
                        // bank found".
                        callback.owner.bankOptions.clear();
                        if (banks != null) {
                            callback.owner.bankOptions.addAll(banks);
                        }
                        showList();
                    } else {
                        String message = ResponseParser.getErrorMessage(response);
                        // The list is not touched here; since requests are only made while it is
                        // empty, no rows sit behind this message.
                        emptyText.setText(message != null ? message : "No bank found");
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                    progressBar.setVisibility(View.GONE);
                    // Falls back to "No bank found" when the error text is null.
                    emptyText.setText(error != null ? error : "No bank found");
                    emptyText.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // A failure building the request hides the spinner but shows no message.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void showList() {
        // Notified first so the rows match the list before the empty check decides which view to
        // show.
        adapter.notifyDataSetChanged();
        if (callback.owner.bankOptions.isEmpty()) {
            emptyText.setText("No bank found");
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /** One row per bank account: bank name, then account number and IFSC. */
    public class BankAdapter extends RecyclerView.Adapter<BankAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.row_offline_request_bank, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Captured when the row is bound, so the click uses the bank shown in that row.
            final BankDetail bank = callback.owner.bankOptions.get(position);
            holder.name.setText(bank.bankName);
            holder.details.setText(bank.accountNumber + "  " + bank.ifsc);
            holder.itemView.setOnClickListener(v -> {
                // selectedBank and bankDetail are set to the same object.
                callback.owner.selectedBank = bank;
                callback.owner.bankDetail = bank;
                // bankField is static on OfflineRequestFragment, so the text goes to whichever
                // view it currently holds.
                OfflineRequestFragment.bankField.setText(bank.bankName);
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            // Counts the same shared list that onBindViewHolder reads, so positions always index
            // into it.
            return callback.owner.bankOptions.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final TextView details;

            public Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.txt_offline_bank_name);
                details = itemView.findViewById(R.id.txt_offline_bank_details);
            }
        }
    }
}
