/*
 * Loads the user's payment-acceptance complaints with a GET request and shows each one as a
 * two-line row in a ListView. onViewCreated starts a full load with the progress bar shown, and
 * the reload button goes through ReloadClickListener, which holds this fragment. refresh and its
 * callback share the complaints list, and each successful reply rebuilds every row from that whole
 * list.
 */
package app.payment.link;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

import app.api2.ApiUrls;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.dmt.util.SessionPrefs;
import app.model2.ComplaintRecord;
import app.response.ApiClient;
import in.co.gurupay.R;

/**
 * The complaints raised about payment acceptance. When loading fails the error view offers Reload
 * (ReloadClickListener).
 */
public class RefreshableFragment extends Fragment {
    public Context context;
    public ListView listView;
    public View errorView;
    public ProgressBar progressBar;
    /**
     * Grows by the loaded items on each success, and is emptied at the start of a refresh unless
     * append is set.
     */
    public ArrayList<ComplaintRecord> complaints = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pa_complaints, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        listView = view.findViewById(R.id.lvPaComplaints);
        errorView = view.findViewById(R.id.llPaComplaintsError);
        progressBar = view.findViewById(R.id.pbProgress);
        view.findViewById(R.id.btnPaComplaintsReload).setOnClickListener(new ReloadClickListener(this));
        refresh(true, false);
    }

    /**
     * Loads the complaints again. showProgress shows the progress bar while loading; append keeps
     * the complaints already shown and adds the loaded ones after them.
     */
    public void refresh(boolean showProgress, boolean append) {
        // Hidden first so that a retry after a failure does not keep showing the error.
        errorView.setVisibility(View.GONE);
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (!append) {
            // Cleared before the request is sent, while the ListView keeps its old adapter until a
            // successful reply replaces it.
            complaints.clear();
        }
        new SessionPrefs(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
        ApiClient.request(context, ApiUrls.complainReportUrl, Request.Method.GET, "", new HashMap<String, String>(), headers, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Hidden whether or not showProgress turned it on.
                progressBar.setVisibility(View.GONE);
                // An unsuccessful status and a null parse result both end as null and show the
                // error view.
                ArrayList<ComplaintRecord> loaded = ResponseParser.isSuccess(response) ? ResponseParser.parseComplaints(response) : null;
                if (loaded == null) {
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                complaints.addAll(loaded);
                ArrayList<String> rows = new ArrayList<>();
                // Every row is rebuilt from the full list: with append set, three complaints
                // already held plus two loaded give five rows. Each row reads type - issue, then a
                // new line with the transaction id, two spaces and the status.
                for (ComplaintRecord record : complaints) {
                    rows.add(record.complainTypeName + " - " + record.issueName + "\n" + record.transactionId + "  " + record.statusName);
                }
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                // The error text is not shown; only the reload view appears.
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }
}
