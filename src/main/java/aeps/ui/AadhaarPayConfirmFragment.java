/*
 * Reads the payment details from its arguments, shows them as one text block and lists nine
 * fingerprint scanner types in a two-column grid, preselecting the one whose id is saved under
 * "scanner_aeps". Tapping proceed saves the picked scanner's id back under that key and starts
 * FingerPrintScreen, with the payment details, scanner id, token and the host activity's latitude
 * and longitude as extras. The extras reuse the argument key names, including "aadhar_number" and
 * "Remark".
 */
package aeps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.aeps.ui.ScannerAdapter;
import app.aeps.util.AepsPreferences;
import app.api.CredentialsHolder;
import app.model.ScannerType;

import in.co.gurupay.R;
import in.lorvitor.app.aadharpay.scanner.FingerPrintScreen;

import java.util.ArrayList;

/**
 * Confirms an Aadhaar Pay payment: shows the entered Aadhaar number, mobile, bank, amount and
 * remark, lets the user pick the fingerprint scanner and starts the capture.
 */
public class AadhaarPayConfirmFragment extends BaseFragment {
    public static final String TAG = AadhaarPayConfirmFragment.class.getSimpleName();
    /**
     * Filled from the arguments in onViewCreated and read again in proceed, so proceed depends on
     * the view having been created first.
     */
    public String aadhaarNumber, mobile, bankName, bankId, amount, remark;
    public ArrayList<ScannerType> scanners = new ArrayList<>();
    public ScannerAdapter scannerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aadhar_pay_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing arguments bundle is replaced by an empty one, so each detail comes back null
        // and shows as "null" in the text instead of crashing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        aadhaarNumber = args.getString("aadhar_number");
        mobile = args.getString("mobile");
        bankName = args.getString("bank_name");
        bankId = args.getString("bank_id");
        amount = args.getString("amount");
        remark = args.getString("Remark");

        TextView details = view.findViewById(R.id.tvAadharPayConfirmDetails);
        // For example, an amount argument of "500" shows as "Amount : Rs.500".
        details.setText("Aadhaar Number : " + aadhaarNumber + "\nMobile : " + mobile + "\nBank : " + bankName
                + "\nAmount : Rs." + amount + "\nRemark : " + remark);

        // Each entry holds an id, a label and a package name; the id is what gets saved under
        // "scanner_aeps" and sent as Scanner_Type.
        scanners.add(new ScannerType("2", "Secugen Scanner", "com.secugen.rdservice"));
        scanners.add(new ScannerType("3", "Cogent Scanner", "com.precision.pb510.rdservice"));
        scanners.add(new ScannerType("4", "Mantra Scanner", "com.mantra.rdservice"));
        scanners.add(new ScannerType("5", "Morpho Scanner", "com.scl.rdservice"));
        scanners.add(new ScannerType("6", "Startek Scanner", "com.acpl.registersdk"));
        scanners.add(new ScannerType("7", "Evolute Scanner", "com.evolute.rdservice"));
        scanners.add(new ScannerType("8", "Tatvik Scanner", "tmf20.bio.tatvik.com.tmf20client"));
        scanners.add(new ScannerType("9", "Next Scanner", "com.nextbiometrics.onetouchrdservice"));
        scanners.add(new ScannerType("10", "Precision Scanner", "com.Precision.Component.FP.BiomSDK"));
        // The new instance is discarded; the static AepsPreferences.preferences and editor are
        // used right after this line and again in proceed.
        new AepsPreferences(getContext());
        // With nothing saved, the id "2" is used, which preselects the first entry, the Secugen
        // scanner.
        String stored = AepsPreferences.preferences.getString("scanner_aeps", "2");
        // Stays -1 when the saved id matches no entry, so nothing is preselected; for example, a
        // saved "5" gives index 3, the Morpho entry.
        int selected = -1;
        for (int i = 0; i < scanners.size(); i++) {
            if (scanners.get(i).id.equals(stored)) {
                selected = i;
            }
        }
        RecyclerView recycler = view.findViewById(R.id.rvAadharPayScanner);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter receives the starting index, and proceed later reads the user's choice from
        // its selectedPosition.
        scannerAdapter = new ScannerAdapter(getContext(), scanners, selected);
        recycler.setAdapter(scannerAdapter);

        MaterialButton proceed = view.findViewById(R.id.btnAadharPayProceed);
        proceed.setOnClickListener(v -> proceed());
    }

    /** Starts the fingerprint capture with the picked scanner. */
    public void proceed() {
        // -1 means no scanner is picked; a toast asks for one and nothing is launched.
        if (scannerAdapter.selectedPosition == -1) {
            Toast.makeText(getContext(), "Please select a scanner", Toast.LENGTH_SHORT).show();
            return;
        }
        ScannerType scanner = scanners.get(scannerAdapter.selectedPosition);
        // Saving the id lets the next visit to this screen preselect the same scanner.
        AepsPreferences.editor.putString("scanner_aeps", scanner.id);
        AepsPreferences.editor.commit();
        CredentialsHolder credentials = new CredentialsHolder(getContext());
        Intent intent = new Intent(getContext(), FingerPrintScreen.class);
        intent.putExtra("aadhar_number", aadhaarNumber);
        intent.putExtra("mobile", mobile);
        intent.putExtra("bank_id", bankId);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("amount", amount);
        intent.putExtra("Remark", remark);
        intent.putExtra("Scanner_Type", scanner.id);
        // The token is read from CredentialsHolder when proceed is tapped, not when the screen is
        // built.
        intent.putExtra("Token", credentials.getToken());
        // Location comes from the intent that started the host activity; if those extras are
        // absent, null is passed on.
        intent.putExtra("latitude", requireActivity().getIntent().getStringExtra("latitude"));
        intent.putExtra("longitude", requireActivity().getIntent().getStringExtra("longitude"));
        startActivity(intent);
    }
}
