/*
 * Lets the user pick a fingerprint scanner type for e-KYC from a two-column grid of nine fixed
 * entries. The entry saved under the "ekyc_scanner" preference is highlighted, with "2" as the
 * default. The number passed in the "_aadhar" extra is kept in the aadhaar field. The proceed
 * button is wrapped in a DebouncedClickListener, so rapid repeated taps are filtered before they
 * reach EkycScannerTypeClickListener, which is given this activity.
 */
package in.lorvitor.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aeps.ui.ScannerAdapter;
import app.ui.listeners.EkycScannerTypeClickListener;
import app.model.ScannerType;
import app.response.DebouncedClickListener;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Activity that builds the scanner list and hands it, with the preselected position, to
 * ScannerAdapter.
 */
public class EkycScannerTypeActivity extends AppCompatActivity {
    public Context context;
    public Activity activity;
    public Button proceedButton;
    public RecyclerView recyclerView;
    public PreferenceStore settings;
    public ArrayList<ScannerType> scannerTypes = new ArrayList<>();
    public ScannerAdapter adapter;
    /**
     * Defaults to 2, the id of the first list entry, and is overwritten from preferences in
     * onCreate.
     */
    public Integer selectedScanner = 2;
    /**
     * Stays empty when the starting intent has no "_aadhar" extra.
     */
    public String aadhaar = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_scanner_type_aeps);

        context = this;
        activity = this;
        settings = new PreferenceStore(this);

        ImageView logo = findViewById(R.id.imgLogoMain);
        proceedButton = findViewById(R.id.btnProceedScan);
        proceedButton.setOnClickListener(new DebouncedClickListener(new EkycScannerTypeClickListener(this)));

        // The stored value must be a decimal string; anything else makes parseInt throw during
        // onCreate.
        selectedScanner = Integer.parseInt(PreferenceStore.sharedPreferences.getString("ekyc_scanner", "2"));
        Log.e("EkycScannerTypeActivity", UiHelper.appendToNewBuilder("ScannerEKYC : ").append(selectedScanner).toString());

        Intent intent = this.getIntent();
        try {
            // The try block only guards the extra lookup; any exception is printed and aadhaar
            // keeps its current value.
            if (intent.hasExtra("_aadhar")) {
                aadhaar = intent.getStringExtra("_aadhar");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        recyclerView = findViewById(R.id.rvScannerType);
        // Two columns: the nine entries fill four full rows plus one single item in a fifth row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.setHasFixedSize(true);
        // A cache of 20 exceeds the nine items, so views scrolled off screen are kept instead of
        // being rebound.
        recyclerView.setItemViewCacheSize(20);

        // Each entry holds an id string, a display name and a package name; ids run from "2" to
        // "10" and are parsed as integers below.
        ScannerType scannerType2 = new ScannerType("2", "Secugen Scanner", "com.secugen.rdservice");
        ScannerType scannerType3 = new ScannerType("3", "Cogent Scanner", "com.precision.pb510.rdservice");
        ScannerType scannerType4 = new ScannerType("4", "Mantra Scanner", "com.mantra.rdservice");
        ScannerType scannerType5 = new ScannerType("5", "Morpho Scanner", "com.scl.rdservice");
        ScannerType scannerType6 = new ScannerType("6", "Startek Scanner", "com.acpl.registersdk");
        ScannerType scannerType7 = new ScannerType("7", "Evolute Scanner", "com.evolute.rdservice");
        ScannerType scannerType8 = new ScannerType("8", "Tatvik Scanner", "tmf20.bio.tatvik.com.tmf20client");
        ScannerType scannerType9 = new ScannerType("9", "Next Scanner", "com.nextbiometrics.onetouchrdservice");
        ScannerType scannerType10 = new ScannerType("10", "Precision Scanner", "com.Precision.Component.FP.BiomSDK");

        // List order sets grid order and the positions that the search below returns.
        scannerTypes.add(scannerType2);
        scannerTypes.add(scannerType3);
        scannerTypes.add(scannerType4);
        scannerTypes.add(scannerType5);
        scannerTypes.add(scannerType6);
        scannerTypes.add(scannerType7);
        scannerTypes.add(scannerType8);
        scannerTypes.add(scannerType9);
        scannerTypes.add(scannerType10);

        // Position of the saved scanner in the list, -1 if it is not listed
        int selectedPosition = -1;
        // Finds the first entry whose parsed id equals the saved one; for example, a saved "5"
        // matches index 3, while a saved "1" leaves -1, so no entry is preselected.
        for (int index = 0; index < scannerTypes.size(); index++) {
            int scannerId = Integer.parseInt(scannerTypes.get(index).id);
            if (scannerId == selectedScanner) {
                selectedPosition = index;
                break;
            }
        }
        // The adapter receives the shared list plus the matched position, which is -1 when nothing
        // matched.
        adapter = new ScannerAdapter(context, scannerTypes, selectedPosition);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
