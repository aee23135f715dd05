/*
 * Lets the user pick a fingerprint scanner from a two-column grid of nine fixed entries,
 * preselecting the one saved under ekyc_scanner in SessionPrefs. onCreate keeps the Aadhaar
 * number, wadhValue and channel id from the intent in public fields, and passes the token and
 * random value to SessionPrefs. The proceed button's ScannerSelectClickListener is wrapped in a
 * DebouncedClickListener, and the toolbar back action goes to ScannerTypeCloseListener.
 * isPackageInstalled is a static helper that tells whether a package exists on the device.
 */
package in.lorvitor.app.paymentacceptance.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import app.ekyc.listeners.ScannerSelectClickListener;
import app.ekyc.listeners.ScannerTypeCloseListener;
import app.model.ScannerType;
import app.payments.ui.ScannerTypeAdapter;
import app.dmt.util.DebouncedClickListener;
import app.dmt.util.SessionPrefs;

import in.co.gurupay.R;

import java.util.ArrayList;

public class EkycScannerTypeActivity extends AppCompatActivity {


    public Context context;
    public Activity activity;
    public Button proceedButton;
    public RecyclerView scannerList;

    public MaterialToolbar toolbar;

    public String aadhaarNumber = "", wadhValue = "", channelId = "";
    public ArrayList<ScannerType> scannerTypes = new ArrayList<>();
    public ScannerTypeAdapter scannerAdapter;
    /**
     * Starts at 2, the id of the first grid entry. onCreate replaces it with the saved preference.
     */
    public Integer selectedScanner = 2;

    public SessionPrefs sessionManager;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is unknown to this app, and the
     * method then returns false. On Android 11 and later, a package hidden by package-visibility
     * rules also reads as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageid) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageid, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_scanner_type_aeps);
        context = EkycScannerTypeActivity.this;
        activity = EkycScannerTypeActivity.this;
        sessionManager = new SessionPrefs(this);

        ImageView imageView = findViewById(R.id.imgLogoMain);
        proceedButton = findViewById(R.id.btnProceedScan);

        toolbar = findViewById(R.id.toolbarAeps);
        MaterialTextView tvAEPS = findViewById(R.id.tvAeps);

        toolbar.setTitle("Select Scanner");
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new ScannerTypeCloseListener(EkycScannerTypeActivity.this));

        proceedButton.setOnClickListener(new DebouncedClickListener(new ScannerSelectClickListener(EkycScannerTypeActivity.this)));

        // The default "2" applies when the key was never saved. A stored value that is not an
        // integer throws NumberFormatException here, outside the try block below.
        selectedScanner = Integer.parseInt(SessionPrefs.prefs.getString("ekyc_scanner", "2"));
        Log.e("EkycScanerTypeActivity1", "ScannerEKYC : "+selectedScanner);
        String token = "",random = "";
        Intent mainIntent = getIntent();
        try {
            // Only the Aadhaar extra is guarded, so aadhaarNumber keeps "" when it is absent.
            // wadhValue, channelId, token and random become null when their extras are missing.
            // Any exception is printed, and the grid setup below still runs.
            if (mainIntent.hasExtra("_aadhar")) {
                aadhaarNumber = mainIntent.getStringExtra("_aadhar");
            }
            wadhValue = mainIntent.getStringExtra("strWadh");
            channelId = mainIntent.getStringExtra("stringChannelId");
            token = mainIntent.getStringExtra("token");
            random = mainIntent.getStringExtra("random");

            SessionPrefs sessionManager = new SessionPrefs(EkycScannerTypeActivity.this);
            SessionPrefs.setUserToken(token);
            SessionPrefs.setUserRandom(random);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scannerList = findViewById(R.id.rvScannerType);
        // Two columns with nine entries gives five rows, and the last row holds only the Precision
        // entry. The cache size of 20 exceeds the item count, so every item view can stay cached.
        scannerList.setLayoutManager(new GridLayoutManager(context, 2));
        scannerList.setItemAnimator(new DefaultItemAnimator());
        scannerList.setHasFixedSize(true);
        scannerList.setItemViewCacheSize(20);

        // Each entry holds a numeric id string, a display name and a package name. The ids run 2
        // to 10, and the order of the add calls below sets the grid order.
        ScannerType ScannerSecugen = new ScannerType("2", "Secugen Scanner", "com.secugen.rdservice");
        ScannerType ScannerCogent = new ScannerType("3", "Cogent Scanner", "com.precision.pb510.rdservice");
        ScannerType ScannerMantra = new ScannerType("4", "Mantra Scanner", "com.mantra.rdservice");
        ScannerType ScannerMorpho = new ScannerType("5", "Morpho Scanner", "com.scl.rdservice");
        ScannerType ScannerStartek = new ScannerType("6", "Startek Scanner", "com.acpl.registersdk");
        ScannerType ScannerEvolute = new ScannerType("7", "Evolute Scanner", "com.evolute.rdservice");
        ScannerType ScannerTatvik = new ScannerType("8", "Tatvik Scanner","tmf20.bio.tatvik.com.tmf20client");
        ScannerType ScannerNext= new ScannerType("9", "Next Scanner","com.nextbiometrics.onetouchrdservice");
       ScannerType ScannerPrecision = new ScannerType("10", "Precision Scanner", "com.Precision.Component.FP.BiomSDK");

        scannerTypes.add(ScannerSecugen);
        scannerTypes.add(ScannerCogent);
        scannerTypes.add(ScannerMantra);
        scannerTypes.add(ScannerMorpho);
        scannerTypes.add(ScannerStartek);
        scannerTypes.add(ScannerEvolute);
        scannerTypes.add(ScannerTatvik);
        scannerTypes.add(ScannerNext);
        scannerTypes.add(ScannerPrecision);

        // Preselect the scanner saved in the session, -1 when it is not in the list
        int position = -1;
        for (int i =0;i<scannerTypes.size(); i++) {
            // The Integer field is unboxed here, so ids are compared by value. For example, a
            // saved "4" matches the third entry, and position becomes 2.
            if (Integer.parseInt(scannerTypes.get(i).id) == selectedScanner){
                position=i;
                break;
            }
        }

        scannerAdapter = new ScannerTypeAdapter(context, scannerTypes, position);
        scannerList.setAdapter(scannerAdapter);
        scannerAdapter.notifyDataSetChanged();
    }
}
