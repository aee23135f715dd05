/*
 * Base class for the list tabs. onCreateView attaches RowAdapter to a RecyclerView and calls load.
 * load sends a GET with a bearer token header and an x-data-enc-cred header. On a successful
 * response, the subclass's parseRows fills the shared rows list. On a failed status or an error
 * callback, rows are cleared and a server or fallback message becomes the empty text. showRows
 * then refreshes the adapter and shows either the list or that message. Subclasses supply listUrl
 * and parseRows, and may override emptyMessage and onRowClicked.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import app.response.ApiClient;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A tab that loads one list from the server with the user's token and shows it as rows of title,
 * subtitle, detail and amount, or an empty / error message. Subclasses name the address, turn the
 * response into rows and may act on a tapped row.
 */
public abstract class ServerListFragment extends Fragment {

    /** One shown row: title, subtitle, detail and the value on the right. */
    public static class Row {
        public final String title, subtitle, detail, value;
        /**
         * Holds the model object the row came from, so onRowClicked overrides can cast it back.
         */
        public final Object item;

        public Row(Object item, String title, String subtitle, String detail, String value) {
            this.item = item;
            this.title = title;
            this.subtitle = subtitle;
            this.detail = detail;
            this.value = value;
        }
    }

    public Context context;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    /**
     * The single list that RowAdapter reads. load clears and refills it in place, so the adapter
     * is never replaced.
     */
    public final ArrayList<Row> rows = new ArrayList<>();

    /** Address of the list (GET). */
    public abstract String listUrl();

    /** The rows of a successful response, in the order to show. */
    public abstract ArrayList<Row> parseRows(String response);

    /** Text shown when the list is empty. */
    public String emptyMessage() {
        return "No records found";
    }

    /** Called when a row is tapped; nothing by default. */
    public void onRowClicked(Row row) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_list, container, false);
        // Must be set before load runs, since the request and layout manager use it.
        context = getActivity();
        recyclerView = view.findViewById(R.id.rvList);
        progressBar = view.findViewById(R.id.pbList);
        emptyText = view.findViewById(R.id.tvListEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RowAdapter());
        // Runs only after the views above are found, because load touches progressBar and
        // emptyText at once.
        load();
        return view;
    }

    /** Fetches the list again and redraws it. */
    public void load() {
        // Shows the spinner and hides any earlier message while the request is out.
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        try {
            // The store is built with this context before its static getters are read below.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            headers.put("x-data-enc-cred", PreferenceStore.getUserRandom());
            HashMap<String, String> params = new HashMap<>();
            String url = listUrl();
            Log.e(getClass().getSimpleName(), "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // The reply can arrive after the fragment is detached; returning then avoids
                    // updating views of a screen that is gone.
                    if (!isAdded()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    // Cleared before parsing, so a reload never appends to the old rows.
                    rows.clear();
                    // Starts as the empty message, which shows when a successful response yields
                    // zero rows.
                    String message = emptyMessage();
                    if (ResponseParser.isSuccessResponse(response)) {
                        ArrayList<Row> parsed = parseRows(response);
                        if (parsed != null) {
                            rows.addAll(parsed);
                        }
                    } else {
                        // For an unsuccessful response, the server's error text replaces the empty
                        // message if there is one; otherwise the empty message stays.
                        String error = ResponseParser.getErrorMessage(response);
                        if (error != null) {
                            message = error;
                        }
                    }
                    showRows(message);
                }

                @Override
                public void onError(String error) {
                    if (!isAdded()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    rows.clear();
                    // A null error becomes the text "Something went wrong".
                    showRows(error != null ? error : "Something went wrong");
                }
            });
        } catch (Exception e) {
            // If building the request throws, only the spinner is hidden; the rows and message
            // stay as they were.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The text is always set, but it is visible only when rows is empty.
     */
    public void showRows(String emptyMessageText) {
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setText(emptyMessageText);
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static String text(Object value) {
        // For example, null gives "", the text "null" gives "", and 12.5 gives "12.5".
        return value == null || "null".equals(String.valueOf(value)) ? "" : String.valueOf(value);
    }

    /**
     * A non-static inner class, so it can read the fragment's rows and call its onRowClicked.
     */
    public class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_server_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Row row = rows.get(position);
            holder.title.setText(row.title);
            holder.subtitle.setText(row.subtitle);
            holder.detail.setText(row.detail);
            holder.value.setText(row.value);
            // The listener is set on every bind because holders are reused. Capturing the final
            // row ties each tap to the row bound at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClicked(row);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final TextView title, subtitle, detail, value;

            public Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tvRowTitle);
                subtitle = itemView.findViewById(R.id.tvRowSubtitle);
                detail = itemView.findViewById(R.id.tvRowDetail);
                value = itemView.findViewById(R.id.tvRowValue);
            }
        }
    }
}
