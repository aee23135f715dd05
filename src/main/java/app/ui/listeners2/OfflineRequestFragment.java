/*
 * Screen for an offline deposit request: a form with amount, bank, transfer mode, date and remark,
 * whose listeners are wired in onViewCreated. The bank, mode and date fields each react to a tap
 * on their layout and to their end icon, and the proceed button is wrapped in a
 * DebouncedClickListener. The five input fields are static and shared by every instance, so
 * onDestroyView clears them only when they still point at this fragment's views.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.callbacks.EmptyCallback;
import app.callbacks.ItemCallback;
import app.callbacks.OfflineCallback;
import app.model.BankDetail;
import app.model.ItemModel;
import app.response.DebouncedClickListener;

import in.co.gurupay.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OfflineRequestFragment extends BaseFragment {

    public static final String TAG = NetBankingFragment.class.getSimpleName();

    public ConstraintLayout rootLayout;

    public Context context;

    public TextInputLayout bankLayout, transferModeLayout, dateTimeLayout;

    public static TextInputEditText amountField;
    public static TextInputEditText bankField;
    public static TextInputEditText transferModeField;
    public static TextInputEditText dateTimeField;
    public static TextInputEditText remarkField;
    public Button proceedButton;

    public ProgressBar progressBar;

    public ItemModel itemModel;

    public BankDetail bankDetail;

    /**
     * Hold the same two objects as offlineRequest and modeContext, typed as the callback
     * interfaces; all four are set in onViewCreated.
     */
    public EmptyCallback emptyCallback;
    public OfflineCallback offlineCallback;

    // Banks the deposit can be made to, and the one picked for this request.
    public ArrayList<BankDetail> bankOptions = new ArrayList<>();
    public BankDetail selectedBank;
    public String selectedDate;
    // Handed to the bank dialog and to the deposit mode sheet; both report the pick back here.
    public BoundCallback offlineRequest;
    public ItemCallback modeContext;

    public OfflineRequestFragment() {
        new ArrayList<>();
    }

    /**
     * Shows a long snackbar on rootLayout, so it needs the view from onViewCreated. The "OK"
     * action's listener does nothing itself, and tapping a Snackbar action closes the bar.
     */
    public final void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("OK", NoOpClickListener.INSTANCE);
        snackbar.show();
    }

    public final void showDatePicker() {

        // The dialog opens on today's date, and the same instant becomes the upper limit below.
        final Calendar currentDate = Calendar.getInstance();
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        int month = currentDate.get(Calendar.MONTH);
        int year = currentDate.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                try {
                    Calendar mCal = Calendar.getInstance();
                    // set(year, month, day) keeps the current time of day, and monthOfYear is
                    // zero-based like Calendar's month.
                    mCal.set(year, monthOfYear, dayOfMonth);
                    SimpleDateFormat dfInputDate = new SimpleDateFormat("yyyy-MM-dd");
                    // No locale is given, so the full month name follows the device's default
                    // locale.
                    SimpleDateFormat dfOutputDate = new SimpleDateFormat("dd MMMM yyyy");
                    dfInputDate.format(mCal.getTime());
                    String outputDate = dfOutputDate.format(mCal.getTime());
                    dateTimeField.setText(outputDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day);

        // setMaxDate with the current moment keeps later days from being picked.
        datePickerDialog.getDatePicker().setMaxDate(currentDate.getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context comes from the host activity in onCreate, and showDatePicker builds its dialog
        // with it, so the picker can open only after this runs.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here, since the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_wallet_offline_request, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.rootConstraintLayout);
        TextInputLayout amountLayout = view.findViewById(R.id.txt_lyt_offline_edt_amount);
        bankLayout = view.findViewById(R.id.txt_lyt_offline_edt_bank);
        transferModeLayout = view.findViewById(R.id.txt_lyt_offline_edt_transfer_mode);
        dateTimeLayout = view.findViewById(R.id.txt_lyt_offline_edt_date_time);
        TextInputLayout remarkLayout = view.findViewById(R.id.txt_lyt_offline_edt_remark);
        amountField = view.findViewById(R.id.offline_req_edt_amount);
        bankField = view.findViewById(R.id.offline_req_edt_bank);
        transferModeField = view.findViewById(R.id.offline_req_edt_transfer_mode);
        dateTimeField = view.findViewById(R.id.offline_req_edt_date_time);
        remarkField = view.findViewById(R.id.offline_req_edt_remark);
        proceedButton = view.findViewById(R.id.btnProceed);
        progressBar = view.findViewById(R.id.pbProgress);

        // Both callbacks are built from this fragment. The casts store the same objects again
        // under their concrete types and hold because the objects were just created as those
        // classes.
        emptyCallback = new BoundCallback(this);
        offlineCallback = new OfflineResponseCallback(this);
        offlineRequest = (BoundCallback) emptyCallback;
        modeContext = (OfflineResponseCallback) offlineCallback;

        amountField.addTextChangedListener(new AmountValidationWatcher(this));

        // The bank, mode and date layouts each get one listener for the end icon and a separate
        // one for a tap on the layout.
        bankLayout.setEndIconOnClickListener(new DialogOpenListener(this));

        bankLayout.setOnClickListener(new OpenDialogClickListener2(this));

        transferModeLayout.setEndIconOnClickListener(new ShowInfoDialogClickListener(this));

        transferModeLayout.setOnClickListener(new TransferModeClickListener(this));

        dateTimeLayout.setEndIconOnClickListener(new DateTimeIconClickListener(this));

        dateTimeLayout.setOnClickListener(new DateTimeClickListener(this));

        // ProceedClickListener receives clicks only as DebouncedClickListener passes them on.
        proceedButton.setOnClickListener(new DebouncedClickListener(new ProceedClickListener(this)));
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // The static fields are nulled only when amountField still belongs to this fragment's
        // view, so another instance that set them later keeps its references; getView() is still
        // set before super.onDestroyView.
        if (view != null && amountField == view.findViewById(R.id.offline_req_edt_amount)) {
            amountField = null;
            bankField = null;
            transferModeField = null;
            dateTimeField = null;
            remarkField = null;
        }
        super.onDestroyView();
    }
}
