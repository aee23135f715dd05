/*
 * Lets the user pick a scanner from a two-column grid of nine fixed entries. The entry whose id is
 * saved under "ekyc_scanner" in AepsPreferences starts out selected. onCreate also copies the
 * launching intent's "_aadhar", "strWadh" and "stringChannelId" extras into public fields and
 * saves its "token" and "random" extras through AepsPreferences. The toolbar's back arrow and the
 * throttled proceed button receive this activity, whose public fields hold the state set here.
 */
package in.lorvitor.app.aeps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import app.payments.ui.ScannerTypeAdapter;
import app.aeps.listeners.EkycScannerCloseListener;
import app.aeps.listeners.ScannerTypeClickListener;
import app.model.ScannerType;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ClickThrottler;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

public class EkycScannerTypeActivity extends AppCompatActivity {

    public Context context;
    public Activity activity;
    public Button proceedButton;
    public MaterialToolbar toolbar;
    public RecyclerView scannerTypeList;
    /**
     * Filled in onCreate in a fixed order; an entry's index in this list is the position handed to
     * the adapter as the preselection.
     */
    public ArrayList<ScannerType> scannerTypes = new ArrayList<>();

    public ScannerTypeAdapter scannerTypeAdapter;
    public AepsPreferences sessionManager;
    /**
     * Id of the saved scanner, matched as an integer against the ScannerType ids; 2, the first
     * entry, when nothing is saved.
     */
    public Integer scannerId = 2;
    /**
     * Only aadhar keeps "" when its extra is missing; wadh and channelId become null when their
     * extras are absent, because getStringExtra returns null for a missing key.
     */
    public String aadhar = "",wadh="",channelId="";

    /**
     * Returns true only when getPackageInfo finds the package; NameNotFoundException maps to
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_scanner_type_aeps);
        context = this;
        activity = this;
        sessionManager = new AepsPreferences(this);
        ImageView logo =  findViewById(R.id.imgLogoMain);
        MaterialTextView name=  findViewById(R.id.tvAeps);
        proceedButton = findViewById(R.id.btnProceedScan);
        toolbar = findViewById(R.id.toolbarAeps);
        toolbar.setTitle("Select Scanner");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new EkycScannerCloseListener(this));
        proceedButton.setOnClickListener(new ClickThrottler(new ScannerTypeClickListener(this)));
        // The stored value must be a decimal integer string, since this parseInt sits outside the
        // try below; with nothing stored, the default "2" selects the first entry.
        scannerId = Integer.parseInt(sessionManager.preferences.getString("ekyc_scanner", "2"));
        Log.e("EkycScanerTypeActivity1", "ScannerEKYC : " + scannerId);
        Intent intent = getIntent();
        // A failure while reading extras or saving them is only printed, so the grid is still
        // built afterwards; token and random are passed on as read, null if their extras are
        // missing.
        try {
            if (intent.hasExtra("_aadhar")) {
                aadhar = intent.getStringExtra("_aadhar");
            }
            wadh = intent.getStringExtra("strWadh");
            channelId = intent.getStringExtra("stringChannelId");
            String token = intent.getStringExtra("token");
            String random = intent.getStringExtra("random");
            AepsPreferences pref = new AepsPreferences(this);
            // These go through the same preferences setters whose getters RaiseComplaintActivity
            // reads for its Authorization and x-data-enc-cred headers.
            pref.setUserToken(token);
            pref.setUserRandom(random);

        } catch (Exception e) {
            e.printStackTrace();
        }
        scannerTypeList = findViewById(R.id.rvScannerType);
        // Two columns, so the nine entries fill four full rows and put one entry on a fifth.
        scannerTypeList.setLayoutManager(new GridLayoutManager(context, 2));
        UiHelper.setRecyclerCustomAnimator(scannerTypeList);
        scannerTypeList.setHasFixedSize(true);
        scannerTypeList.setItemViewCacheSize(20);
        // Each entry is id, display name and package name; the ids are parsed below, so each must
        // be an integer string.
        ScannerType secugenScanner = new ScannerType("2", "Secugen Scanner", "com.secugen.rdservice");
        ScannerType cogentScanner = new ScannerType("3", "Cogent Scanner", "com.precision.pb510.rdservice");
        ScannerType mantraScanner = new ScannerType("4", "Mantra Scanner", "com.mantra.rdservice");
        ScannerType morphoScanner = new ScannerType("5", "Morpho Scanner", "com.scl.rdservice");
        ScannerType startekScanner = new ScannerType("6", "Startek Scanner", "com.acpl.registersdk");
        ScannerType evoluteScanner = new ScannerType("7", "Evolute Scanner", "com.evolute.rdservice");
        ScannerType tatvikScanner = new ScannerType("8", "Tatvik Scanner", "tmf20.bio.tatvik.com.tmf20client");
        ScannerType nextScanner = new ScannerType("9", "Next Scanner", "com.nextbiometrics.onetouchrdservice");
        ScannerType precisionScanner = new ScannerType("10", "Precision Scanner", "com.Precision.Component.FP.BiomSDK");
        scannerTypes.add(secugenScanner);
        scannerTypes.add(cogentScanner);
        scannerTypes.add(mantraScanner);
        scannerTypes.add(morphoScanner);
        scannerTypes.add(startekScanner);
        scannerTypes.add(evoluteScanner);
        scannerTypes.add(tatvikScanner);
        scannerTypes.add(nextScanner);
        scannerTypes.add(precisionScanner);
        // Preselect the scanner stored in preferences, -1 when none matches
        int position = -1;
        // Example: a saved "4" matches the third entry and gives position 2, while a saved "1"
        // matches none and leaves -1.
        for (int i = 0; i < scannerTypes.size(); i++) {
            if (Integer.parseInt(scannerTypes.get(i).id) == (scannerId)) {
                position = i;
                break;
            }
        }
        scannerTypeAdapter = new ScannerTypeAdapter(context, scannerTypes, position);
        scannerTypeList.setAdapter(scannerTypeAdapter);
        scannerTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }
}
