/*
 * Shows a filtered list of the agent's transfers. onViewCreated wires the search, date and
 * search-button views, then loads once with no filters, and each press of the search button calls
 * applyFilter with the current field values. applyFilter POSTs the filters as JSON with the bearer
 * token and, on success, replaces items and binds a new TransactionAdapter to the list. Both date
 * pickers start from the shared calendar field, whose date updateDateField writes into a field.
 */
package app.transfer.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.net.ApiUrls;
import app.print.ui.RecyclerItemClickSupport;
import app.response.ApiClient;
import app.transfer.adapter.TransactionAdapter;
import app.transfer.model.Transaction;
import app.transfer.util.ApiCallback;
import app.transfer.util.AppPrefs;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;
import in.co.gurupay.R;

/**
 * Money transfer history of the agent: the transfers of one type ("DMT") filtered by a search
 * text, a from and a to date and a status chip.
 */
public class DateOfBirthFragment extends Fragment {
    public String tag = DateOfBirthFragment.class.getSimpleName();
    public Context appContext;
    /**
     * Appended as-is to the transaction URL, so it picks which kind of transfer is listed.
     */
    public String filterType = "DMT";
    /**
     * Starts at the current date and time; both pickers open on the date it holds, and
     * updateDateField formats it.
     */
    public Calendar calendar = Calendar.getInstance();
    public ArrayList<Transaction> items = new ArrayList<>();
    public TextInputEditText inputField;
    public TextInputEditText minField;
    public TextInputEditText maxField;
    /** The from-date field, which the from-date picker fills. */
    public TextInputEditText dateInput;
    public ChipGroup chipGroup;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dmt_history, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputField = view.findViewById(R.id.etSearch);
        minField = view.findViewById(R.id.etFromDate);
        maxField = view.findViewById(R.id.etToDate);
        dateInput = minField;
        chipGroup = view.findViewById(R.id.cgStatus);
        recyclerView = view.findViewById(R.id.rvHistory);
        progressBar = view.findViewById(R.id.pbProgress);
        Button searchButton = view.findViewById(R.id.btnSearch);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext, RecyclerView.VERTICAL, false));
        // Row taps reach ReceiptItemClickListener through the click support's listener field; this
        // handler and the touch handler below are both given this fragment.
        RecyclerItemClickSupport.from(recyclerView).listener = new ReceiptItemClickListener(this);
        inputField.setOnTouchListener(new DrawableTouchListener(this, inputField));
        minField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the shared calendar's year, month and day; the picked date goes to
                // DateOfBirthListener, while the to-date picker uses DatePickerListener.
                new DatePickerDialog(appContext, new DateOfBirthListener(DateOfBirthFragment.this),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        maxField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(appContext, new DatePickerListener(DateOfBirthFragment.this),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters are read when the button is pressed: the search text is trimmed, both
                // dates are trimmed and passed through DialogUtils.normalize, and the checked chip
                // is turned into a status.
                applyFilter(filterType, inputField.getText().toString().trim(),
                        DialogUtils.normalize(minField.getText().toString().trim()),
                        DialogUtils.normalize(maxField.getText().toString().trim()),
                        getSelectedChipValue(chipGroup.getCheckedChipId()));
            }
        });
        // The first load sends an empty search and three nulls, so all four filters go as "null".
        applyFilter(filterType, "", null, null, null);
    }

    /** Writes the picked date (calendar) into field as dd/MM/yyyy. */
    public void updateDateField(EditText field) {
        // Locale.US keeps the digits and format the same whatever the device language; day and
        // month are zero-padded to two digits.
        field.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(calendar.getTime()));
    }

    public void updateDisplay(EditText field) {
        updateDateField(field);
    }

    /** The status of the checked chip; null (any status) for "All" or none. */
    public String getSelectedChipValue(int checkedId) {
        // Compares with the chip ids; any other id, including View.NO_ID when no chip is checked,
        // returns null.
        if (checkedId == R.id.chipSuccess) {
            return "Success";
        } else if (checkedId == R.id.chipFailed) {
            return "Failed";
        } else if (checkedId == R.id.chipPending) {
            return "Pending";
        }
        return null;
    }

    /** Loads the transfers of type matching the filters; a null filter value is sent as "null". */
    public void applyFilter(String type, String search, String fromDate, String toDate, String status) {
        try {
            // The spinner is shown before the request and hidden in both callbacks.
            progressBar.setVisibility(View.VISIBLE);
            new AppPrefs(appContext);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + AppPrefs.getToken());
            JSONObject body = new JSONObject();
            // An empty or null search becomes the text "null", and String.valueOf does the same
            // for null dates and status. For example, the "All" chip sends status "null", while a
            // picked "Failed" sends "Failed".
            body.put("search", search == null || search.isEmpty() ? "null" : search);
            body.put("from_date", String.valueOf(fromDate));
            body.put("to_date", String.valueOf(toDate));
            body.put("status", String.valueOf(status));
            // The type is joined straight onto the URL with no separator, e.g. agentTransactionUrl
            // followed by DMT.
            ApiClient.request(appContext, ApiUrls.agentTransactionUrl + type, Request.Method.POST, body.toString(),
                    new HashMap<String, String>(), headers, new ApiCallback() {
                        @Override
                        public void onSuccess(String result) {
                            progressBar.setVisibility(View.GONE);
                            if (ResponseParser.isSuccess(result)) {
                                // A successful response replaces items and the adapter; an
                                // unsuccessful one keeps the previous rows and shows the parsed
                                // error only when there is one.
                                items = ResponseParser.parseTransactions(result);
                                recyclerView.setAdapter(new TransactionAdapter(appContext, items));
                            } else {
                                String error = ResponseParser.getErrorMessage(result);
                                if (error != null) {
                                    DialogUtils.showMessage(appContext, "Error", error, 0);
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            progressBar.setVisibility(View.GONE);
                            if (error != null) {
                                DialogUtils.showMessage(appContext, "Error", error, 0);
                            }
                        }
                    });
        } catch (Exception e) {
            // JSONObject.put declares the checked JSONException, hence the catch; a failure while
            // building the request is only printed.
            e.printStackTrace();
        }
    }
}
