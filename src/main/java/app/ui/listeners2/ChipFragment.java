/*
 * Builds a saving-account report filter from a date field, which starts at today, and a
 * single-selection chip group. Tapping the date opens a DatePickerDialog seeded from the shared
 * calendar, and DateSetListener receives the picked date. loadChips sends an authorized request
 * for the report statuses, and ChipLoadCallback handles the answer for this fragment.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.AppConstants;
import app.model.StatusOption;
import app.response.ApiClient;
import app.response.PreferenceStore;
import in.co.gurupay.R;

/**
 * Report filter of the saving account: a date and one status chip. The chips are built from the
 * statuses the server offers (ChipLoadCallback); the date opens a picker.
 */
public class ChipFragment extends BaseFragment {

    public static final String TAG = ChipFragment.class.getSimpleName();

    public Context context;
    /**
     * The picker opens on this calendar, and updateDateField formats it.
     */
    public final Calendar calendar = Calendar.getInstance();
    public EditText dateInput;
    public ChipGroup chipGroup;
    public ArrayList<StatusOption> chips = new ArrayList<>();

    public ChipFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chip_filter, container, false);
        dateInput = view.findViewById(R.id.etChipFilterDate);
        chipGroup = view.findViewById(R.id.cgChipFilter);
        // At most one status chip can be checked at a time.
        chipGroup.setSingleSelection(true);
        // The field shows today's date before any pick.
        updateDateField(dateInput);
        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, new DateSetListener(ChipFragment.this), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        loadChips();
        return view;
    }

    /** Writes the calendar's date into the field as dd MMM yyyy. */
    public final void updateDateField(EditText field) {
        // Locale.US keeps the three-letter month in English whatever the device language, with the
        // day always two digits.
        field.setText(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(calendar.getTime()));
    }

    public final void updateDateText(EditText field) {
        updateDateField(field);
    }

    /** Asks the server for the report statuses; ChipLoadCallback turns them into chips. */
    public final void loadChips() {
        try {
            // The instance is created before the static getUserToken call and is not kept.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            // The literal "false" is appended as the last part of the status URL.
            String url = AppConstants.SAVING_ACCOUNT_CHIPS_URL + "false";
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, 0, "", new HashMap<String, String>(), headers, new ChipLoadCallback(this));
        } catch (Exception e) {
            // A failure while building the request is only printed, and no chips are added.
            e.printStackTrace();
        }
    }
}
